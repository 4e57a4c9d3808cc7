/*
 * Holds integer command identifiers as compile-time constants, each named COMMAND_ followed by its
 * own value, covering every number from 2000 to 2095 exactly once. The class has no methods or
 * state; other code reads the public constants directly, for example as case labels in a switch or
 * as values passed along with a request. The declarations are grouped out of numeric order, so
 * finding a value means searching by name rather than scanning by position.
 */
package com.brivelor.paiku.constant;

/**
 * 命令编号常量
 */

public final class CommandID {

    /**
     * These are static final ints with constant initializers, so Java copies each value into every
     * class that reads it; after changing a number, every class that uses it must be recompiled or
     * it keeps the old value. The suffix of each name equals its value, for example COMMAND_2027
     * is 2027, and renumbering one constant would break that match.
     */
    public static final int COMMAND_2027 = 2027;
    public static final int COMMAND_2028 = 2028;
    public static final int COMMAND_2029 = 2029;
    public static final int COMMAND_2030 = 2030;
    public static final int COMMAND_2031 = 2031;
    public static final int COMMAND_2032 = 2032;
    public static final int COMMAND_2033 = 2033;
    public static final int COMMAND_2034 = 2034;
    public static final int COMMAND_2035 = 2035;
    public static final int COMMAND_2036 = 2036;
    public static final int COMMAND_2037 = 2037;
    public static final int COMMAND_2038 = 2038;
    public static final int COMMAND_2039 = 2039;
    public static final int COMMAND_2040 = 2040;
    public static final int COMMAND_2041 = 2041;
    public static final int COMMAND_2042 = 2042;
    public static final int COMMAND_2043 = 2043;
    public static final int COMMAND_2044 = 2044;
    public static final int COMMAND_2045 = 2045;
    public static final int COMMAND_2046 = 2046;
    public static final int COMMAND_2047 = 2047;
    public static final int COMMAND_2048 = 2048;
    public static final int COMMAND_2049 = 2049;
    public static final int COMMAND_2050 = 2050;
    public static final int COMMAND_2051 = 2051;
    public static final int COMMAND_2052 = 2052;
    /**
     * 2001 is declared here, between 2052 and 2079, rather than beside 2002; the run from 2002 to
     * 2026 comes at the end of the class.
     */
    public static final int COMMAND_2001 = 2001;
    public static final int COMMAND_2079 = 2079;
    public static final int COMMAND_2080 = 2080;
    public static final int COMMAND_2081 = 2081;
    public static final int COMMAND_2082 = 2082;
    public static final int COMMAND_2083 = 2083;
    public static final int COMMAND_2084 = 2084;
    public static final int COMMAND_2085 = 2085;
    public static final int COMMAND_2086 = 2086;
    public static final int COMMAND_2087 = 2087;
    public static final int COMMAND_2088 = 2088;
    public static final int COMMAND_2089 = 2089;
    public static final int COMMAND_2090 = 2090;
    public static final int COMMAND_2091 = 2091;
    public static final int COMMAND_2092 = 2092;
    public static final int COMMAND_2093 = 2093;
    public static final int COMMAND_2094 = 2094;
    public static final int COMMAND_2095 = 2095;
    /**
     * This one is private, unlike all the others, so 2000 can be read only inside this class and
     * other code cannot refer to it as CommandID.COMMAND_2000.
     */
    private static final int COMMAND_2000 = 2000;

    /**
     * This block runs from 2053 to 2078 and fills the gap between 2052 and 2079, so across all
     * blocks no value from 2000 to 2095 is missing or repeated. A new constant that reused a
     * number would make two names equal, and if both were used as case labels in one switch the
     * compiler would reject it as a duplicate case.
     */
    public static final int COMMAND_2053 = 2053;
    public static final int COMMAND_2054 = 2054;
    public static final int COMMAND_2055 = 2055;
    public static final int COMMAND_2056 = 2056;
    public static final int COMMAND_2057 = 2057;
    public static final int COMMAND_2058 = 2058;
    public static final int COMMAND_2059 = 2059;
    public static final int COMMAND_2060 = 2060;
    public static final int COMMAND_2061 = 2061;
    public static final int COMMAND_2062 = 2062;
    public static final int COMMAND_2063 = 2063;
    public static final int COMMAND_2064 = 2064;
    public static final int COMMAND_2065 = 2065;
    public static final int COMMAND_2066 = 2066;
    public static final int COMMAND_2067 = 2067;
    public static final int COMMAND_2068 = 2068;
    public static final int COMMAND_2069 = 2069;
    public static final int COMMAND_2070 = 2070;
    public static final int COMMAND_2071 = 2071;
    public static final int COMMAND_2072 = 2072;
    public static final int COMMAND_2073 = 2073;
    public static final int COMMAND_2074 = 2074;
    public static final int COMMAND_2075 = 2075;
    public static final int COMMAND_2076 = 2076;
    public static final int COMMAND_2077 = 2077;
    public static final int COMMAND_2078 = 2078;
    /**
     * 2002 through 2026 complete the range just below 2027, where the first block begins.
     */
    public static final int COMMAND_2002 = 2002;
    public static final int COMMAND_2003 = 2003;
    public static final int COMMAND_2004 = 2004;
    public static final int COMMAND_2005 = 2005;
    public static final int COMMAND_2006 = 2006;
    public static final int COMMAND_2007 = 2007;
    public static final int COMMAND_2008 = 2008;
    public static final int COMMAND_2009 = 2009;
    public static final int COMMAND_2010 = 2010;
    public static final int COMMAND_2011 = 2011;
    public static final int COMMAND_2012 = 2012;
    public static final int COMMAND_2013 = 2013;
    public static final int COMMAND_2014 = 2014;
    public static final int COMMAND_2015 = 2015;
    public static final int COMMAND_2016 = 2016;
    public static final int COMMAND_2017 = 2017;
    public static final int COMMAND_2018 = 2018;
    public static final int COMMAND_2019 = 2019;
    public static final int COMMAND_2020 = 2020;
    public static final int COMMAND_2021 = 2021;
    public static final int COMMAND_2022 = 2022;
    public static final int COMMAND_2023 = 2023;
    public static final int COMMAND_2024 = 2024;
    public static final int COMMAND_2025 = 2025;
    public static final int COMMAND_2026 = 2026;

}
