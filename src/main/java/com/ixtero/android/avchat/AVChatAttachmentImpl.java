/*
 * Models a call record that converts between an object, a JSON envelope and a message property
 * set. fromJson reads an object whose "id" gives a default state and whose "data" holds the call
 * details. toJson writes the same shape back, adding the local state unless the result is for
 * sending. The account list is ordered: isIncoming and toSAProperty treat its first entry as the
 * caller, and isValid checks that the current account takes part.
 */
package com.ixtero.android.avchat;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.util.IdGenerator;
import com.ixtero.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AVChatAttachmentImpl implements AVChatAttachment {
    /**
     * Local table row id; it stays 0 until the DAO saves or reads the record.
     */
    private long recordId;
    private String name;
    private String resultjson;
    private String creatorid;
    private String creatorname;
    private long channel;
    private long time;
    private AVChatType calltype;
    /**
     * Ordered participants. Index 0 is the caller; index 1 becomes the receiver in toSAProperty
     * when the current account placed the call.
     */
    private List<String> accountLst;

    private AVChatRecordState state;

    private int duration;
    
    private boolean isMultiUser;

    public static AVChatAttachmentImpl fromJson(JSONObject jo) {
        if (jo == null)
            return null;
        
        AVChatAttachmentImpl e = new AVChatAttachmentImpl();
        int id = JsonUtil.getInt(jo, "id");
        // Without state_local the state comes from id alone: {"id":101} gives Missed, and any
        // other id gives Success.
        if (id == 101)
            e.state = AVChatRecordState.Missed;
        else
            e.state = AVChatRecordState.Success;
        
        JSONObject jobj = JsonUtil.getJsonObject(jo, "data");
        if (jobj != null) {
            e.name = JsonUtil.getString(jobj, "name");
            e.resultjson = JsonUtil.getString(jobj, "resultjson");
            e.creatorid = JsonUtil.getString(jobj, "creatorid");
            e.creatorname = JsonUtil.getString(jobj, "creatorname");
            e.isMultiUser = JsonUtil.getBoolean(jobj, "multi_user");
            e.channel = JsonUtil.getLong(jobj, "channel");
            e.time = JsonUtil.getLong(jobj, "time");
            e.calltype = AVChatType.typeOfValue(JsonUtil.getInt(jobj, "calltype"));
            e.duration = JsonUtil.getInt(jobj, "duration");
            // A stored state_local overrides the id-based state, so records written by
            // toJson(false) read back with their exact state.
            if (jobj.has("state_local")) {
                int local_state = JsonUtil.getInt(jobj, "state_local");
                e.state = AVChatRecordState.stateOfValue(local_state);
            }
                
            
            JSONArray jarr = JsonUtil.getJsonArray(jobj, "ids");
            // A missing "ids" array leaves accountLst null, which makes isValid return false.
            if (jarr != null) {
                int len = jarr.length();
                List<String> accounts = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    String account = JsonUtil.getStringAt(jarr, i);
                    accounts.add(account);
                }
                
                e.setAccountLst(accounts);
            }
        }
        
        // When "data" is absent, only the state is set and every other field keeps its default.
        return e;
    }

    public static AVChatAttachmentImpl fromJsonString(String json) {
        JSONObject jo = JsonUtil.parseJsonObject(json);
        
        return fromJson(jo);
    }

    public final long getChannel() {
        return channel;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public String getCreatorname() {
        return creatorname;
    }

    @Override
    public final int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public final long getRecordId() {
        return recordId;
    }

    public String getResultjson() {
        return resultjson;
    }

    @Override
    public final AVChatRecordState getState() {
        return state;
    }

    public final long getTime() {
        return time;
    }

    @Override
    public final AVChatType getType() {
        return calltype;
    }

    /**
     * 是否为来电
     * @return true为来电
     */
    public final boolean isIncoming() {
        // Needs a non-empty account list. The record counts as incoming when the current account
        // is not at index 0.
        return !SDKGlobal.currAccount().equals(accountLst.get(0));
    }
    
    @Override
    public final boolean isMultiUser() {
        return isMultiUser;
    }
    
    public final boolean isValid() {
        // For accounts ["a","b"], this is true when the current account is "b" and false when it
        // is "c".
        if( accountLst == null || accountLst.size() < 1 )
            return false;
        
        if( ! accountLst.contains(SDKGlobal.currAccount()) ) {
            return false;
        }
        
        return true;
    }
    
    public final void setAccountLst(List<String> accountLst) {
        this.accountLst = accountLst;
    }

    public final void setCalltype(AVChatType calltype) {
        this.calltype = calltype;
    }

    public final void setChannel(long channel) {
        this.channel = channel;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public final void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setResultjson(String resultjson) {
        this.resultjson = resultjson;
    }

    public final void setState(AVChatRecordState state) {
        this.state = state;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @Override
    public final String toJson(boolean send) {
        final JSONObject data_info = new JSONObject();

        JsonUtil.putString(data_info, "name", name);
        JsonUtil.putString(data_info, "resultjson", resultjson);
        JsonUtil.putString(data_info, "creatorid", creatorid);
        JsonUtil.putString(data_info, "creatorname", creatorname);
        JsonUtil.putLong(data_info, "channel", channel);
        JsonUtil.putLong(data_info, "time", time);
        // calltype and accountLst must be set before calling, because both are dereferenced here
        // and below.
        JsonUtil.putInt(data_info, "calltype", calltype.getValue());
        JsonUtil.putInt(data_info, "duration", duration);
        try {
            data_info.put("multi_user", isMultiUser);
        } catch (JSONException e1) {
        }

        JSONArray jarr = new JSONArray();
        for(String s : accountLst) {
            jarr.put(s);
        }
        
        try {
            data_info.put("ids", jarr);
        } catch (JSONException e) {
        }
        
        // When send is true, state_local is left out, so the receiver rebuilds the state from id
        // alone. A null state is written as 0.
        if (!send) {
            int local_state = state == null ? 0 : state.getValue();
            JsonUtil.putInt(data_info, "state_local", local_state);
        }

        JSONObject resultjObj = new JSONObject();
        // The envelope id is the avchat message type value, with the fields above nested under
        // "data".
        JsonUtil.putInt(resultjObj, "id", MsgTypeEnum.avchat.getValue());

        try {
            resultjObj.put("data", data_info);
        } catch (JSONException e) {
        }

        return resultjObj.toString();
    }

    public final SparsePropertyData toSAProperty() {
        SparsePropertyData property = new SparsePropertyData();
        
        // 属性键：2 发送者, 0 发送者类型, 1 接收者
        property.setString(2, accountLst.get(0));
        property.setInt(0, 0);
        // If the current account is the caller, the receiver is index 1, which needs at least two
        // accounts; otherwise the current account is the receiver. For ["a","b"]: current "a"
        // gives receiver "b", and current "b" also gives "b".
        if( SDKGlobal.currAccount().equals(accountLst.get(0)))
            property.setString(1, accountLst.get(1));
        else
            property.setString(1, SDKGlobal.currAccount());
        
        // A zero channel falls back to a generated id. Otherwise channel 12345 becomes "12345",
        // the same id AVChatHelper uses to look up the message.
        String statId = channel == 0 ? IdGenerator.nextId() : String.valueOf(channel);
        
        property.setString(11, statId);
        property.setInt(8, 7);
        // Key 7 receives the call time, and key 10 receives the local JSON form including
        // state_local.
        property.setLong(7, time);
        property.setInt(13, 1);
        property.setString(10, this.toJson(false));

        return property;
    }
}
