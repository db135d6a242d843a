package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to the /v1/team/ call of the same name; callers read nothing from it.
 */
public final class TeamUpdateIntroduceResProto {
    private TeamUpdateIntroduceResProto() {
    }

    public static final class TeamUpdateIntroduceRes {
    }
}
