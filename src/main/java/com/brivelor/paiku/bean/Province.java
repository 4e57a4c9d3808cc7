/*
 * Holds a province name and its list of City entries as public fields.
 */
package com.brivelor.paiku.bean;

import java.util.ArrayList;

public class Province {
    public String name;
    public ArrayList<City> city;
}
