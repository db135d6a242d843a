/*
 * Holds the state of a single team, built either from a numerically tagged property set or from a
 * TeamProto message. fromProps copies each tag into a field and looks up the mute state in
 * TeamCache by team id. fromPropsProto fills in fixed defaults for whatever the proto does not
 * carry. Integer codes are turned into enums through each enum's typeOfValue. The setters change
 * one field each and keep the codes in the same form. isMyTeam and mute read only stored fields.
 */
package com.ixtero.android.team;

import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.sdk.team.constant.TeamBeInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;
import com.ixtero.android.sdk.team.model.Team;

import java.util.Map;

public final class TeamImpl implements Team {

    private String id;

    private String name;

    private String creator;

    private String announcement;

    private String introduce;

    private String icon;

    private String extension;

    private int memberLimit;

    private long createTime;

    private long timetag;

    private TeamTypeEnum teamType;

    private VerifyTypeEnum verifyType;

    private int memberCount;

    private int memberFlag;

    private int validFlag;

    private long bits;

    private boolean allMute;

    private String extServer;

    private boolean bMute;

    private TeamInviteModeEnum teamInviteMode;

    private TeamBeInviteModeEnum teamBeInviteMode;

    private TeamUpdateModeEnum teamUpdateMode;

    private TeamExtensionUpdateModeEnum teamExtensionUpdateMode;

    private String config;

    private long memberTimeTag;

    /**
     * Reads every field from its tag. Tags 1 to 24 are read in no fixed order, except that id has
     * to be set before the cache lookup at the end.
     */
    public final static TeamImpl fromProps(SparsePropertyData props) {
        TeamImpl team = new TeamImpl();
        // Values are keyed by numeric property tags.
        team.id = props.getString(1);
        team.memberCount = props.getInt(9);
        team.validFlag = props.getInt(8);
        team.name = props.getString(3);
        team.creator = props.getString(5);
        team.config = props.getString(7);
        team.memberLimit = props.getInt(6);
        team.memberTimeTag = props.getLong(10);
        // The int code becomes a TeamTypeEnum inside setTeamType. The setters for verify type and
        // the four mode fields below work the same way.
        team.setTeamType(props.getInt(4));
        team.timetag = props.getLong(12);
        team.introduce = props.getString(14);
        team.announcement = props.getString(15);
        team.createTime = props.getLong(11);
        team.memberFlag = props.getInt(13);
        team.setVerifyType(props.getInt(16));
        team.setExtension(props.getString(18));
        team.extServer = props.getString(19);
        team.bits = props.getLong(17);
        team.icon = props.getString(20);
        team.setTeamInviteMode(props.getInt(22));
        team.setTeamBeInviteMode(props.getInt(21));
        team.setTeamUpdateMode(props.getInt(23));
        team.setTeamExtensionUpdateMode(props.getInt(24));
        // Only a stored value of exactly 1 turns all-mute on. For example, 0 or 2 both leave
        // allMute false.
        team.allMute = props.getInt(100) == 1;

        // The cache lookup uses team.getId(), so it depends on tag 1 having been copied first.
        // Moving it above that line would look up a null id.
        long muteTeams = TeamCache.getTeamBits(team.getId());
        // Only the lowest cache bit sets bMute. Bits 0b101 give true, and 0b100 gives false.
        team.bMute = BitFlags.isLowBitSet(muteTeams);
        return team;
    }

    /**
     * Builds a team from a proto message. The type comes from the caller, and the fields the proto
     * lacks are filled with constants.
     */
    public final static TeamImpl fromPropsProto(TeamTypeEnum tmType, TeamProto.Team socTeam) {
        TeamImpl team = new TeamImpl();
        team.id = socTeam.getId();
        team.memberCount = socTeam.getMemberCount();
        // With validFlag fixed to 1, isMyTeam depends only on the memberFlag that the proto
        // supplies.
        team.validFlag = 1;
        team.name = socTeam.getName();
        team.creator = socTeam.getCreator();
        team.config = socTeam.getConfig();
        // The member limit does not come from the proto. Every team built here gets 5000.
        team.memberLimit = 5000;
        team.memberTimeTag = socTeam.getMemberTimeTag();
        team.setTeamType(tmType.getValue());
        team.timetag = socTeam.getTimetag();
        team.introduce = socTeam.getIntroduce();
        team.announcement = socTeam.getAnnouncement();
        team.createTime = socTeam.getCreateTime();
        team.memberFlag = socTeam.getMemberFlag();
        // Verify type and the four modes are set to fixed enum values and are then converted back
        // through the int setters. This keeps them on the same typeOfValue path as fromProps.
        team.setVerifyType(VerifyTypeEnum.Free.getValue());
        team.setExtension(socTeam.getExtension());
        team.extServer = socTeam.getExtServer();
        // Zero bits and bMute false mean that, unlike fromProps, no TeamCache lookup is done here.
        team.bits = 0;
        team.icon = socTeam.getIcon();
        team.setTeamInviteMode(TeamInviteModeEnum.Manager.getValue());
        team.setTeamBeInviteMode(TeamBeInviteModeEnum.NoAuth.getValue());
        team.setTeamUpdateMode(TeamUpdateModeEnum.Manager.getValue());
        team.setTeamExtensionUpdateMode(TeamExtensionUpdateModeEnum.Manager.getValue());
        team.allMute = false;
        team.bMute = false;
        return team;
    }

    @Override
    public final String getAnnouncement() {
        return announcement;
    }

    public final long getBits() {
        return bits;
    }

    public final String getConfig() {
        return config;
    }

    @Override
    public final long getCreateTime() {
        return createTime;
    }

    @Override
    public final String getCreator() {
        return creator;
    }

    @Override
    public final String getExtServer() {
        return extServer;
    }

    @Override
    public final String getExtension() {
        return extension;
    }

    @Override
    public final String getIcon() {
        return icon;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getIntroduce() {
        return introduce;
    }

    /**
     * Returns memberLimit, the same field that getMemberLimit reads. setLevel writes it too, so
     * level and member limit cannot differ.
     */
    public final int getLevel() {
        return memberLimit;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        // Parses the stored extension string again on every call. Storing a new string through
        // setExtension changes what later calls return.
        return MessageHelper.parseExtensionMap(extension);
    }

    @Override
    public final int getMemberCount() {
        return memberCount;
    }

    public final int getMemberFlag() {
        return memberFlag;
    }

    @Override
    public final int getMemberLimit() {
        return memberLimit;
    }

    public final long getMemberTT() {
        return memberTimeTag;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final TeamBeInviteModeEnum getTeamBeInviteMode() {
        return this.teamBeInviteMode;
    }

    @Override
    public final TeamExtensionUpdateModeEnum getTeamExtensionUpdateMode() {
        return teamExtensionUpdateMode;
    }

    @Override
    public final TeamInviteModeEnum getTeamInviteMode() {
        return teamInviteMode;
    }

    @Override
    public final TeamUpdateModeEnum getTeamUpdateMode() {
        return teamUpdateMode;
    }

    public final long getTimetag() {
        return timetag;
    }

    @Override
    public final TeamTypeEnum getType() {
        return teamType;
    }

    public final int getValidFlag() {
        return validFlag;
    }

    @Override
    public final VerifyTypeEnum getVerifyType() {
        return verifyType;
    }

    @Override
    public final boolean isAllMute() {
        return allMute;
    }

    @Override
    public final boolean isMyTeam() {
        // Both flags have to equal 1. For example, memberFlag 1 with validFlag 0 gives false.
        return memberFlag == 1 && validFlag == 1;
    }

    @Override
    public final boolean mute() {
        // Reflects either the low cache bit read in fromProps, the false set in fromPropsProto, or
        // the last setMute call.
        return bMute;
    }

    public final void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }

    public final void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public final void setBits(long bits) {
        this.bits = bits;
    }

    public final void setConfig(String config) {
        this.config = config;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setCreator(String creator) {
        this.creator = creator;
    }

    public final void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    @Override
    public final void setExtension(String extension) {
        this.extension = extension;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Writes memberLimit, so it also changes getMemberLimit.
     */
    public final void setLevel(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public final void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public final void setMemberFlag(int memberFlag) {
        this.memberFlag = memberFlag;
    }

    public final void setMemberTT(long teamMemberTT) {
        this.memberTimeTag = teamMemberTT;
    }

    /**
     * Changes only this instance's mute state. The bits read from TeamCache are left as they are.
     */
    public final void setMute(boolean mute) {
        this.bMute = mute;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The int is turned into an enum by typeOfValue. The same conversion is applied to each of the
     * mode, type and verify setters below.
     */
    public final void setTeamBeInviteMode(int teamBeInviteMode) {
        this.teamBeInviteMode = TeamBeInviteModeEnum.typeOfValue(teamBeInviteMode);
    }

    public final void setTeamExtensionUpdateMode(int teamExtensionUpdateMode) {
        this.teamExtensionUpdateMode = TeamExtensionUpdateModeEnum.typeOfValue(teamExtensionUpdateMode);
    }

    public final void setTeamInviteMode(int teamInviteMode) {
        this.teamInviteMode = TeamInviteModeEnum.typeOfValue(teamInviteMode);
    }

    public final void setTeamType(int type) {
        this.teamType = TeamTypeEnum.typeOfValue(type);
    }

    public final void setTeamUpdateMode(int teamUpdateMode) {
        this.teamUpdateMode = TeamUpdateModeEnum.typeOfValue(teamUpdateMode);
    }

    public final void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public final void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public final void setVerifyType(int verifyType) {
        this.verifyType = VerifyTypeEnum.typeOfValue(verifyType);
    }
}
