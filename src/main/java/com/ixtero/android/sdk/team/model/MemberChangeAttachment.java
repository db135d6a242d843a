/*
 * Reads a member-change notification body into account, group and department ID lists plus an
 * optional extension map. Subclasses call super.parse first and then read their own extra keys
 * from the same body. Fields are not reset before parsing, so a key missing from the body leaves
 * the field as it was, which is null on a fresh object.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群成员变动通知附加字段
 * <p/>
 */
public class MemberChangeAttachment extends NotificationAttachment {

    private static final String TAG_ACCOUNTS = "ids";

    /**
     * 群ID
     */
    private static final String TAG_GROUPS = "groups";

    /**
     * 部门ID
     */
    private static final String TAG_DEPARTS = "departs";

    private static final String TAG_ACCOUNT = "id";

    /**
     * Protected so subclasses can refer to the same extension key.
     */
    protected static final String TAG_ATTACH = "attach";

    /**
     * Account IDs taken from either the "ids" array or the single "id" value; null if the body has
     * neither.
     */
    private ArrayList<String> targets;

    private ArrayList<String> groups;

    private ArrayList<String> departs;

    protected Map<String, Object> extension;

    /**
     * 获取部门ID列表
     *
     * @return
     */
    public ArrayList<String> getDeparts() {
        // Returns the list held by this object, not a copy, so caller changes show up here.
        return departs;
    }

    /**
     * 获取自定义透传字段
     *
     * @return 自定义透传字段
     */
    public Map<String, Object> getExtension() {
        return extension;
    }

    /**
     * 获取群ID列表
     *
     * @return
     */
    public ArrayList<String> getGroups() {
        return groups;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    @Override
    public void parse(JSONObject body) {
        // 解析ids
        if (body.has(TAG_ACCOUNTS)) {
            JSONArray array = JsonUtil.getJsonArray(body, TAG_ACCOUNTS);
            targets = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                targets.add(JsonUtil.getStringAt(array, i));
            }
        } else if (body.has(TAG_ACCOUNT)) {
            // Single-account form: {"id":"a"} gives a one-element list [a].
            targets = new ArrayList<>(1);
            targets.add(JsonUtil.getString(body, TAG_ACCOUNT));
        }

        // 解析groups
        if (body.has(TAG_GROUPS)) {
            JSONArray array = JsonUtil.getJsonArray(body, TAG_GROUPS);
            groups = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                groups.add(JsonUtil.getStringAt(array, i));
            }
        }
        // 解析departs
        if (body.has(TAG_DEPARTS)) {
            JSONArray array = JsonUtil.getJsonArray(body, TAG_DEPARTS);
            departs = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                departs.add(JsonUtil.getStringAt(array, i));
            }
        }

        // 解析自定义字段
        if (body.has(TAG_ATTACH)) {
            // The "attach" value is read as a string and handed to MessageHelper to turn into a
            // map.
            extension  = MessageHelper.parseExtensionMap(JsonUtil.getString(body, TAG_ATTACH));
        }
    }
}
