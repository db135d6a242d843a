/*
 * Converts chat messages between a compact JSON form keyed by decimal strings and IMMessageImpl
 * objects. parseMessage copies each JSON key into a SparsePropertyData under a hex property id,
 * maps the session type and builds the message through MessageFactory. toJson goes the other way:
 * it fills the keys from the message's getters, but takes the sender account and nick from the
 * current login. It writes optional fields only when they carry something. The two static methods
 * share no state and can be called in any order.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.core.DeviceId;
import com.ixtero.android.net.data.SparsePropertyData;

import java.util.List;

public class MessageJsonConverter {


//    "0" 会话类型
//    "1" 会话id
//    "2" 用户id，为发件方
//    "4" 发送端类型
//    "5" device_id
//    "6" 用户昵称
//    "7" 时间
//    "9" 消息内容
//    "8" 消息类型
//    "10" 附件json字符串
//    "11" 消息uuid
//    "15" 客户端自定义字段
//    "16" payload
//    "17" 推送文案


    public static IMMessageImpl parseMessage(String json) {
        // Every field below comes from this parsed object; JSON keys are the decimal strings
        // listed above, while property ids are hex.
        JSONObject parseObject = JSON.parseObject(json);

        String uuid = parseObject.getString("11");
        String text = parseObject.getString("9");
        String orignalSessionId = parseObject.getString("1");

        String orignalFromAccuount = parseObject.getString("2");

        String orignalCreatedTime = parseObject.getString("7");

        // Prefixing with "" turns a missing key "0" into the string "null", which matches no case
        // below and so lands in the default branch, giving type -1.
        String orignalSessionType = "" + parseObject.getString("0");
        String orignalFromNick = parseObject.getString("6");

        SparsePropertyData data = new SparsePropertyData();

        data.setString(0x000001, orignalSessionId);
        data.setString(0x000002, orignalFromAccuount);//fromU
        // The recipient is stored as an empty string because this JSON form carries no recipient
        // key.
        data.setString(0x000003, "");//toU
        // getIntValue yields 0 when key "4" is absent, so a missing client type is stored as 0
        // rather than failing.
        data.setInt(0x000004, parseObject.getIntValue("4"));//fromClientType 发送端类型
        data.setString(0x000005, parseObject.getString("5"));//fromDeviceId
        data.setString(0x000006, orignalFromNick);//fromNick
        data.setString(0x000007, orignalCreatedTime);

        // As with key "4", a missing key "8" gives message type 0.
        int type = parseObject.getIntValue("8");
        data.setInt(0x000008, type);
        data.setString(0x000009, text);

        data.setString(0x00000A, parseObject.getString("10"));// attach
        data.setString(0x00000B, uuid);// uuid
        data.setString(0x00000C, "");
        data.setString(0x00000D, "0");
        data.setString(0x00000E, "1507541808277");
        data.setString(0x00000F, parseObject.getString("15"));// remoteext
        // Key "25" is the one toJson writes the local extension to, so that value survives a
        // toJson then parseMessage round trip.
        data.setString(0x000019, parseObject.getString("25"));

        data.setString(0x000010, parseObject.getString("16"));// payload
        data.setString(0x000011, parseObject.getString("17"));// pushContent


        data.setString(0x000015, "1");
        data.setString(0x000016, "1");

        // Only "0" also sets properties 0x17 and 0x18; the other known values set just the type,
        // and any other string, e.g. "3", gives -1.
        switch (orignalSessionType) {
            case "0":
                data.setInt(0x000000, 0);
                data.setString(0x000017, "0");
                data.setString(0x000018, "0");
                break;
            case "1":
                data.setInt(0x000000, 1);

                break;
            case "2":
                data.setInt(0x000000, 2);
                break;
            case "10001":
                data.setInt(0x000000, 10001);
                break;
            case "10002":
                data.setInt(0x000000, 10002);

                break;
            default:
                data.setInt(0x000000, -1);
                break;
        }

        return MessageFactory.newMessageFromProps(data, false);


    }

    public static String toJson(IMMessageImpl message) {
        JSONObject json = new JSONObject();

        json.put("0", message.getSessionType().getValue());
        json.put("1", message.getSessionId());

        //账号信息
        json.put("2", SDKGlobal.currAccount());

        json.put("4", message.getFromClientType());
        // The nick is looked up in SenderNickCache for the logged-in account, not read from the
        // message.
        json.put("6", SenderNickCache.get().getNick(SDKGlobal.currAccount()));
        json.put("7", message.getTime());
        json.put("9", message.getContent());
        json.put("8", message.getMsgType().getValue());
        json.put("11", message.getUuid());


        String remoteext = message.getRemoteext();
        // TextUtils.isEmpty is true for both null and "", so these optional keys are left out
        // rather than sent empty.
        if (!TextUtils.isEmpty(remoteext))
            json.put("15", remoteext);

        if (!TextUtils.isEmpty(message.getPushContent()))
            json.put("17", message.getPushContent());

        if (!TextUtils.isEmpty(message.getPayload()))
            json.put("16", message.getPayload());


        String attachJson = message.getAttachJson(true);
        if (!TextUtils.isEmpty(attachJson))
            json.put("10", attachJson);

        // The device id is added only when the session id equals the current account; getSessionId
        // must not be null here or equals throws a NullPointerException.
        if (message.getSessionId().equals(SDKGlobal.currAccount()))
            json.put("5", DeviceId.getDeviceId());

        if (message.getMemberPushOption() != null) {
            json.put("20", message.getMemberPushOption().isForcePush() ? 1 : 0);
            json.put("19", message.getMemberPushOption().getForcePushContent());

            List<String> forcePushList = message.getMemberPushOption().getForcePushList();//默认#%@all@%# 或者指派某几人
            // A null list becomes the fixed all-members marker; otherwise the chosen accounts are
            // serialized by MessageHelper.
            json.put("18", forcePushList == null ? "#%@all@%#" : MessageHelper.listToJsonString(forcePushList));
        }


        // A config flag adds a key only when it departs from the usual setting: disabled features
        // are written as 0, while receipt and ding are written as 1 only when on. A config with
        // every flag in that usual state adds no keys.
        if (message.getConfig() != null) {
            if (!message.getConfig().enableHistory)
                json.put("100", 0);
            if (!message.getConfig().enableRoaming)
                json.put("101", 0);
            if (!message.getConfig().enableSelfSync)
                json.put("102", 0);
            if (!message.getConfig().enablePush)
                json.put("107", 0);
            if (!message.getConfig().enableUnreadCount)
                json.put("109", 0);
            if (!message.getConfig().enablePushNick)
                json.put("110", 0);
            if (!message.getConfig().enableRoute)
                json.put("105", 0);
            if (message.getConfig().enableReceipt)
                json.put("111", 1);
            if (message.getConfig().enableDing)
                json.put("112", 1);

        }

        if (message.getNIMAntiSpamOption() != null) {
            // When the option is present, both keys are written, the enable flag as 1 or 0.
            json.put("21", message.getNIMAntiSpamOption().enable ? 1 : 0);
            json.put("22", message.getNIMAntiSpamOption().content);
        }


        if (message.getLocalExtension() != null) {

            MessageHelper.mapToJsonString(message.getLocalExtension()).toString();
            // The local extension map is serialized under "25", which parseMessage reads back into
            // property 0x19.
            json.put("25", MessageHelper.mapToJsonString(message.getLocalExtension()).toString());
        }

        return json.toString();
    }


}
