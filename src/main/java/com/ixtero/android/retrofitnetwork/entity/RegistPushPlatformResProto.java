package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to /v1/auth/registpushplatform; callers read nothing from it.
 */
public final class RegistPushPlatformResProto {
    private RegistPushPlatformResProto() {
    }

    public static final class RegistPushPlatformRes {
    }
}
