package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to the /v1/team/ call of the same name; callers read nothing from it.
 */
public final class TeamInviteMemberResProto {
    private TeamInviteMemberResProto() {
    }

    public static final class TeamInviteMemberRes {
    }
}
