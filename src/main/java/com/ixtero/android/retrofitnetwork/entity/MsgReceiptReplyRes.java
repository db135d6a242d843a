package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply to /v1/message/msgreceiptreply; callers read nothing from it.
 */
public class MsgReceiptReplyRes {
}
