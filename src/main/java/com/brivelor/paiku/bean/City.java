/*
 * Holds a city name and its area names in public fields, both initially null.
 */
package com.brivelor.paiku.bean;

import java.util.ArrayList;

public class City {
    public String name;
    /*下属地区列表*/
    public ArrayList<String> area;
}
