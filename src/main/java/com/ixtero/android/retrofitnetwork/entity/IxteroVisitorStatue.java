/*
 * A mutable data holder for one visitor's session and chat state, with a plain getter and setter
 * for each field and no validation or shared state. Some fields start with non-null defaults:
 * several strings start as "", three chat timestamps start at the construction time in epoch
 * milliseconds, and chatCount starts at -1. The fields are protected, so subclasses and classes in
 * this package can read and write them directly, bypassing the setters. No call order is needed;
 * any setter may be called at any time.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Each getter returns the field as stored and each setter overwrites it, so what a caller reads is
 * whatever the last writer stored.
 */
public class IxteroVisitorStatue {

    /**
     * Fields without an initializer start as null for strings and 0 for numbers, so a getter can
     * return null until the matching setter runs.
     */
    protected String sessionid;
    protected String username;
    protected String nickname;
    protected String name;
    /**
     * Explicitly 0, which is the same value Java would give an int field with no initializer.
     */
    protected int sex = 0;
    /**
     * Starts as the empty string rather than null, unlike email or password, so callers reading it
     * before setMobile get "".
     */
    protected String mobile = "";
    /**
     * Starts as the string "18", not a number; setType accepts any string and does no range check.
     */
    protected String type = "18";
    protected String password;
    protected String email;
    /**
     * Like mobile, phone starts as "" rather than null.
     */
    protected String phone = "";
    protected String serviceTypeName;
    protected String serviceType;
    protected String selectType;
    protected String selectTarget;
    protected String queueName;
    protected String queueUri;
    protected String targetDomain;
    protected String seatDomain;
    protected String checkSeat;
    protected String checkSeatName;
    /**
     * These int type fields all start at 0 until a setter changes them.
     */
    protected int checkSeatType = 0;
    protected String checkType;
    protected int statueType = 0;
    protected int visitoryType = 0;
    /**
     * Starts as "" so a visitor with no resource agent reports an empty string, not null.
     */
    protected String resourceAgent = "";
    /**
     * Starts at -1 rather than 0, so a fresh object can be told apart from one whose count was set
     * to 0.
     */
    protected int chatCount = -1;
    /**
     * Set once per object to System.currentTimeMillis() at construction, so an unset value is the
     * creation moment, not 0.
     */
    protected long lastChatTime = System.currentTimeMillis();
    /**
     * Starts at 1 rather than the int default of 0.
     */
    protected int lastSendType = 1;
    protected String ipAddress;
    protected String ipAddressSource;
    protected int audit = 0;
    protected String customerAssort;
    /**
     * Starts as "" like the other defaulted strings.
     */
    protected String tradeUsername = "";
    /**
     * Both timestamps take the construction time, the same way lastChatTime does; each is read
     * separately at field initialisation, so the three may differ by a millisecond.
     */
    protected long lastSeatChatTime = System.currentTimeMillis();
    protected long lastCustomerChatTime = System.currentTimeMillis();
    /**
     * Both timeout counters start at 0 and change only through their setters; nothing here
     * increments them.
     */
    protected int timeOutCountCustomer = 0;
    protected int timeOutCountSeat = 0;
    /**
     * Has no initializer, so it starts at 0.
     */
    protected int todayChatCount;

    protected String uri;
    /**
     * These two dates start at 0, unlike the chat timestamps, so 0 here means the setter was never
     * called.
     */
    protected long creationDate;
    protected long modificationDate;
    /**
     * Held as a String, unlike the long millisecond fields around it.
     */
    protected String onlineTime;
    /**
     * Starts as "" rather than null.
     */
    protected String customerEmps = "";

    /**
     * Starts at 0, not at the construction time as lastChatTime does.
     */
    protected long lastChatTimeMile = 0;


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getCustomerEmps() {
        return customerEmps;
    }

    public void setCustomerEmps(String customerEmps) {
        this.customerEmps = customerEmps;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getSelectTarget() {
        return selectTarget;
    }

    public void setSelectTarget(String selectTarget) {
        this.selectTarget = selectTarget;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueUri() {
        return queueUri;
    }

    public void setQueueUri(String queueUri) {
        this.queueUri = queueUri;
    }

    public String getTargetDomain() {
        return targetDomain;
    }

    public void setTargetDomain(String targetDomain) {
        this.targetDomain = targetDomain;
    }

    public String getSeatDomain() {
        return seatDomain;
    }

    public void setSeatDomain(String seatDomain) {
        this.seatDomain = seatDomain;
    }

    public String getCheckSeat() {
        return checkSeat;
    }

    public void setCheckSeat(String checkSeat) {
        this.checkSeat = checkSeat;
    }

    public String getCheckSeatName() {
        return checkSeatName;
    }

    public void setCheckSeatName(String checkSeatName) {
        this.checkSeatName = checkSeatName;
    }

    public int getCheckSeatType() {
        return checkSeatType;
    }

    public void setCheckSeatType(int checkSeatType) {
        this.checkSeatType = checkSeatType;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public int getStatueType() {
        return statueType;
    }

    public void setStatueType(int statueType) {
        this.statueType = statueType;
    }

    public int getVisitoryType() {
        return visitoryType;
    }

    public void setVisitoryType(int visitoryType) {
        this.visitoryType = visitoryType;
    }

    public String getResourceAgent() {
        return resourceAgent;
    }

    public void setResourceAgent(String resourceAgent) {
        this.resourceAgent = resourceAgent;
    }

    public int getChatCount() {
        return chatCount;
    }

    /**
     * Accepts any int, including negatives such as the -1 default.
     */
    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public long getLastChatTime() {
        return lastChatTime;
    }

    /**
     * Overwrites the construction-time default with whatever the caller passes.
     */
    public void setLastChatTime(long lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public int getLastSendType() {
        return lastSendType;
    }

    public void setLastSendType(int lastSendType) {
        this.lastSendType = lastSendType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddressSource() {
        return ipAddressSource;
    }

    public void setIpAddressSource(String ipAddressSource) {
        this.ipAddressSource = ipAddressSource;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public String getCustomerAssort() {
        return customerAssort;
    }

    public void setCustomerAssort(String customerAssort) {
        this.customerAssort = customerAssort;
    }

    public String getTradeUsername() {
        return tradeUsername;
    }

    public void setTradeUsername(String tradeUsername) {
        this.tradeUsername = tradeUsername;
    }

    public long getLastSeatChatTime() {
        return lastSeatChatTime;
    }

    /**
     * Replaces the construction-time default; the other two chat timestamps are not updated with
     * it.
     */
    public void setLastSeatChatTime(long lastSeatChatTime) {
        this.lastSeatChatTime = lastSeatChatTime;
    }

    public long getLastCustomerChatTime() {
        return lastCustomerChatTime;
    }

    public void setLastCustomerChatTime(long lastCustomerChatTime) {
        this.lastCustomerChatTime = lastCustomerChatTime;
    }

    public int getTimeOutCountCustomer() {
        return timeOutCountCustomer;
    }

    /**
     * Sets the counter directly; a caller that wants to increment must read it first with the
     * getter.
     */
    public void setTimeOutCountCustomer(int timeOutCountCustomer) {
        this.timeOutCountCustomer = timeOutCountCustomer;
    }

    public int getTimeOutCountSeat() {
        return timeOutCountSeat;
    }

    public void setTimeOutCountSeat(int timeOutCountSeat) {
        this.timeOutCountSeat = timeOutCountSeat;
    }


    public int getTodayChatCount() {
        return todayChatCount;
    }

    public void setTodayChatCount(int todayChatCount) {
        // No reset logic exists here, so the count keeps its value until a caller sets it again.
        this.todayChatCount = todayChatCount;
    }

    public long getLastChatTimeMile() {
        return lastChatTimeMile;
    }

    public void setLastChatTimeMile(long lastChatTimeMile) {
        // Stores the value unchanged; it is separate from lastChatTime, and setting one does not
        // update the other.
        this.lastChatTimeMile = lastChatTimeMile;
    }
}
