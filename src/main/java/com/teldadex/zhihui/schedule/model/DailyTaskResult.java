/*
 * Groups tasks into done, to-do and expired lists. Each getter creates and stores an empty list
 * when its field is null, so callers can iterate or add without checks, and later reads return
 * that same list.
 */
package com.teldadex.zhihui.schedule.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyTaskResult implements Serializable {
    private List<DailyTaskModel> doneList;
    private List<DailyTaskModel> todoList;
    private List<DailyTaskModel> expireList;

    public List<DailyTaskModel> getDoneList() {
        // A list missing from the payload becomes an empty, mutable ArrayList on first read.
        if (doneList == null) {
            doneList = new ArrayList<>();
        }
        return doneList;
    }

    public List<DailyTaskModel> getExpireList() {
        if (expireList == null) {
            expireList = new ArrayList<>();
        }
        return expireList;
    }

    public List<DailyTaskModel> getTodoList() {
        if (todoList == null) {
            todoList = new ArrayList<>();
        }
        return todoList;
    }

    public void setDoneList(List<DailyTaskModel> doneList) {
        // Setters store the reference as given, including null, which the next getter call
        // replaces.
        this.doneList = doneList;
    }

    public void setExpireList(List<DailyTaskModel> expireList) {
        this.expireList = expireList;
    }

    public void setTodoList(List<DailyTaskModel> todoList) {
        this.todoList = todoList;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a list never read through its getter shows as null here.
        return "DailyTaskResult{" +
                "doneList=" + doneList +
                ", todoList=" + todoList +
                ", expireList=" + expireList +
                '}';
    }
}
