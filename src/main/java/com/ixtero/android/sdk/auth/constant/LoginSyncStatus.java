/*
 * Three stages of login data sync: not started, syncing, and completed.
 */
package com.ixtero.android.sdk.auth.constant;

/**
 * 登录数据同步状态
 */
public enum LoginSyncStatus {

    NO_BEGIN,

    BEGIN_SYNC,

    SYNC_COMPLETED

}
