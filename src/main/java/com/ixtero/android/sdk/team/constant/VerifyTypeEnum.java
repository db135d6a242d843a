/*
 * Verification types Free, Apply and Private with the codes 0, 1 and 2, plus a lookup by code.
 */
package com.ixtero.android.sdk.team.constant;

/**
 * 群组验证类型
 */
public enum VerifyTypeEnum {
    Free(0),
    Apply(1),
    Private(2);
    private int value;
    VerifyTypeEnum(int value ){
        this.value=value;
    }
    /**
     * Unmatched codes fall back to Apply (1), not to Free, the 0 entry; for example, 3 gives
     * Apply.
     */
    public static VerifyTypeEnum typeOfValue(int value){
        for (VerifyTypeEnum vte : values()) {
            if (vte.getValue()==value){
                return vte;
            }
        }
        return Apply;
    }
    public final int getValue(){
        return value;
    }
}
