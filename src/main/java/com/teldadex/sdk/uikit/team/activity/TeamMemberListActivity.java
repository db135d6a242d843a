/*
 * Lists a team's members so the user can pick one, and returns the picked member to the caller as
 * an activity result. onCreate reads the team id and sets up the list, toolbar and search bar. It
 * then takes the team from the cache or fetches it, after which the member list is fetched, the
 * current account is dropped and the adapter is filled. Alongside the shown list, a parallel list
 * of searchable entries with pinyin data is built, and each keystroke in the search box runs
 * MemberFilter over it to narrow the adapter's list.
 */
package com.teldadex.sdk.uikit.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.TeamDataCallback;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.pinyin.InitialsMatcher;
import com.teldadex.sdk.uikit.pinyin.PinyinHelper;
import com.teldadex.sdk.uikit.pinyin.SearchableMember;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberListAdapter;
import com.teldadex.sdk.uikit.team.model.TeamMemberUI;
import com.teldadex.sdk.uikit.team.ui.DividerItemDecoration;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamMemberListActivity extends UI {

  // data
  private String teamId;
  private TeamMemberListAdapter adapter;
  /**
   * Full list from the last load, including any leading admin entry; an empty search restores
   * exactly this list.
   */
  List<TeamMember> members = new ArrayList<>();

  // view
  private RelativeLayout searchBar;
  private EditText searchEdit;
  private View appBar;

  MemberFilter memberFilter = new MemberFilter();
  InitialsMatcher matcher = new InitialsMatcher();
  /**
   * Replaced in the same step as members, so the filter searches the list that is currently
   * loaded.
   */
  List<SearchableMember> searchItems = new ArrayList<>();

  private void initData() {
    // Without a team id nothing loads and the list stays empty.
    if (TextUtils.isEmpty(teamId)) {
      return;
    }

    Team team = TeamDataCache.getInstance().getTeamById(teamId);
    if (team != null) {
      loadMembers(team);
    } else {
      // A failed fetch or a null team is ignored, leaving the list empty.
      TeamDataCache.getInstance().fetchTeamById(teamId, new TeamDataCallback<Team>() {
        @Override
        public void onResult(boolean success, Team t) {
          if (success && t != null) {
            loadMembers(t);
          }
        }
      });
    }
  }

  private void initView() {
    RecyclerView memberList = findViewById(R.id.member_list);
    memberList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new TeamMemberListAdapter(TeamMemberListActivity.this);
    memberList.setAdapter(adapter);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
        TeamMemberListActivity.this, LinearLayoutManager.VERTICAL);
    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recycler));
    memberList.addItemDecoration(dividerItemDecoration);
    // Picking a member ends the screen with RESULT_OK and puts the member under the
    // "RESULET_EXTRA_DATA" key, which the caller must read with that exact spelling.
    adapter.setMemberSelectListener(new TeamMemberListAdapter.MemberSelectListener() {
      @Override
      public void onMemberSelected(TeamMember member) {
        Intent intent = new Intent();
        intent.putExtra("RESULET_EXTRA_DATA",member);
        setResult(Activity.RESULT_OK,intent);
        finish();
      }
    });

    ToolBarOptions options = new ToolBarOptions();
    options.title = "选择提醒的人";
    setToolBar(R.id.toolbar, options);

    searchBar = findViewById(R.id.search_lineraLayout);
    appBar = findViewById(R.id.app_bar_layout);
    // Searching hides the app bar and shows the search bar with focus and the soft keyboard; the
    // cancel button swaps the two bars back.
    findViewById(R.id.search_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        searchBar.setVisibility(View.VISIBLE);
        appBar.setVisibility(View.GONE);
        searchEdit.requestFocus();
        showKeyboard(searchEdit);
      }
    });

    findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        searchBar.setVisibility(View.GONE);
        appBar.setVisibility(View.VISIBLE);
      }
    });

    searchEdit = findViewById(R.id.edit_search);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filter runs performFiltering on a worker thread and publishResults back on the main
        // thread, so the adapter is only updated on the main thread.
        if (members != null) {
          memberFilter.filter(s);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  private void readTeamId() {
    teamId = getIntent().getStringExtra("EXTRA_ID");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nim_team_member_list_layout);
    readTeamId();
    initView();
    initData();
  }

  private void loadMembers(final Team t) {
    TeamDataCache.getInstance().fetchTeamMemberList(teamId, new TeamDataCallback<List<TeamMember>>() {
      @Override
      public void onResult(boolean success, List<TeamMember> result) {
        List<TeamMember> members = new ArrayList<>();

        // A failed fetch or an empty result leaves the previous list and search items in place.
        if (success && result != null && !result.isEmpty()) {
          TeamMember member;
          boolean isManager = false;
          // The loop breaks at the first entry for the current account and removes it from the
          // result list itself. If the account is absent, nothing is removed and no admin entry is
          // added.
          for (Iterator<TeamMember> it = result.iterator(); it.hasNext();) {
            member = it.next();
            if (member.getAccount().equals(AppConfig.getAccount())) {
              it.remove();
              if (member.getType() == TeamMemberType.Manager || member.getType() == TeamMemberType.Owner) {
                isManager = true;
              }
              break;
            }
          }

          // A manager or owner gets an extra TeamMemberUI entry, carrying only the team id, at the
          // top of the list ahead of the other members.
          if(isManager) {
            TeamMemberUI admin = new TeamMemberUI();
            admin.setTeamId(teamId);
            members.add(admin);

            members.addAll(result);
          } else {
            members.addAll(result);
          }

          // Both fields are replaced together so the filter's full list and its search entries
          // stay in step.
          TeamMemberListActivity.this.members = members;
          TeamMemberListActivity.this.searchItems = buildSearchItems(members);
          adapter.setMembers(members);
        }
      }
    });
  }

  /**
   * The context must be an Activity or the cast fails. The caller receives the choice in
   * onActivityResult under request code 16.
   */
  public static void start(Context context, String tid) {
    Intent intent = new Intent();
    intent.putExtra("EXTRA_ID", tid);
    intent.setClass(context, TeamMemberListActivity.class);
    ((Activity) context).startActivityForResult(intent, 16);
  }

  public void showKeyboard(EditText editText) {
    editText.requestFocus();
    InputMethodManager inputMethodManager =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Each member's display name comes from the team cache and its pinyin list from PinyinHelper.
   * The index letter is the uppercased first character of the first pinyin entry when it falls in
   * A to Z, and "#" otherwise: pinyin [zhang, san] gives "Z", while a first entry starting with a
   * digit gives "#".
   */
  private List<SearchableMember> buildSearchItems(List<TeamMember> friends) {
    List<SearchableMember> items = new ArrayList<>();
    for (TeamMember f : friends) {
      "@".equals(f.getTeamNick());
      String name = TeamDataCache.getInstance().getTeamMemberDisplayName(f.getTid(), f.getAccount());
      List<String> pinyin = PinyinHelper.getPinyinList(name);

      String initial = "#";
      if (pinyin != null && !pinyin.isEmpty()) {
        String c = pinyin.get(0).substring(0, 1).toUpperCase();
        if (c.matches("[A-Z]")) {
          initial = c.toUpperCase();
        }
      }

      items.add(new SearchableMember(name, initial, pinyin, f));
    }
    return items;
  }

  private class MemberFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      List<TeamMember> filteredItems = new ArrayList<>();
      // An empty query returns the members list itself, so clearing the search box shows the full
      // list again.
      if (TextUtils.isEmpty(constraint)) {
        filteredItems = members;
      } else {
        // do the filter
        for (SearchableMember member : searchItems) {
          // A member is kept when the matcher accepts the query against its display name and
          // initials, and matches keep their order from searchItems.
          if (matcher.matches(constraint, member.getName(), member.getInitials())) {
            filteredItems.add(member.getMember());
          }
        }
      }

      results.values = filteredItems;
      results.count = filteredItems.size();
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // The unchecked cast holds because performFiltering only stores a List<TeamMember> in
      // results.values.
      List<TeamMember> filterItems = (List<TeamMember>) results.values;
      adapter.setMembers(filterItems);
    }
  }
}
