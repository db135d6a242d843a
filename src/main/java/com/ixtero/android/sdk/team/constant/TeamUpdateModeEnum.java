/*
 * Update mode, either Manager (0) or All (1), with conversion from the integer code.
 */
package com.ixtero.android.sdk.team.constant;

public enum TeamUpdateModeEnum {
    Manager(0),
    All(1);
    private int value;
    TeamUpdateModeEnum(int value ){
        this.value=value;
    }
    /**
     * A code other than 0 or 1, for example 9, returns Manager.
     */
    public static TeamUpdateModeEnum typeOfValue(int value){
        for (TeamUpdateModeEnum tume : values()) {
            if (tume.getValue()==value){
               return tume;
            }
        }
        return Manager;
    }
    public final int getValue(){
        return value;
    }
}
