/*
 * Turns a team-info update notification into a map from team field to its new, typed value. Parse
 * reads one of two JSON layouts. The first is "tinfo", keyed by each field's numeric value as a
 * string. The fallback is "updatedFields", keyed by each field's name. Each raw value is converted
 * by the field's declared type: strings and ints directly, enum types through their typeOfValue
 * lookup. getField and getValue expose one entry for the single-field case.
 */
package com.ixtero.android.sdk.team.model;

import com.ixtero.android.sdk.msg.attachment.NotificationAttachment;
import com.ixtero.android.sdk.team.constant.TeamAllMuteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamBeInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;
import com.ixtero.android.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群信息修改通知附加字段
 * <p/>
 */
public class UpdateTeamAttachment extends NotificationAttachment {

    /**
     * Keyed by TeamFieldEnum; the capacity of 1 suits the usual one-field update. Entries build up
     * across repeated parse calls.
     */
    private HashMap<TeamFieldEnum, Object> updatedFields = new HashMap<TeamFieldEnum, Object>(1);

    /**
     * Returns the first key in HashMap iteration order. With several updated fields, which one
     * comes first is not defined by insertion order.
     */
    public TeamFieldEnum getField() {
        return updatedFields.size() > 0 ? updatedFields.entrySet().iterator().next().getKey() : null;
    }

    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    /**
     * Pairs with getField: both read the first entry, which is the same one while the map is
     * unchanged.
     */
    public Object getValue() {
        return updatedFields.size() > 0 ? updatedFields.entrySet().iterator().next().getValue() : null;
    }

    @Override
    public final void parse(JSONObject json) {
        // 解析修改字段
        JSONObject fieldObject = JsonUtil.getJsonObject(json, "tinfo");
        if (fieldObject != null) {
            // Walks every known field and keeps only those present, so unknown keys in the JSON
            // are ignored.
            for (TeamFieldEnum field : TeamFieldEnum.values()) {
                // A field whose value is 3 is looked up under the key "3".
                String key = String.valueOf(field.getValue());
                if (fieldObject.has(key)) {
                    Object value = null;
                    // The branches are matched by the field's declared class. A field type outside
                    // this chain leaves value null, and that null is still stored.
                    if (field.getFieldType() == String.class) {
                        value = JsonUtil.getString(fieldObject, key);
                    } else if (field.getFieldType() == VerifyTypeEnum.class) {
                        value = VerifyTypeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                    } else if (field.getFieldType() == TeamBeInviteModeEnum.class) {
                        value = TeamBeInviteModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                    } else if (field.getFieldType() == TeamInviteModeEnum.class) {
                        value = TeamInviteModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                    } else if (field.getFieldType() == TeamUpdateModeEnum.class) {
                        value = TeamUpdateModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                    } else if (field.getFieldType() == TeamExtensionUpdateModeEnum.class) {
                        value = TeamExtensionUpdateModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                    } else if (field.getFieldType() == Integer.class) {
                        value = JsonUtil.getInt(fieldObject, key);
                    } else if (field.getFieldType() == TeamAllMuteModeEnum.class) {
                        value = TeamAllMuteModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                    }
                    updatedFields.put(field, value);
                }
            }
        } else {
            // Tried only when "tinfo" yields null; the two layouts are never merged.
            fieldObject = JsonUtil.getJsonObject(json, "updatedFields");
            if (fieldObject != null) {
                for (TeamFieldEnum field : TeamFieldEnum.values()) {
                    // Here the lookup key is the field's name rather than its number.
                    String key = field.getName();
                    if (fieldObject.has(key)) {
                        Object value = null;
                        if (field.getFieldType() == String.class) {
                            value = JsonUtil.getString(fieldObject, key);
                        } else if (field.getFieldType() == VerifyTypeEnum.class) {
                            value = VerifyTypeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                        } else if (field.getFieldType() == TeamBeInviteModeEnum.class) {
                            value = TeamBeInviteModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                        } else if (field.getFieldType() == TeamInviteModeEnum.class) {
                            value = TeamInviteModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                        } else if (field.getFieldType() == TeamUpdateModeEnum.class) {
                            value = TeamUpdateModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                        } else if (field.getFieldType() == TeamExtensionUpdateModeEnum.class) {
                            value = TeamExtensionUpdateModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                        } else if (field.getFieldType() == Integer.class) {
                            value = JsonUtil.getInt(fieldObject, key);
                        } else if (field.getFieldType() == TeamAllMuteModeEnum.class) {
                            value = TeamAllMuteModeEnum.typeOfValue(JsonUtil.getInt(fieldObject, key));
                        }
                        updatedFields.put(field, value);
                    }
                }
            }
        }
    }
}
