/*
 * Member-change notification that also carries a member's new team nickname. It reads the base ID
 * lists first, then the optional "nick" key.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.util.JsonUtil;

import org.json.JSONObject;

/**
 * 群昵称变更通知
 * <p/>
 */
public class ModifyMemberNickAttachment extends MemberChangeAttachment {

    private String nickName;

    /**
     * 返回新的群昵称
     *
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    @Override
    public void parse(JSONObject body) {
        super.parse(body);
        // Without "nick" the nickname keeps its previous value, which is null on a new object.
        if (body.has("nick")) {
            nickName = JsonUtil.getString(body, "nick");
        }
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
