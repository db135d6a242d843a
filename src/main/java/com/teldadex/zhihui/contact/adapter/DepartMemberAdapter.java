/*
 * Backs a department list whose rows are either sub-departments or staff members, choosing the row
 * kind from each item's runtime type. getView inflates item_depart_list only for new rows and
 * caches the child views in a ViewHolder kept as the row's tag. It then switches the arrow,
 * avatar, duty and edit views on or off for each kind. setAdmin decides whether member rows show
 * the edit view. setDepartId sets the department id sent to UpdateStaffInfoActivity, which the
 * edit view opens for a result with request code 310, so context must be an Activity.
 */
package com.teldadex.zhihui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.DepartListActivity;
import com.teldadex.zhihui.contact.activity.UpdateStaffInfoActivity;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;
import java.util.Map;

/**
 * Items mix IxteRoDepartInfo sub-departments, shown with an arrow, and IxteRoUserInfo members,
 * shown with avatar and duty. Any other type gets an empty title.
 */
public class DepartMemberAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the constructor, and getItems returns this same list, so a caller
     * that edits it must call notifyDataSetChanged to redraw.
     */
    private List<Object> items;
    private final AvatarLoader avatarHelper = new AvatarLoader();
    /**
     * The edit-click lambda reads this field when it fires, not when the row is bound, so the
     * latest setAdmin value is the one put in the intent.
     */
    private boolean admin;
    /**
     * Stays null until setDepartId is called, and is read when the edit view is clicked.
     */
    private String departId;

    public DepartMemberAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Because the parent passed here is null, the layout_* attributes on the item root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_depart_list, null, false);
            holder.titleView = convertView.findViewById(R.id.tv_depart_title);
            holder.headView = convertView.findViewById(R.id.iv_depart_head_view);
            holder.arrowView = convertView.findViewById(R.id.iv_depart_arrow_right);
            holder.updateView = convertView.findViewById(R.id.update);
            holder.dutyView = convertView.findViewById(R.id.tv_duty_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object item = items.get(position);
        // An item of any other type keeps this empty title, and its views keep whatever visibility
        // the recycled row had before.
        String name = "";
        if(item instanceof IxteRoDepartInfo){
            name = ((IxteRoDepartInfo)item).getName();
            holder.headView.setVisibility(View.GONE);
            holder.dutyView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else if (item instanceof IxteRoUserInfo) {
            final IxteRoUserInfo member = (IxteRoUserInfo) item;
            name = member.getName();
            // The cast throws ClassCastException if the adapter was built with a non-Activity
            // context.
            avatarHelper.loadTextAvatarWithActivity((Activity) context,
                    avatarHelper.buildAvatarUrl(member.getAccount()), holder.headView, name);
            holder.headView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.dutyView.setVisibility(View.VISIBLE);
            // Both branches are needed because rows are recycled, so a row bound while admin was
            // true would otherwise keep its edit view.
            if (admin) {
                holder.updateView.setVisibility(View.VISIBLE);
            } else {
                holder.updateView.setVisibility(View.GONE);
            }
            String duty = "";
            Map<String, Object> extensionMap = member.getExtensionMap();
            // The value under "duty" is cast to String, so a value of any other type throws
            // ClassCastException here.
            if (extensionMap != null && extensionMap.containsKey("duty")) {
                duty = (String) extensionMap.get("duty");
            }
            // Both a missing key and an empty or null value fall back to the placeholder text.
            if (TextUtils.isEmpty(duty)) {
                duty = "暂无岗位";
            }
            holder.dutyView.setText(duty);
            // The listener is replaced on every bind, so a recycled row opens the member it now
            // shows and not the one it showed before.
            holder.updateView.setOnClickListener((v)->{
                Intent intent = new Intent(context, UpdateStaffInfoActivity.class);
                intent.putExtra("organize_member", member);
                intent.putExtra("organize_admin", admin);
                intent.putExtra("depart_id", departId);
                ((Activity) context).startActivityForResult(intent, 310);
            });
        }

        holder.titleView.setText(name);

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView dutyView;
        AvatarImageView headView;
        ImageView arrowView;
        TextView updateView;
    }

    /**
     * The list is redrawn so that every member row shows or hides its edit view right away.
     */
    public void setAdmin(boolean admin) {
        this.admin = admin;
        notifyDataSetChanged();
    }

    public void setDepartId(String departId) {
        this.departId = departId;
        // The root department "0" is replaced by the hosting list's domain id
        if (TextUtils.equals("0", departId)) {
            // With any other context, "0" is kept as the department id.
            if (context instanceof DepartListActivity) {
                DepartListActivity departListActivity = (DepartListActivity)context;
                if (departListActivity != null) {
                    this.departId = departListActivity.domainId;
                }
            }
        }
    }
}
