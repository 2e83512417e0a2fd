/*
 * Serializable holder for a free and a paid URL string, readable only through getters.
 */
package com.example.tips.models;

import java.io.Serializable;

public class Weblinks implements Serializable {

    private String freeurl;
    private String paidurl;

    public String getFreeurl() {
        return freeurl;
    }

    public String getPaidurl() {
        return paidurl;
    }

}
