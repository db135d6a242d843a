/*
 * Holds the display data for one service entry: names, description, icon values, work time, a type
 * and a sort value, a checked flag, an announcement and the queue it belongs to. The constructor
 * is private, so code outside this class has to create instances through the nested Builder. The
 * Builder collects values through chained setters, and build() copies them into a fresh object
 * through the plain setters. Those plain setters stay public, so a built object can still be
 * changed later. The item and window bindings in this document read its description and queue
 * name.
 */
package com.teldadex.zhihui.bean;

import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;

import java.io.Serializable;

public class ServiceVO implements Serializable {
    String name;
    String windowName;
    String description;
    String icon;
    String workTime;
    int windowIcon;
    int type;
    boolean checked;
    int serviceBackgroundId;
    int sort;

    String announcement;

    /**
     * Queue reference that may be null; both service bindings check it for null before calling
     * getName() on it.
     */
    ServiceQueue queue;

    public String getAnnouncement() {
        return announcement;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public ServiceQueue getQueue() {
        return queue;
    }

    public int getServiceBackgroundId() {
        return serviceBackgroundId;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public int getWindowIcon() {
        return windowIcon;
    }

    public String getWindowName() {
        return windowName;
    }

    public String getWorkTime() {
        return workTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueue(ServiceQueue queue) {
        this.queue = queue;
    }

    public void setServiceBackgroundId(int serviceBackgroundId) {
        this.serviceBackgroundId = serviceBackgroundId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWindowIcon(int windowIcon) {
        this.windowIcon = windowIcon;
    }

    public void setWindowName(String windowName) {
        this.windowName = windowName;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    /**
     * Private, so outside code can only obtain an instance through Builder.build().
     */
    private ServiceVO() {

    }


    /**
     * Its fields mirror those of ServiceVO, and any field left unset keeps its Java default of
     * null, 0 or false. Every setter returns this so calls can be chained, for example new
     * Builder().setName2("A").setSort2(3).build() gives name "A", sort 3 and null for every other
     * reference.
     */
    public static final class Builder {
        String name;
        String windowName;
        String description;
        String icon;
        String workTime;
        int windowIcon;
        int type;
        boolean checked;
        int serviceBackgroundId;
        String announcement;
        int sort;
        ServiceQueue queue;

        public Builder setChecked2(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder setDescription2(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon2(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setName2(String name) {
            this.name = name;
            return this;
        }

        public Builder setWindowName2(String windowName) {
            this.windowName = windowName;
            return this;
        }

        public Builder setWorkTime2(String workTime) {
            this.workTime = workTime;
            return this;
        }

        public Builder setServiceBackgroundId2(int serviceBackgroundId) {
            this.serviceBackgroundId = serviceBackgroundId;
            return this;
        }

        public Builder setSort2(int sort) {
            this.sort = sort;
            return this;
        }

        public Builder setType2(int type) {
            this.type = type;
            return this;
        }

        public Builder setAnnouncement2(String announcement) {
            this.announcement = announcement;
            return this;
        }

        public Builder setQueue2(ServiceQueue queue) {
            this.queue = queue;
            return this;
        }


        /**
         * Creates a new ServiceVO on each call, so one Builder can produce several separate
         * objects. The queue is assigned by reference, so all objects built from the same Builder
         * share one ServiceQueue instance.
         */
        public ServiceVO build() {
            ServiceVO service = new ServiceVO();
            service.setName(name);
            service.setWindowName(windowName);
            service.setDescription(description);
            service.setIcon(icon);
            service.setWindowIcon(windowIcon);
            service.setType(type);
            service.setAnnouncement(announcement);
            service.setChecked(checked);
            service.setServiceBackgroundId(serviceBackgroundId);
            service.setQueue(queue);
            service.setWorkTime(workTime);
            service.setSort(sort);
            return service;
        }
    }
}
