/*
 * Invite mode with Manager as 0 and All as 1, plus a lookup from the integer code.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * 群管理-群邀请模式
 */
public enum TeamInviteModeEnum {
    Manager(0),
    All(1);
    private int value;
    TeamInviteModeEnum(int value){
        this.value=value;
    }
    /**
     * Never returns null: a code such as 3 maps to Manager.
     */
    public static TeamInviteModeEnum typeOfValue(int value){
        for (TeamInviteModeEnum time : values()) {
            if(time.getValue()==value){
                return time;
            }
        }
        return Manager;
    }
    public final int getValue(){
        return value;
    }
}
