/*
 * Holds one tracking entry's status description, date and details as strings.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

public class TransportChildren implements Serializable{

    /**
     * Fields start with capitals, so their names differ in case from the property names the
     * getters imply: statusDescription, date and details.
     */
    private String StatusDescription;
    private String Date;
    private String Details;

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
