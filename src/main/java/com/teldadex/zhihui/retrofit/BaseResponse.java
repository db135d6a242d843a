/*
 * Generic envelope for server replies: a numeric code and message, a result payload typed by the
 * caller, and date, status and stack fields, all public and also reachable through plain getters
 * and setters.
 */
package com.teldadex.zhihui.retrofit;

import java.io.Serializable;

/**
 * Description: 请求返回响应的基本模型
 */
public class BaseResponse<T> implements Serializable {

    /**
     * ScheduleAddActivity treats a save as successful only when this is 200 and result is
     * non-null.
     */
    public int code;
    public String message;
    /**
     * Payload type is fixed by the Retrofit Call declaration, for example DailyTaskModel for the
     * schedule save.
     */
    public T result;
    public String date;
    public int status;
    public String stack;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getStack() {
        return stack;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
