/*
 * Holds one app group entry as a name, a uri, an integer position and two integer flags. Every
 * accessor passes values through with no checks or defaults, so unset strings stay null and unset
 * ints stay 0.
 */
package com.teldadex.zhihui.main.model;

import java.io.Serializable;

public class AppGroupModel implements Serializable {

    private int delFlag;
    private int flag;
    private String name;
    private int position;
    private String uri;

    public int getDelFlag() {
        return delFlag;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getUri() {
        return uri;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
