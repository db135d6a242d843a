/*
 * Holds a user's real-name data: username, ID card number and name. Every getter and setter turns
 * null into "", so reads never return null, and a field that was never set stays null inside the
 * object while its getter's fallback covers it.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class RealauthInfoModel implements Serializable {

    private String username;
    private String idCard;
    private String name;

    public String getIdCard() {
        return idCard == null ? "" : idCard;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard == null ? "" : idCard;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setUsername(String username) {
        this.username = username == null ? "" : username;
    }

}
