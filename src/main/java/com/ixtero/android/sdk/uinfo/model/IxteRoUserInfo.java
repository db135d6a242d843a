/*
 * Declares a user's full profile, widening UserInfoProvider.UserInfo with contact, role, extension
 * and gender getters. UserServiceObserve hands lists of it to observers when profiles are updated.
 */
package com.ixtero.android.sdk.uinfo.model;

import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

/**
 * 用户资料
 */
public interface IxteRoUserInfo extends UserInfoProvider.UserInfo {

    String getBirthday();

    long getBits();

    String getBizrole();

    String getDomain();

    String getEmail();

    String getExtension();

    Map<String, Object> getExtensionMap();

    GenderEnum getGenderEnum();

    String getMobile();

    String getPassword();

    String getPath();

    String getPid();

    long getPriority();

    String getSignature();

    int getType();
}
