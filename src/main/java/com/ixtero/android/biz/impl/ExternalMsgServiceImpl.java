/*
 * Subscribes and unsubscribes lists of message keys by dispatching sync requests through
 * BizDispatcher, then records the change in ChatRoomCache. Subscribing sends a PresenceSyncRequest
 * and unsubscribing sends a SubscribeSyncRequest, each carrying an empty SparsePropertyData and
 * the list as accounts. The pattern variants set the packet-head field to "pattern" and update the
 * pattern sets in the cache, while the plain variants do neither.
 */
package com.ixtero.android.biz.impl;

import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.chatroom.ChatRoomCache;
import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.presence.request.PresenceSyncRequest;
import com.ixtero.android.presence.request.SubscribeSyncRequest;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.externalmsg.ExternalMsgService;

import java.util.List;

public class ExternalMsgServiceImpl extends TransactionHolder implements ExternalMsgService {

	@Override
	public void psubscribeMsg(List<String> msgs) {
		// The property set is built before the check; a null or empty list dispatches nothing and
		// leaves the cache unchanged.
		SparsePropertyData spd = new SparsePropertyData();
		if (msgs == null || msgs.size() == 0) {
			return;
		}
		PresenceSyncRequest request = new PresenceSyncRequest();
		// Marks this as a pattern subscription; with the cache set updated below, this is how
		// psubscribeMsg differs from subscribeMsg.
		request.getPacketHead().setField("pattern");
		request.setPresenceProps(spd);
		request.setAccounts(msgs);
		BizDispatcher.getInstance().dispatch(request);
		// The cache is updated right after dispatch returns.
		ChatRoomCache.get().addPsubscribeMsg(msgs);
	}

	@Override
	public void punsubscribeMsg(List<String> msgs) {
		SparsePropertyData spd = new SparsePropertyData();
		if (msgs == null || msgs.size() == 0) {
			return;
		}
		SubscribeSyncRequest request = new SubscribeSyncRequest();
		request.getPacketHead().setField("pattern");
		request.setPresenceProps(spd);
		request.setAccounts(msgs);
		BizDispatcher.getInstance().dispatch(request);
		// Removes the keys from the pattern set that psubscribeMsg added them to.
		ChatRoomCache.get().removePsubscribeMsg(msgs);
	}

	@Override
	public void subscribeMsg(List<String> msgs) {
		SparsePropertyData spd = new SparsePropertyData();
		if (msgs == null || msgs.size() == 0) {
			return;
		}
		PresenceSyncRequest request = new PresenceSyncRequest();
		// No packet-head field is set here, so the request goes out as a plain subscription.
		request.setPresenceProps(spd);
		request.setAccounts(msgs);
		BizDispatcher.getInstance().dispatch(request);
		ChatRoomCache.get().addSubscribeMsg(msgs);
	}

	@Override
	public void unsubscribeMsg(List<String> msgs) {
		SparsePropertyData spd = new SparsePropertyData();
		if (msgs == null || msgs.size() == 0) {
			return;
		}
		SubscribeSyncRequest request = new SubscribeSyncRequest();
		request.setPresenceProps(spd);
		request.setAccounts(msgs);
		BizDispatcher.getInstance().dispatch(request);
		ChatRoomCache.get().removeSubscribeMsg(msgs);
	}

}
