/*
 * Handles a sync response that carries a list of message property records, used for both offline
 * messages (cid 4) and roaming messages (any other cid). onResponse drops duplicate uuids, builds
 * messages and groups them by sender id, saves the messages that are not ignored, and then turns
 * each sender's group into a recent-contact update or a filtered-message handoff. Once per call,
 * it posts all recent contacts as one event. Only on the offline path does sendAcks then send
 * acknowledgement packets built from the raw record list.
 */
package com.ixtero.android.biz.sync;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.BizDispatcher;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.timed.TimePolicy;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.sid4.MsgPropsListResponse;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.MessageFactory;
import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.message.RecentContactImpl;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.observer.EventDispatcher;
import com.ixtero.android.observer.ObserverNotifier;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 离线消息或者漫游消息的推送响应<br>
 * 离线与漫遊共用一個響應解析句柄
 */
public final class OfflineMsgSyncResponse extends BaseHandler {
    /**
     * Sorts records by the int at key 0: value 0 adds its tid to one flat list, value 1 keeps only
     * the largest tid per string at key 1, and any other value is skipped. For example, tids 5, 9,
     * 7 for the same room leave 9.
     */
    private static void sendAcks(List<SparsePropertyData> infos) {
        List<Long> tids = new ArrayList<>(infos.size());
        Map<String, Long> mtids = new HashMap<>();
        for (SparsePropertyData info : infos) {
            long tid = info.getLong(12);
            int serviceCode = info.getInt(0);
            if (serviceCode == 0) {
                tids.add(tid);
            } else if (serviceCode == 1) {
                String roomId = info.getString(1);
                Long cache_tid = mtids.get(roomId);
                if (cache_tid == null || cache_tid < tid) {
                    // 每个会话只保留最大的tid
                    mtids.put(roomId, tid);
                }
            }
        }

        // Each group that is not empty goes out as one packet, so an empty input sends nothing.
        if (!tids.isEmpty()) {
            KindIdsPacket packet = new KindIdsPacket();
            packet.setSid((byte) 0x07);
            packet.setCid((byte) 2);
            packet.setIds(tids);
            BizDispatcher.getInstance().send(packet, TimePolicy.NONE);
        }

        if (!mtids.isEmpty()) {
            List<Long> maxRoomTids = new ArrayList<>(mtids.values());
            KindIdsPacket packet = new KindIdsPacket();
            packet.setSid((byte) 0x08);
            packet.setCid((byte) 3);
            packet.setIds(maxRoomTids);
            BizDispatcher.getInstance().send(packet, TimePolicy.NONE);
        }
    }

    @Override
    public final void onResponse(Response resp) {
        // A failed response returns before anything is saved, notified or acked.
        if (!resp.isSuccess()) {
            return;
        }
        boolean offlineMsgs = resp.getCid() == 4;
        // The cast throws ClassCastException if the response is not a MsgPropsListResponse.
        MsgPropsListResponse saResp = (MsgPropsListResponse) resp;
        List<SparsePropertyData> infoList = saResp.getMsgPropsLst();

        // 手动构建的消息列表
        final Map<String, List<IMMessage>> map = new HashMap<>();
        final Map<String, String> cidmap = new HashMap<>();
        final List<IMMessage> messages = new ArrayList<>();
        final List<SparsePropertyData> msgInfos = new ArrayList<>();
        Set<String> uuid_cache = new HashSet<>(infoList.size());

        for (SparsePropertyData info : infoList) {
            String uuid = info.getString(11);
            // The first record with a given uuid wins, and later copies are skipped.
            if (uuid_cache.contains(uuid)) {
                // 去重
                continue;
            }

            // This changes the shared record object, which is later passed to
            // saveUserInfoFromMessages and sendAcks.
            info.setInt(13, 1);

            // 构建消息
            IMMessageImpl msg = MessageFactory.newMessageFromProps(info);
            // A record that yields no message is not saved or grouped, but it stays in infoList,
            // so the offline path still acks it.
            if (msg == null) {
                continue;
            }

            String fromId = MessageFactory.getFromIdFromMsg(info);
            List<IMMessage> subList = map.get(fromId);
            if (subList == null) {
                subList = new ArrayList<>();
                map.put(fromId, subList);
            }
            subList.add(msg);
            // If a sender has several records, the string at key 6 from the last one is kept.
            cidmap.put(fromId, info.getString(6));
            uuid_cache.add(msg.getUuid());
            messages.add(msg);
            msgInfos.add(info);
        }

        // 被过滤掉的会话
        Set<String> filteredSessions = MessageHelper.filterIgnoredMessages(messages);
        // When some sessions are filtered out, only the messages outside them are saved; otherwise
        // the whole list is saved.
        if (filteredSessions != null && !filteredSessions.isEmpty()) {
            List<IMMessage> tempMessages = MessageHelper.getNonIgnoredMessages(messages, filteredSessions);
            MessageDao.saveMsgs(tempMessages);
        } else {
            // 同步消息持久化
            MessageDao.saveMsgs(messages);
        }

        MessageHelper.saveUserInfoFromMessages(msgInfos);
        MessageHelper.markMessageTimes(messages);

        // msg recent
        List<RecentContactImpl> recents = new ArrayList<>();
        for (String key : map.keySet()) {
            List<IMMessage> msgs = map.get(key);
            // filteredSessions may be null here, and splitMessagesByFilter receives it as it is.
            MessageHelper.MessageSplitResult splitResult = MessageHelper.splitMessagesByFilter(msgs, filteredSessions);
            if (splitResult.hasUnmatchedMessages()) {
                RecentContactImpl recent = null;
                // With sessionReadAck on, or on the offline path, the recent contact is built from
                // the whole unmatched group. Roaming without sessionReadAck downloads attachments,
                // notifies receivers, and then uses the last message of the group.
                if (SDKGlobal.getSDKOption().sessionReadAck) {
                    // 创建会话更新
                    recent = MessageFactory.createRecentContact(splitResult.unmatchedMessages, cidmap.get(key));
                } else {
                    if (offlineMsgs) {
                        // 创建会话更新
                        recent = MessageFactory.createRecentContact(splitResult.unmatchedMessages, cidmap.get(key));
                    } else {
                        // 下载漫游消息附件
                        MessageFactory.downloadMsgAttachments(splitResult.unmatchedMessages);
                        ObserverNotifier.notifyReceiveMessages(splitResult.unmatchedMessages);
                        recent = MessageHelper.toRecentContact((IMMessageImpl) splitResult.unmatchedMessages.get(splitResult.unmatchedMessages.size() - 1));
                    }
                }
                if (recent != null) {
                    recents.add(recent);
                }
            }

            if (splitResult.hasMatchedMessages()) {
                MessageHelper.handleFilteredMessages(splitResult.matchedMessages);
            }
        }

        if (!recents.isEmpty()) {
            // One event carries every sender's recent contact together.
            EventDispatcher.postEvent(MsgServiceObserve.class.getSimpleName() + "/observeRecentContact", recents);
        }

        if (offlineMsgs) {
            // 处理离线消息，向服务器发送ack
            sendAcks(infoList);
        }

        // The count is the number of recent contacts, not the number of messages.
        LogWrapper.infoUI("received " + (offlineMsgs ? "offline" : "roaming") + " messages, count=" + recents.size());
    }
}
