/*
 * Completes user-related requests, choosing the branch by the reply's command id. Each branch
 * casts the reply to the type its command carries. Where it needs the request's inputs, it reads
 * the original packet through getRequest. On success it applies the change locally, then answers
 * the waiting request. Blacklist and mute switches go to UserInfoHelper. A user list fetch saves
 * and returns the user infos. A profile update writes the update time to the uinfo table. A
 * do-not-disturb change saves its config, and a settings update saves the user status time tag. A
 * command id not listed here is neither handled nor answered.
 */
package com.ixtero.android.biz.handler.user;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.AuthSession;
import com.ixtero.android.biz.NoDisturbConfigImpl;
import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.settings.AccountSwitchNotifyPacket;
import com.ixtero.android.biz.settings.AccountSwitchPacket;
import com.ixtero.android.biz.settings.NoDisturbConfigPacket;
import com.ixtero.android.biz.settings.PropertyMapPacket;
import com.ixtero.android.biz.settings.PropertyResponsePacket;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.user.EmptyResponse;
import com.ixtero.android.biz.response.user.LongValueResponse;
import com.ixtero.android.biz.response.user.TimestampResponse;
import com.ixtero.android.biz.response.user.UserListResponse;
import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.user.IxteRoUserInfoImpl;
import com.ixtero.android.user.UserInfoHelper;

import java.util.ArrayList;

public final class RequestReplyHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        byte cid = response.getCid();
        if (cid == 3) {
            Response emptyResponse = (EmptyResponse) response;
            if (emptyResponse.isSuccess()) {
                // The account and the on/off flag come from the original AccountSwitchPacket, not
                // from the reply.
                AccountSwitchPacket accountSwitchPacket = (AccountSwitchPacket) getRequest(emptyResponse);
                UserInfoHelper.setBlacklisted(accountSwitchPacket.getAccount(), accountSwitchPacket.isEnabled());
            }
            replyRequest(emptyResponse, null);
        } else if (cid == 5) {
            Response emptyResponse = (EmptyResponse) response;
            if (emptyResponse.isSuccess()) {
                AccountSwitchNotifyPacket accountSwitchNotifyPacket = (AccountSwitchNotifyPacket) getRequest(emptyResponse);
                // Same pattern as the cid 3 branch, but setting the mute flag from an
                // AccountSwitchNotifyPacket.
                UserInfoHelper.setMuted(accountSwitchNotifyPacket.getAccount(), accountSwitchNotifyPacket.isEnabled());
            }
            replyRequest(emptyResponse, null);
        } else if (cid == 7) {
            UserListResponse userListResponse = (UserListResponse) response;
            ArrayList<IxteRoUserInfoImpl> userInfos = new ArrayList<>();
            if (userListResponse.isSuccess()) {
                for (SparsePropertyData sparsePropertyData : userListResponse.getUsers()) {
                    userInfos.add(IxteRoUserInfoImpl.fromProperties(sparsePropertyData));
                }
            }
            // On failure the list stays empty, so nothing is saved and the caller gets an empty
            // list rather than null.
            if (userInfos.size() > 0) {
                UserInfoHelper.saveUserInfos(userInfos);
            }
            replyRequest(userListResponse, userInfos);
        } else if (cid == 10) {
            TimestampResponse timestampResponse = (TimestampResponse) response;
            PropertyResponsePacket propertyResponsePacket = (PropertyResponsePacket) getRequest(timestampResponse);
            if (timestampResponse.isSuccess() && propertyResponsePacket != null) {
                String currAccount = SDKGlobal.currAccount();
                // Writes the reply's timestamp as the current account's updatetime in the uinfo
                // table, then applies the request's properties. For example, timestamp 1500 and
                // account a give UPDATE uinfo set updatetime='1500' where account='a', after the
                // account passes through SqlEscaper.escape.
                DatabaseManager.getInstance().getDatabase().execSQL(String.format("UPDATE %s set updatetime='%d' where account='%s'", "uinfo", Long.valueOf(timestampResponse.getTimestamp()), SqlEscaper.escape(currAccount)));
                UserInfoHelper.applyUserInfoUpdate(propertyResponsePacket.getProperties());
            }
            replyRequest(timestampResponse, null);
        } else if (cid == 13) {
            Response emptyResponse = (EmptyResponse) response;
            if (emptyResponse.isSuccess()) {
                NoDisturbConfigImpl config = ((NoDisturbConfigPacket) getRequest(emptyResponse)).getConfig();
                // The config comes from the request and is marked push-valid before it is saved,
                // as SystemNotifyHandler's cid 7 branch also does.
                config.setPushDndValid(true);
                AuthSession.saveDndConfig(config);
            }
            replyRequest(emptyResponse, null);
        } else if (cid == 15) {
            LongValueResponse longValueResponse = (LongValueResponse) response;
            PropertyMapPacket propertyMapPacket = (PropertyMapPacket) getRequest(longValueResponse);
            if (longValueResponse.isSuccess() && propertyMapPacket != null) {
                // The reply's value is stored as the user status time tag before the request's
                // properties are applied through applySettingsUpdate.
                AuthSession.saveUserStatusTimetag(longValueResponse.getValue());
                UserInfoHelper.applySettingsUpdate(propertyMapPacket.getProperties());
            }
            replyRequest(longValueResponse, null);
        }
    }
}
