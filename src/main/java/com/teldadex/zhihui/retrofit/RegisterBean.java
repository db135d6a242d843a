package com.teldadex.zhihui.retrofit;

import java.io.Serializable;

/**
 * Payload of a registration reply: the account that was created, which logs in from now on.
 */
public class RegisterBean implements Serializable {
    private String username;

    public String getUsername() {
        return username;
    }
}
