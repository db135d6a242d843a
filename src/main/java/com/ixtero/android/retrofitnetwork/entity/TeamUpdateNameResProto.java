package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to the /v1/team/ call of the same name; callers read nothing from it.
 */
public final class TeamUpdateNameResProto {
    private TeamUpdateNameResProto() {
    }

    public static final class TeamUpdateNameRes {
    }
}
