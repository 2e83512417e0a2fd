/*
 * Serializable holder for a server reply's success flag, message and user, readable only through
 * getters.
 */
package com.example.tips.models;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private Boolean success;

    private String message;

    private User user;

    public Boolean getSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
