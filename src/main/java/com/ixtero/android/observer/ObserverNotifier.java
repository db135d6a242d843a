/*
 * Publishes SDK-side changes (login sync, messages, teams, friends, settings, transfers, account
 * state) by posting one payload to EventDispatcher under a key of the form "<observer interface
 * simple name>/<method name>". That key has the same shape as the method key
 * ProxyInvocationHandler builds and ObserverRegistry files observer lists under, so each literal
 * method name here must match the observe method on that interface exactly. The class part comes
 * from getSimpleName, so it follows a rename of the interface, while the method part is a literal
 * string that does not. Every method is static and keeps no state; those that take a single item
 * either wrap it in a list or check it for null before posting.
 */
package com.ixtero.android.observer;

import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.constant.LoginSyncStatus;
import com.ixtero.android.sdk.configure.SessionConfig;
import com.ixtero.android.sdk.friend.FriendServiceObserve;
import com.ixtero.android.sdk.friend.model.BlackListChangedNotify;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.SystemMessageObserver;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.nos.NosServiceObserve;
import com.ixtero.android.sdk.nos.model.NosTransferInfo;
import com.ixtero.android.sdk.nos.model.NosTransferProgress;
import com.ixtero.android.sdk.settings.SettingsServiceObserver;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Observers notifier
 */
public final class ObserverNotifier {

	/**
	 * The payload is the status value itself, not wrapped in a list.
	 */
	public static void notifyLoginSyncStatus(LoginSyncStatus syncStatus) {
		EventDispatcher.postEvent(
				AuthServiceObserver.class.getSimpleName() + "/observeLoginSyncDataStatus", syncStatus);
	}

	/**
	 * The list is posted as given; no copy is made here.
	 */
	public static void notifyReceiveMessages(List<IMMessage> incomingMessages) {
		EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName() + "/observeReceiveMessage",
				incomingMessages);
	}

	public static void notifySessionConfigChanged(List<SessionConfig> sessionConfigList) {
		EventDispatcher.postEvent(
				SettingsServiceObserver.class.getSimpleName() + "/observeSessionConfigNotify",
				sessionConfigList);
	}

	public static void notifyTeamUpdate(List<Team> teams) {
		EventDispatcher.postEvent(TeamServiceObserver.class.getSimpleName() + "/observeTeamUpdate", teams);
	}

	public static void notifyMsgStatus(IMMessage im) {
		EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName() + "/observeMsgStatus", im);
	}

	public static void notifyRecentContactDeleted(RecentContact recentDeleted) {
		EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName()
				+ "/observeRecentContactDeleted", recentDeleted);
	}

	/**
	 * Packs the message key, bytes done and total into one AttachmentProgress because a single
	 * event object is posted; for example 512 of 2048 bytes becomes one progress object for that
	 * message key.
	 */
	public static void notifyAttachmentProgress(String messageKey, long value, long total) {
		AttachmentProgress progress = new AttachmentProgress(messageKey, value, total);
		EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName()
				+ "/observeAttachmentProgress", progress);
	}

	/**
	 * Wraps the single team in a list of capacity 1 and goes through notifyTeamUpdate, so
	 * observeTeamUpdate observers receive a List<Team> whether one or many teams changed.
	 */
	public static void notifyTeam(Team team) {
		List<Team> list = new ArrayList<Team>(1);
		list.add(team);
		notifyTeamUpdate(list);
	}

	/**
	 * A null contact posts nothing; otherwise it goes out in a one-element list, the same list
	 * payload used for observeRecentContact.
	 */
	public static void notifyRecentContact(RecentContact recentContact) {
		if (recentContact != null) {
			List<RecentContact> list = new ArrayList<RecentContact>();
			list.add(recentContact);
			EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName()
					+ "/observeRecentContact", list);
		}
	}

	/**
	 * Same packing as notifyAttachmentProgress, but posted under the NOS observer interface.
	 */
	public static void notifyNosTransferProgress(String key, long transferred, long total) {
		NosTransferProgress progress = new NosTransferProgress(key, transferred, total);
		EventDispatcher.postEvent(NosServiceObserve.class.getSimpleName()
				+ "/observeNosTransferProgress", progress);
	}

	/**
	 * The int is autoboxed, so the posted payload is an Integer.
	 */
	public static void notifyUnreadCountChange(int unreadCount) {
		EventDispatcher.postEvent(SystemMessageObserver.class.getSimpleName()
				+ "/observeUnreadCountChange", unreadCount);
	}

	/**
	 * Like notifyTeam: the one member is wrapped in a list and sent through notifyMemberUpdate.
	 */
	public static void notifyMember(TeamMember member) {
		List<TeamMember> list = new ArrayList<TeamMember>(1);
		list.add(member);
		notifyMemberUpdate(list);
	}

	public static void notifyFriendChanged(FriendChangedNotify friendChangedNotify) {
		EventDispatcher.postEvent(FriendServiceObserve.class.getSimpleName()
				+ "/observeFriendChangedNotify", friendChangedNotify);
	}

	public static void notifyBlackListChanged(BlackListChangedNotify blackListChangedNotify) {
		EventDispatcher.postEvent(FriendServiceObserve.class.getSimpleName()
				+ "/observeBlackListChangedNotify", blackListChangedNotify);
	}

	public static void notifyNosTransferStatus(NosTransferInfo info) {
		EventDispatcher.postEvent(NosServiceObserve.class.getSimpleName() + "/observeNosTransferStatus",
				info);
	}

	public static void notifyMultiportPushConfig(boolean isOpen) {
		EventDispatcher.postEvent(
				SettingsServiceObserver.class.getSimpleName()
						+ "/observeMultiportPushConfigNotify", isOpen);
	}

	/**
	 * A null team posts nothing; a removed team is posted on its own, not in a list as team
	 * updates are.
	 */
	public static void notifyTeamRemove(Team team) {
		if (team != null) {
			EventDispatcher.postEvent(TeamServiceObserver.class.getSimpleName() + "/observeTeamRemove", team);
		}
	}

	public static void notifyMemberUpdate(List<TeamMember> members) {
		EventDispatcher.postEvent(TeamServiceObserver.class.getSimpleName() + "/observeMemberUpdate", members);
	}

	/**
	 * The nested map is posted unchanged; its contents are not checked here.
	 */
	public static void notifySessionConfigs(Map<String, Map<String, String>> config) {
		EventDispatcher.postEvent(
				SettingsServiceObserver.class.getSimpleName() + "/observeConfigNotify",
				config);
	}

	/**
	 * Whether the current account is active, as the server last reported it.
	 */
	public static void notifyActiveState(boolean active) {
		EventDispatcher.postEvent(AuthServiceObserver.class.getSimpleName() + "/observeActiveState", active);
	}
}
