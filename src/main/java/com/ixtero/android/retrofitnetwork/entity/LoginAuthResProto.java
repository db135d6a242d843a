package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to /v1/auth/loginauth; callers read nothing from it.
 */
public final class LoginAuthResProto {
    private LoginAuthResProto() {
    }

    public static final class LoginAuthRes {
    }
}
