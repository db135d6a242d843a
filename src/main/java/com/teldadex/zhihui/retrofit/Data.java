/*
 * Response envelope whose message getter never yields an empty text: it falls back from message to
 * msg and then to a fixed placeholder string.
 */
package com.teldadex.zhihui.retrofit;

import com.teldadex.sdk.uikit.util.text.string.StringUtils;

import java.io.Serializable;

public class Data<T> implements Serializable {

    public static final int CODE_SUCCESS = 200;
    private int code;
    private String message;
    private T result;
    private String msg;

    /**
     * Reached only when message is empty; returns msg unless msg is empty too, in which case the
     * placeholder is returned.
     */
    private String defaultMessage() {
        if (StringUtils.isEmpty(msg)) {
            return "提示信息为空";
        }
        return msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        if (StringUtils.isEmpty(message)) {
            return defaultMessage();
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        // Null is stored as an empty string, so an unset or null msg leads defaultMessage to the
        // placeholder.
        this.msg = msg == null ? "" : msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
