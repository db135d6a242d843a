/*
 * A RecyclerView adapter over TeamMember objects whose rows show each member's name as AitHelper
 * gives it for mentions. setMembers swaps in a new list and redraws every row, and a tap on a row
 * passes that row's member to the listener set through setMemberSelectListener.
 */
package com.teldadex.sdk.uikit.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.recent.AitHelper;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a team's members by the name a mention shows; a tap hands the member to the listener.
 */
public class TeamMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface MemberSelectListener {
        void onMemberSelected(TeamMember member);
    }

    private final Context context;
    private List<TeamMember> members = new ArrayList<>();
    private MemberSelectListener memberSelectListener;

    public TeamMemberListAdapter(Context context) {
        this.context = context;
    }

    public void setMemberSelectListener(MemberSelectListener listener) {
        this.memberSelectListener = listener;
    }

    public void setMembers(List<TeamMember> members) {
        // Takes the list by reference and redraws all rows.
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the layout's
        // root must be a TextView for the cast in binding.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.team_member_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamMember member = members.get(position);
        ((TextView) holder.itemView).setText(AitHelper.getAitName(member));
        // The listener is read at tap time, so it can be set after binding but must be set before
        // a row is tapped.
        holder.itemView.setOnClickListener(v -> memberSelectListener.onMemberSelected(member));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
