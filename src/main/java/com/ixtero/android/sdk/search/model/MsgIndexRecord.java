package com.ixtero.android.sdk.search.model;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * A message search hit for one session: the session, the time and text of the matching
 * message (the latest where several match) and how many messages of the session match, and the
 * text searched for.
 */
public interface MsgIndexRecord {

    SessionTypeEnum getSessionType();

    String getSessionId();

    long getTime();

    int getCount();

    String getText();

    IMMessage getMessage();

    String getQuery();
}
