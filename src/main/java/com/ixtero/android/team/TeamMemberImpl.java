/*
 * Holds a single team member, built either from a TeamUserProto message or from a numerically
 * tagged property set. The custom string holds the member's extension map, and getExtension parses
 * it on each call. fromProto merges the user's non-empty path into that map under "deptpath" and
 * writes it back to custom. Type and kind are kept as enums converted from int codes. isInTeam and
 * isMute read only stored fields.
 */
package com.ixtero.android.team;

import android.text.TextUtils;

import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.retrofitnetwork.entity.TeamUserProto;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.Map;

public final class TeamMemberImpl implements TeamMember {

    private String tid;

    private String account;

    private String teamNick;

    private boolean mute;

    private MemberKindType kindType;

    private long bits;

    private int valid;

    private long joinTime;

    private String custom;

    private TeamMemberType type;

    private String name;

    /**
     * Builds a member from a proto message. valid is always set to 1, so isInTeam is true for
     * every member built here.
     */
    public final static TeamMemberImpl fromProto(String teamId, TeamUserProto.TeamUser sotMember) {
        TeamMemberImpl member = new TeamMemberImpl();
        member.tid = teamId;
        member.account = sotMember.getUser().getUsername();
        member.teamNick = sotMember.getTeamNick();
        member.setTypeValue(sotMember.getType());
        member.setKindTypeValue(sotMember.getKindType());
        member.valid = 1;
        member.bits = sotMember.getBits();
        member.joinTime = sotMember.getJoinTime();
        member.custom = sotMember.getCustom();
        member.mute = sotMember.getMute();
        member.name = sotMember.getUser().getName();
        Map<String, Object> extension = new HashMap<>();
        // getExtension parses the custom field that was assigned a few lines above. That
        // assignment has to come first, or the proto's existing extension would be lost.
        Map<String, Object> e = member.getExtension();
        if (e != null){
            extension.putAll(e);
        }
        // A path is added only when it is non-empty, and it replaces any "deptpath" key already
        // present in custom.
        if (!TextUtils.isEmpty(sotMember.getUser().getPath())) {
            extension.put("deptpath", sotMember.getUser().getPath());
        }
        // custom is replaced by the merged map written as a string. For example, custom holding
        // key a plus path x/y ends up holding both a and deptpath x/y.
        member.custom = MessageHelper.mapToJsonString(extension);
        return member;
    }

    /**
     * Reads a member from tagged properties. kindType and name are never set here, so they keep
     * their defaults.
     */
    public final static TeamMemberImpl fromSAProp(SparsePropertyData socMember) {
        TeamMemberImpl member = new TeamMemberImpl();
        // Values are keyed by numeric property tags.
        member.tid = socMember.getString(1);
        member.account = socMember.getString(3);
        member.teamNick = socMember.getString(5);
        member.setTypeValue(socMember.getInt(4));
        member.valid = socMember.getInt(9);
        member.bits = socMember.getLong(7);
        member.joinTime = socMember.getLong(10);
        member.custom = socMember.getString(12);
        // Uses the int overload, in which only a value of exactly 1 means muted.
        member.setMute(socMember.getInt(13));
        return member;
    }

    @Override
    public final String getAccount() {
        return account;
    }

    public final long getBits() {
        return bits;
    }

    public final String getCustom() {
        return custom;
    }

    @Override
    public final Map<String, Object> getExtension() {
        return MessageHelper.parseExtensionMap(custom);
    }


    @Override
    public final long getJoinTime() {
        return joinTime;
    }

    public MemberKindType getKindType() {
        return kindType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public final String getTeamNick() {
        return teamNick;
    }

    @Override
    public final String getTid() {
        return tid;
    }

    @Override
    public final TeamMemberType getType() {
        return type;
    }

    public final int getValid() {
        return valid;
    }

    @Override
    public final boolean isInTeam() {
        // Only valid equal to 1 counts as in the team. fromProto always sets 1, while fromSAProp
        // takes tag 9.
        return valid == 1;
    }

    @Override
    public final boolean isMute() {
        return mute;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setBits(long bits) {
        this.bits = bits;
    }

    public final void setCustom(String custom) {
        this.custom = custom;
    }

    public final void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setKindType(MemberKindType kindType) {
        this.kindType = kindType;
    }

    public void setKindTypeValue(int kindTypeValue) {
        this.kindType = MemberKindType.typeOfValue(kindTypeValue);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public final void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final void setType(TeamMemberType type) {
        this.type = type;
    }

    @Override
    public final void setTypeValue(int typeValue) {
        this.type = TeamMemberType.typeOfValue(typeValue);
    }

    public final void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * Exactly 1 gives true, and any other value, such as 0 or 2, gives false.
     */
    public final void setMute(int mute) {
        this.mute = (mute == 1);
    }
}
