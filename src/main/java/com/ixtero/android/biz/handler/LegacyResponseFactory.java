/*
 * Registers the UI process's response classes and their handlers, in groups: plugin pushes, login
 * and presence, teams, messages, users, friends, code-only replies and files. create() lazily
 * makes one shared instance. bindResponseHandler first adds every entry of the plugin loader's map
 * and then the SDK's own pairs. Several handler objects serve more than one class, so such a
 * handler sees all of those classes' responses and shares its fields across them. Sid 13 packets
 * never reach any handler here, because BizDispatcher.onPacket routes them to the room service
 * first.
 */
package com.ixtero.android.biz.handler;

import com.ixtero.android.biz.handler.friend.FriendResponseHandler;
import com.ixtero.android.biz.handler.friend.FriendVerifyHandler;
import com.ixtero.android.biz.handler.online.OnlineClientListHandler;
import com.ixtero.android.biz.handler.reply.RecordListHandler;
import com.ixtero.android.biz.handler.reply.ReplyHandler;
import com.ixtero.android.biz.handler.user.RequestReplyHandler;
import com.ixtero.android.biz.handler.user.SystemNotifyHandler;
import com.ixtero.android.biz.message.handler.CreateMsgHandler;
import com.ixtero.android.biz.message.handler.MessageListHandler;
import com.ixtero.android.biz.message.handler.MessageReceiptHandler;
import com.ixtero.android.biz.message.handler.RevokeMessageHandler;
import com.ixtero.android.biz.message.handler.SendMessageHandler;
import com.ixtero.android.biz.message.handler.SyncTimeHandler;
import com.ixtero.android.biz.response.account.AccountResponse;
import com.ixtero.android.biz.response.account.ItemListResponse;
import com.ixtero.android.biz.response.account.ItemResponseCid103;
import com.ixtero.android.biz.response.account.PingResponse;
import com.ixtero.android.biz.response.message.CountMapResponse;
import com.ixtero.android.biz.response.message.ItemBaseResponse;
import com.ixtero.android.biz.response.message.ItemResponseCid14;
import com.ixtero.android.biz.response.message.ItemResponseCid2;
import com.ixtero.android.biz.response.message.ItemResponseCid3Sid15;
import com.ixtero.android.biz.response.message.MessageListResponse;
import com.ixtero.android.biz.response.message.MsgPropsResponse;
import com.ixtero.android.biz.response.message.NamedTimeResponse;
import com.ixtero.android.biz.response.message.SafeItemResponse;
import com.ixtero.android.biz.response.message.TextPairResponse;
import com.ixtero.android.biz.response.message.TimedItemListResponse;
import com.ixtero.android.biz.response.sid4.ExtPropsResponse;
import com.ixtero.android.biz.response.sid4.MsgPropsListResponse;
import com.ixtero.android.biz.response.sid4.NoDisturbResponse;
import com.ixtero.android.biz.response.sid4.TimedPropsResponse;
import com.ixtero.android.biz.response.user.AccountFlagResponse;
import com.ixtero.android.biz.response.user.UserInfoResponse;
import com.ixtero.android.biz.response.user.UserListResponse;
import com.ixtero.android.biz.response.user.UserListTimestampResponse;
import com.ixtero.android.biz.response.user.UserTimeResponse;
import com.ixtero.android.biz.response.user.UserTimestampResponse;
import com.ixtero.android.biz.sync.OfflineMsgSyncResponse;
import com.ixtero.android.biz.handler.team.MyTeamSyncHandler;
import com.ixtero.android.biz.handler.team.TeamApplyHandler;
import com.ixtero.android.biz.handler.team.TeamCreateHandler;
import com.ixtero.android.biz.handler.team.TeamMemberLeaveHandler;
import com.ixtero.android.biz.handler.team.TeamMemberListHandler;
import com.ixtero.android.biz.handler.team.TeamMemberSyncHandler;
import com.ixtero.android.biz.handler.team.TeamMemberTagHandler;
import com.ixtero.android.biz.handler.team.TeamQueryHandler;
import com.ixtero.android.biz.handler.team.TeamAttributeHandler;
import com.ixtero.android.biz.handler.team.TeamJoinHandler;
import com.ixtero.android.biz.handler.team.TeamPropertyHandler;
import com.ixtero.android.biz.message.handler.DeleteMessageHandler;
import com.ixtero.android.biz.message.handler.ReplyOnlyHandler;
import com.ixtero.android.biz.response.message.AckResponse;
import com.ixtero.android.biz.response.message.ItemResponseCid10;
import com.ixtero.android.biz.response.message.NoopResponse;
import com.ixtero.android.biz.response.misc.ItemListSid6Response;
import com.ixtero.android.biz.response.misc.TextResponse;
import com.ixtero.android.biz.response.sid2.StringListResponse;
import com.ixtero.android.biz.response.sid8.ConditionalPropsAckResponse;
import com.ixtero.android.biz.response.sid8.ConditionalPropsResponse;
import com.ixtero.android.biz.response.sid8.NamedPropsResponse;
import com.ixtero.android.biz.response.sid8.PropsGetResponse;
import com.ixtero.android.biz.response.sid8.PropsHolderResponse;
import com.ixtero.android.biz.response.sid8.StringListInfoResponse;
import com.ixtero.android.biz.response.sid8.PropsListWithIdResponse;
import com.ixtero.android.biz.response.sid8.PropsOptResponse;
import com.ixtero.android.biz.response.sid8.StrLongResponse;
import com.ixtero.android.net.http.upload.UploadResponse;
import com.ixtero.android.presence.response.ErrorResponseHandler;
import com.ixtero.android.presence.response.LoginResponseHandler;
import com.ixtero.android.presence.response.LoginSyncResponseHandler;
import com.ixtero.android.presence.response.PresenceGetResponseHandler;
import com.ixtero.android.presence.response.PresenceNotifyHandler;
import com.ixtero.android.presence.response.ResponseDispatchHandler;
import com.ixtero.android.protocol.response.EmbeddedPacketResponse;
import com.ixtero.android.protocol.response.FileNameResponse;
import com.ixtero.android.externalmsg.ReceiveMessageHandler;
import com.ixtero.android.externalmsg.ReceiveMessageResponse;
import com.ixtero.android.protocol.response.LoginInfoResponse;
import com.ixtero.android.protocol.response.PresenceListResponse;
import com.ixtero.android.protocol.response.PropsResponse;
import com.ixtero.android.protocol.response.SensitiveWordsResHandler;
import com.ixtero.android.protocol.response.StatusMessageResponse;
import com.ixtero.android.protocol.response.TimestampResponse;
import com.ixtero.android.plugin.PluginLoader;

/**
 * Response factory of the UI process (BizDispatcher): the IM responses it decodes and their
 * handlers. A class registered with a null handler is still decoded and handed to the request it
 * answers.
 */
public final class LegacyResponseFactory extends ResponseFactory {

	/**
	 * Set by the first create call and then returned to every caller; nothing here ever clears it.
	 */
	private static LegacyResponseFactory instance;

	/**
	 * Synchronized, so two threads making the first call cannot build two factories; the instance
	 * is handed out as its ResponseFactory base type.
	 */
	public static synchronized ResponseFactory create() {
		if (instance == null) {
			instance = new LegacyResponseFactory();
		}
		return instance;
	}

	/**
	 * Every handler registered here runs on BizDispatcher's single-thread executor, ordered by the
	 * factory's priority for the head. A handler that throws is logged, and the task manager's
	 * postProcess still runs for that response.
	 */
	@Override
	protected final void bindResponseHandler() {
		// the plugins' pushes (multi-party service: 15/6-9 and 20, 2/12) first, so that where a
		// plugin names a packet the SDK decodes itself (15/7, the external messages) the SDK's stays
		PluginLoader.get().getResHandlerMap().forEach(this::registorResHandler);
		// login, presence and server state
		registorResHandler(LoginInfoResponse.class, new LoginResponseHandler(false));
		// This is protocol's TimestampResponse. The sid8 and user classes with the same simple
		// name are separate keys, going to TeamMemberTagHandler and requestReplyHandler.
		registorResHandler(TimestampResponse.class, new LoginSyncResponseHandler());
		registorResHandler(StatusMessageResponse.class, new ErrorResponseHandler());
		// Here the flag is false, where CoreResponseFactory uses true for the same class.
		// BizDispatcher.onPacket also unmarshals the packet carried inside and feeds it through
		// onPacket again, after queuing this handler's task. That queues the inner packet's
		// handler later, though the executor's priorities can still reorder the two.
		registorResHandler(EmbeddedPacketResponse.class, new ResponseDispatchHandler(false));
		registorResHandler(PresenceListResponse.class, new PresenceGetResponseHandler());
		// This is protocol's PropsResponse; sid4's class of the same simple name goes to
		// systemNotifyHandler below.
		registorResHandler(PropsResponse.class, new PresenceNotifyHandler());
		registorResHandler(StringListResponse.class, new OnlineClientListHandler());
		registorResHandler(FileNameResponse.class, new SensitiveWordsResHandler());
		registorResHandler(ReceiveMessageResponse.class, new ReceiveMessageHandler());

		// teams
		registorResHandler(PropsListWithIdResponse.class, new MyTeamSyncHandler());
		// The team classes come from the sid8 package, and each gets a handler instance of its
		// own, unlike the message, user and friend groups below.
		registorResHandler(StrLongResponse.class, new TeamAttributeHandler());
		registorResHandler(PropsHolderResponse.class, new TeamJoinHandler());
		registorResHandler(PropsOptResponse.class, new TeamPropertyHandler());
		registorResHandler(ConditionalPropsAckResponse.class, new TeamCreateHandler());
		registorResHandler(ConditionalPropsResponse.class, new TeamApplyHandler());
		registorResHandler(PropsGetResponse.class, new TeamQueryHandler());
		registorResHandler(StringListInfoResponse.class, new TeamMemberLeaveHandler());
		registorResHandler(NamedPropsResponse.class, new TeamMemberListHandler());
		// There are two LongValueResponse classes: this sid8 one feeds team member sync, and the
		// user one goes to requestReplyHandler.
		registorResHandler(com.ixtero.android.biz.response.sid8.LongValueResponse.class, new TeamMemberSyncHandler());
		registorResHandler(com.ixtero.android.biz.response.sid8.TimestampResponse.class, new TeamMemberTagHandler());

		// messages: sent, pushed, offline, history, receipts, revokes, deletes
		registorResHandler(ItemBaseResponse.class, new SendMessageHandler());
		registorResHandler(ItemResponseCid2.class, new SyncTimeHandler());
		registorResHandler(ItemResponseCid3Sid15.class, new CreateMsgHandler());
		registorResHandler(MsgPropsListResponse.class, new OfflineMsgSyncResponse());
		registorResHandler(MsgPropsResponse.class, new MessageListHandler());
		// One MessageReceiptHandler object serves the four receipt classes below. It has to tell
		// them apart by response type or head, and any field it keeps is shared by all four.
		MessageReceiptHandler receiptHandler = new MessageReceiptHandler();
		registorResHandler(NamedTimeResponse.class, receiptHandler);
		registorResHandler(TextPairResponse.class, receiptHandler);
		registorResHandler(MessageListResponse.class, receiptHandler);
		registorResHandler(CountMapResponse.class, receiptHandler);
		// The same revokeHandler instance takes SafeItemResponse, ItemResponseCid14 and
		// TimedItemListResponse, so any revoke state it holds spans all three.
		RevokeMessageHandler revokeHandler = new RevokeMessageHandler();
		registorResHandler(SafeItemResponse.class, revokeHandler);
		registorResHandler(ItemResponseCid14.class, revokeHandler);
		registorResHandler(TimedItemListResponse.class, revokeHandler);
		registorResHandler(ItemResponseCid10.class, new DeleteMessageHandler());

		// users: replies to this client's requests and the server's notices
		RequestReplyHandler requestReplyHandler = new RequestReplyHandler();
		// EmptyResponse exists in the user, misc and sid3 packages, and each is its own key. Only
		// the user one maps to requestReplyHandler; the other two go to replyOnlyHandler.
		registorResHandler(com.ixtero.android.biz.response.user.EmptyResponse.class, requestReplyHandler);
		registorResHandler(UserListResponse.class, requestReplyHandler);
		registorResHandler(com.ixtero.android.biz.response.user.TimestampResponse.class, requestReplyHandler);
		registorResHandler(com.ixtero.android.biz.response.user.LongValueResponse.class, requestReplyHandler);
		// One SystemNotifyHandler object receives ten classes from the sid4 and user packages. A
		// change to its state or to how it dispatches by type affects every one of them.
		SystemNotifyHandler systemNotifyHandler = new SystemNotifyHandler();
		registorResHandler(NoDisturbResponse.class, systemNotifyHandler);
		registorResHandler(UserListTimestampResponse.class, systemNotifyHandler);
		registorResHandler(TimedPropsResponse.class, systemNotifyHandler);
		// This is the user package's AccountStatusResponse, a different class from the account
		// package's one, which goes to friendHandler.
		registorResHandler(com.ixtero.android.biz.response.user.AccountStatusResponse.class, systemNotifyHandler);
		registorResHandler(AccountFlagResponse.class, systemNotifyHandler);
		registorResHandler(UserTimestampResponse.class, systemNotifyHandler);
		registorResHandler(com.ixtero.android.biz.response.sid4.PropsResponse.class, systemNotifyHandler);
		registorResHandler(ExtPropsResponse.class, systemNotifyHandler);
		registorResHandler(UserTimeResponse.class, systemNotifyHandler);
		registorResHandler(UserInfoResponse.class, systemNotifyHandler);

		// friends: replies to this client's requests and the server's notices
		FriendResponseHandler friendHandler = new FriendResponseHandler();
		// friendHandler is shared by four account-package classes, while PingResponse gets its own
		// FriendVerifyHandler.
		registorResHandler(ItemListResponse.class, friendHandler);
		registorResHandler(com.ixtero.android.biz.response.account.AccountStatusResponse.class, friendHandler);
		registorResHandler(AccountResponse.class, friendHandler);
		registorResHandler(ItemResponseCid103.class, friendHandler);
		registorResHandler(PingResponse.class, new FriendVerifyHandler());

		// replies that carry only a result code
		ReplyOnlyHandler replyOnlyHandler = new ReplyOnlyHandler();
		// BizDispatcher unmarshals a body only when response.isOk(). So for a failed reply, any
		// handler sees the head and result code with no decoded fields, whichever class it is.
		registorResHandler(AckResponse.class, replyOnlyHandler);
		registorResHandler(NoopResponse.class, replyOnlyHandler);
		registorResHandler(com.ixtero.android.biz.response.misc.EmptyResponse.class, replyOnlyHandler);
		registorResHandler(com.ixtero.android.biz.response.sid3.EmptyResponse.class, replyOnlyHandler);

		// files; the upload address reaches only the UploadResponseHandler request waiting for it
		registorResHandler(ItemListSid6Response.class, new RecordListHandler());
		registorResHandler(TextResponse.class, new ReplyHandler());
		// With a null handler, BizDispatcher.onResponse skips the handler call. It still runs
		// taskMgr.preProcess and postProcess on the decoded response, which leaves the response to
		// the task manager and the request waiting on it.
		registorResHandler(UploadResponse.class, null);
	}
}
