package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;

import com.ixtero.android.sdk.search.model.MsgIndexRecord;

/**
 * The messages of one session a global search found: the session's chat history searched for the
 * same text.
 */
public class GlobalSearchDetailActivity extends SearchMessageActivity {

    public static void start(Context context, MsgIndexRecord record) {
        Intent intent = new Intent(context, GlobalSearchDetailActivity.class);
        intent.putExtra("sessionIdRemote", record.getSessionId());
        intent.putExtra("typeRemote", record.getSessionType().getValue());
        intent.putExtra("key", record.getQuery());
        context.startActivity(intent);
    }
}
