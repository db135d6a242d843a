/*
 * Holds one cooperation notification between agents (sender and target usernames and nicks,
 * customer and customer nick, result code, message, session id) and maps it to and from a
 * SparsePropertyData keyed by small integer tags. newFromProperty and toProperty use the same tag
 * for each field, so the two mappings mirror each other. ServiceOnlineServiceImpl builds instances
 * of this class for the replies it sends.
 */
package com.ixtero.android.serviceonline;

import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;

public class CooperateNotifictionImpl implements CooperateNotifiction {
    private String customer;
    private String customerNick;
    private String fromNick;
    private String fromUsername;
    private String msg;
    /**
     * Read and written as an int under tag 5; the reply methods in ServiceOnlineServiceImpl set it
     * to 1 for agree and 0 for refuse.
     */
    private int resultCode;
    private String sessionId;
    private String toUsername;

    /**
     * Builds an instance from the tagged property bag, reading tags 0 to 6 and tag 10; a null bag
     * yields null rather than an empty instance. Tags 7 to 9 are never read, so anything stored
     * under them is dropped.
     */
    public static CooperateNotifiction newFromProperty(SparsePropertyData sparsePropertyData) {
        if (sparsePropertyData == null) {
            return null;
        }
        CooperateNotifictionImpl cooperateNotifictionImpl = new CooperateNotifictionImpl();
        cooperateNotifictionImpl.setFromUsername(sparsePropertyData.getString(0));
        cooperateNotifictionImpl.setFromNick(sparsePropertyData.getString(1));
        cooperateNotifictionImpl.setToUsername(sparsePropertyData.getString(2));
        cooperateNotifictionImpl.setCustomer(sparsePropertyData.getString(3));
        cooperateNotifictionImpl.setCustomerNick(sparsePropertyData.getString(4));
        cooperateNotifictionImpl.setResultCode(sparsePropertyData.getInt(5));
        cooperateNotifictionImpl.setMsg(sparsePropertyData.getString(6));
        // The session id sits under tag 10, not 7, and toProperty writes it under the same tag, so
        // the two methods must change together if the tag moves.
        cooperateNotifictionImpl.setSessionId(sparsePropertyData.getString(10));
        return cooperateNotifictionImpl;
    }

    /**
     * Inverse of newFromProperty: writes each field under its tag and returns null for a null
     * instance. It takes the concrete class, not the interface, so a notification from another
     * CooperateNotifiction implementation must first be copied into this class.
     */
    public static SparsePropertyData toProperty(CooperateNotifictionImpl cooperateNotifictionImpl) {
        if (cooperateNotifictionImpl == null) {
            return null;
        }
        SparsePropertyData sparsePropertyData = new SparsePropertyData();
        sparsePropertyData.setString(0, cooperateNotifictionImpl.getFromUsername());
        sparsePropertyData.setString(1, cooperateNotifictionImpl.getFromNick());
        sparsePropertyData.setString(2, cooperateNotifictionImpl.getToUsername());
        sparsePropertyData.setString(3, cooperateNotifictionImpl.getCustomer());
        sparsePropertyData.setString(4, cooperateNotifictionImpl.getCustomerNick());
        sparsePropertyData.setInt(5, cooperateNotifictionImpl.getResultCode());
        sparsePropertyData.setString(6, cooperateNotifictionImpl.getMsg());
        sparsePropertyData.setString(10, cooperateNotifictionImpl.getSessionId());
        return sparsePropertyData;
    }

    @Override
    public String getCustomer() {
        return this.customer;
    }

    @Override
    public String getCustomerNick() {
        return this.customerNick;
    }

    @Override
    public String getFromNick() {
        return this.fromNick;
    }

    @Override
    public String getFromUsername() {
        return this.fromUsername;
    }

    @Override
    public String getMsg() {
        return this.msg;
    }

    @Override
    public int getResultCode() {
        return this.resultCode;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public String getToUsername() {
        return this.toUsername;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setCustomerNick(String customerNick) {
        this.customerNick = customerNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }
}
