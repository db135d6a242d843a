/*
 * Team types with integer codes; the codes skip 4 and 5, running from 0 to 3 and then from 6 to 9.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * 群组类型
 */
public enum TeamTypeEnum {
    Normal(0),
    Advanced(1),
    Customer(2),
    Train(3),
    NormalInner(6),
    AdvancedInner(7),
    Corp(8),
    Dept(9);
    private int value;
    TeamTypeEnum(int value){
        this.value=value;
    }
    /**
     * Because 4 and 5 have no constant, they resolve to Normal, as does any other unmatched code.
     */
    public static TeamTypeEnum typeOfValue(int value){
        for (TeamTypeEnum tte : values()) {
            if(tte.getValue()==value){
                return tte ;
            }
        }
        return Normal;
    }
    public final int getValue(){
        return value;
    }
}
