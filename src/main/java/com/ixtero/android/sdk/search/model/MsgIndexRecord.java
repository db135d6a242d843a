package com.ixtero.android.sdk.search.model;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * A message search hit for one session: the session's type, the time and text of the matching
 * message and how many messages of the session match.
 */
public interface MsgIndexRecord {

    SessionTypeEnum getSessionType();

    long getTime();

    int getCount();

    String getText();
}
