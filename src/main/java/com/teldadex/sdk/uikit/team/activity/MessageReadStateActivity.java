/*
 * Shows which members have read a given message and which have not, in one list switched by two
 * tabs. onCreate takes the message from the launching intent, binds the views, then asks the
 * message service for that message's read statistic. On success, the JSON reply is parsed into two
 * member lists held in fields, the read list is shown and both tab labels get their counts. Each
 * tab click highlights its tab and gives the list a new adapter over the matching list, so the
 * tabs show whatever the last successful parse produced.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.team.adapter.MemberReadStateAdapter;
import com.teldadex.sdk.uikit.team.model.ReadStateMember;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageReadStateActivity extends UI {

  /**
   * Taken from the "IMMessage" intent extra; when it is absent this stays null and no read
   * statistic is requested.
   */
  private IMMessage message;

  private ImageView unreadIcon;

  private ImageView readIcon;

  private TextView unreadText;

  private TextView readText;

  private RelativeLayout unreadTab;

  private RelativeLayout readTab;

  private ListView memberList;


  /**
   * Both lists start empty, so tapping a tab before the statistic arrives shows an empty list;
   * parseReadState replaces these with new lists rather than filling them.
   */
  private List<ReadStateMember> readMembers = new ArrayList<ReadStateMember>();
  private List<ReadStateMember> unreadMembers = new ArrayList<ReadStateMember>();

  /**
   * Only 1 (read) and 0 (unread) are handled, and any other value leaves both tabs as they are.
   * The chosen tab gets the first text color and a visible icon, while the other gets the second
   * color and its icon is hidden.
   */
  private void setTabSelected(int type) {
    if (type == 1) {
      readText.setTextColor(0xff4895fa);
      readIcon.setVisibility(View.VISIBLE);
      unreadText.setTextColor(0xff697184);
      unreadIcon.setVisibility(View.GONE);
    } else if (type == 0) {
      readText.setTextColor(0xff697184);
      readIcon.setVisibility(View.GONE);
      unreadText.setTextColor(0xff4895fa);
      unreadIcon.setVisibility(View.VISIBLE);
    }
  }

  private void initData() {
    if (message != null) {
      UcSTARSDKClient.getService(MsgService.class).getMsgReadStatistic(message).setCallback(new RequestCallback<String>() {
        @Override
        public void onSuccess(String read) {
          // An empty reply or a failed parse leaves the list, the counts and both fields
          // unchanged; the failure and exception callbacks do nothing either, so the screen keeps
          // its initial state.
          if (!read.isEmpty() && parseReadState(read)) {
            MemberReadStateAdapter adapter = new MemberReadStateAdapter(MessageReadStateActivity.this, readMembers);
            memberList.setAdapter(adapter);
            readText.setText( "已读(" + readMembers.size() + ")");
            unreadText.setText( "未读(" + unreadMembers.size() + ")");
          }
        }

        @Override
        public void onFailed(int code) {
        }

        @Override
        public void onException(Throwable exception) {
        }
      });
    }
  }

  // 解析已读统计结果，生成已读/未读成员列表
  private boolean parseReadState(String read) {
    List<String> readUserList;
   List<String> unreadUserList;
   String readedusers = "";
   String unreadedusers = "";
    // Any JSON error the inner blocks do not catch lands in the outer catch and returns false,
    // leaving the previous member lists in place. Examples are malformed array text, or an "ext"
    // object that lacks either nickname key.
    try {
      JSONObject json = new JSONObject(read);
      String readedUsers = "", unreadUsers = "";
      // A missing "readedUsers" key is caught here and leaves the string empty, which gives an
      // empty read list instead of failing the whole parse.
      try {
        readedUsers = json.getString("readedUsers");
      } catch (Exception e) {
        e.printStackTrace();
      }
      readUserList = new ArrayList<>();
      if (readedUsers != null && !readedUsers.isEmpty()) {
        JSONArray jsonArray = new JSONArray(readedUsers);
        for (int i = 0; i < jsonArray.length(); i++) {
          readUserList.add(jsonArray.get(i).toString());
        }
      }
      try {
        unreadUsers = json.getString("unreadUsers");
      } catch (Exception e) {
        e.printStackTrace();
      }
      unreadUserList = new ArrayList<>();
      if (unreadUsers != null && !unreadUsers.isEmpty()) {
        JSONArray jsonArray = new JSONArray(unreadUsers);
        for (int i = 0; i < jsonArray.length(); i++) {
          unreadUserList.add(jsonArray.get(i).toString());
        }
      }
      // The optional "ext" value is itself JSON object text. Its "readedusers" and "unreadusers"
      // entries are comma-separated nicknames, lined up by position with the account arrays.
      String ext = "";
      try {
        ext = json.getString("ext");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (ext != null && !ext.isEmpty()) {
        JSONObject jsonExt = new JSONObject(ext);
        readedusers = jsonExt.getString("readedusers");
        unreadedusers = jsonExt.getString("unreadusers");
      }

      String[] readUserNicks = readedusers.split(",");
      String[] unreadUserNicks = unreadedusers.split(",");

      // This local list shadows the ListView field of the same name. Nicknames are matched to
      // accounts by index, and an account with no nickname at its index shows its account instead:
      // accounts [a, b, c] with nicknames "Ann,Bob" yield Ann, Bob and c.
      List<ReadStateMember> memberList = new ArrayList<>();
      for (int i = 0; i < readUserList.size(); i++) {
        ReadStateMember member = new ReadStateMember();
        member.setAccount(readUserList.get(i));
        member.setNickName(i < readUserNicks.length ? readUserNicks[i] : readUserList.get(i));
        memberList.add(member);
      }
      readMembers = memberList;

      memberList = new ArrayList<>();
      for (int i = 0; i < unreadUserList.size(); i++) {
        ReadStateMember member = new ReadStateMember();
        member.setAccount(unreadUserList.get(i));
        member.setNickName(i < unreadUserNicks.length ? unreadUserNicks[i] : unreadUserList.get(i));
        memberList.add(member);
      }
      unreadMembers = memberList;
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  private void initView() {
    findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    TextView titleView = findViewById(R.id.new_title);
    titleView.getPaint().setFakeBoldText(true);
    readTab = findViewById(R.id.rl_read);
    unreadTab = findViewById(R.id.rl_unread);
    readText = findViewById(R.id.tx_read);
    unreadText = findViewById(R.id.tx_unread);
    readIcon = findViewById(R.id.img_read);
    unreadIcon = findViewById(R.id.img_unread);

    readTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setTabSelected(1);
        MemberReadStateAdapter adapter = new MemberReadStateAdapter(MessageReadStateActivity.this, readMembers);
        memberList.setAdapter(adapter);
      }
    });

    unreadTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setTabSelected(0);
        MemberReadStateAdapter adapter = new MemberReadStateAdapter(MessageReadStateActivity.this, unreadMembers);
        memberList.setAdapter(adapter);
      }
    });

    // The ListView is looked up last, but the tab listeners and the statistic callback only read
    // it later, after initView has returned.
    memberList = findViewById(R.id.member_list);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must be set before initView looks up its views, and initView must run before
    // initData because the statistic callback writes to those views.
    setContentView(R.layout.readstate_list_layout);
    message = (IMMessage) getIntent().getSerializableExtra("IMMessage");
    initView();
    initData();
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen. The message
   * goes in under the same "IMMessage" key that onCreate reads back.
   */
  public static void start(Context context, IMMessage message) {
    Intent intent = new Intent();
    intent.setClass(context, MessageReadStateActivity.class);
    intent.putExtra("IMMessage", message);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
