/*
 * Gson type token that captures the generic type List<JoinedOrganizeModel>, so a JSON array can be
 * parsed into that list type.
 */
package com.teldadex.zhihui.organization;

import com.google.gson.reflect.TypeToken;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;

import java.util.List;

/**
 * 组织列表的Gson类型
 */
class JoinedOrganizeListToken extends TypeToken<List<JoinedOrganizeModel>> {

    JoinedOrganizeListToken(OrganizationDetailsActivity activity) {
        super();
    }

}
