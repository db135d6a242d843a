/*
 * Adapts a list of ReadStateMember to a ListView, one text row per member. The list is kept by
 * reference, so whoever owns it must call notifyDataSetChanged after changing it.
 */
package com.teldadex.sdk.uikit.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.team.model.ReadStateMember;

import java.util.List;

/**
 * The rows of one read-state list: each member by its name, its account when it has none.
 */
public class MemberReadStateAdapter extends BaseAdapter {

    private final Context context;
    private final List<ReadStateMember> members;

    public MemberReadStateAdapter(Context context, List<ReadStateMember> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root is cast to TextView, so readstate_member_item must be a bare
        // TextView; a recycled view is reused as is.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.readstate_member_item, parent, false));
        ReadStateMember member = members.get(position);
        // An empty or null nickname falls back to the account.
        view.setText(TextUtils.isEmpty(member.getNickName()) ? member.getAccount() : member.getNickName());
        return view;
    }
}
