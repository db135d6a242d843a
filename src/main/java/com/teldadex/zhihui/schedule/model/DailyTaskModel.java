/*
 * Holds one to-do item as it is exchanged in JSON and passed between components through
 * Serializable. Its string getters and setters turn null into an empty string, so callers reading
 * content, times or the id never get null. Int fields default to 0 and the expire flag to false.
 */
package com.teldadex.zhihui.schedule.model;

import java.io.Serializable;

public class DailyTaskModel implements Serializable {

    /**
     * 待办项提醒时间
     */
    private String alertTime;
    /**
     * 待办项提醒类型
     */
    private int alertTimeType;
    /**
     * 待办项内容
     */
    private String content;
    /**
     * 待办项等级
     */
    private int level;
    /**
     * 待办项重复类型
     */
    private int repetitionType;
    /**
     * 待办项状态， 已完成 未完成
     */
    private int status;
    /**
     * 待办项具体时间
     */
    private String todoTime;
    /**
     * 待办项id
     */
    private String uri;
    /**
     * Starts false until setExpire is called.
     */
    private boolean expire = false;

    public String getAlertTime() {
        // A field never set, or left null by deserialisation, reads as an empty string.
        return alertTime == null ? "" : alertTime;
    }

    public int getAlertTimeType() {
        return alertTimeType;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public int getLevel() {
        return level;
    }

    public int getRepetitionType() {
        return repetitionType;
    }

    /**
     * ReminderPopup sets this to 1 before uploading a completed task.
     */
    public int getStatus() {
        return status;
    }

    public String getTodoTime() {
        return todoTime == null ? "" : todoTime;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public void setAlertTime(String alertTime) {
        // Null input is stored as an empty string, so Gson writes an empty value for it instead of
        // leaving the field out.
        this.alertTime = alertTime == null ? "" : alertTime;
    }

    public void setAlertTimeType(int alertTimeType) {
        this.alertTimeType = alertTimeType;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRepetitionType(int repetitionType) {
        this.repetitionType = repetitionType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTodoTime(String todoTime) {
        this.todoTime = todoTime == null ? "" : todoTime;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }
}
