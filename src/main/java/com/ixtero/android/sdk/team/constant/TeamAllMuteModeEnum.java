/*
 * Two-state mode with Cancel as 0 and Mute as 1, convertible from its integer code.
 */
package com.ixtero.android.sdk.team.constant;

public enum TeamAllMuteModeEnum {
    Cancel(0),
    Mute(1);
    private int value;
    TeamAllMuteModeEnum(int value){
        this.value=value;
    }
    /**
     * Any code other than 1, for example 2 or -1, resolves to Cancel.
     */
    public static TeamAllMuteModeEnum typeOfValue(int value){
        for (TeamAllMuteModeEnum tamme : values()) {
            if(tamme.getValue()==value){
               return tamme;
            }
        }
        return Cancel;
    }

    public final int getValue() {
        return value;
    }
}
