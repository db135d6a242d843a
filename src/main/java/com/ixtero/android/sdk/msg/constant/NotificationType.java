/*
 * Numbers the kinds of team notification carried in a notification attachment, with codes 0 to 12
 * in declaration order, and maps a code back to its constant.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * 通知消息类型，对应通知附件json中的"id"字段
 */
public enum NotificationType
{
    AcceptInvite(0),
    AddTeamManager(1),
    RemoveTeamManager(2),
    TransferOwner(3),
    InviteMember(4),
    KickMember(5),
    PassTeamApply(6),
    DismissTeam(7),
    MuteTeamMember(8),
    UpdateTeam(9),
    LeaveTeam(10),
    FlutterScreen(11),
    ModifyTeamMemberNick(12);

    private int value;

    NotificationType(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return this.value;
    }

    /**
     * Returns null for an unknown value.
     */
    public static NotificationType typeOfValue(int value)
    {
        // For example 7 yields DismissTeam, while 13 or -1 matches nothing and gives null.
        for (NotificationType type : values())
        {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
