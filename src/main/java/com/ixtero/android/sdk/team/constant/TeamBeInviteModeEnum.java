/*
 * Converts between the invitee modes NeedAuth (0) and NoAuth (1) and their integer codes.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * 群管理-群被邀请人模式
 */
public enum TeamBeInviteModeEnum {

    NeedAuth(0),
    NoAuth(1);

    private int value;
    TeamBeInviteModeEnum(int value){
        this.value=value;
    }
    /**
     * Unmatched codes such as 7 default to NeedAuth, the 0 entry, instead of returning null.
     */
    public static TeamBeInviteModeEnum typeOfValue(int value){
        for (TeamBeInviteModeEnum tbime : values()) {
            if(tbime.getValue()==value){
                return tbime;
            }
        }
        return NeedAuth;
    }
    public final int getValue(){
        return value;
    }
}
