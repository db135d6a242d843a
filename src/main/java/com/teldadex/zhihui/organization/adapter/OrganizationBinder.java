/*
 * Binds each organization search result to one list row, showing its name, four type tags, its
 * area, a join button and a nested list of qualifications. The join button's text, colors and
 * enabled state come from the apply status. Tapping the join card opens
 * ApplyJoinOrganizationActivity with the row's uri, name and adapter position. The Activity given
 * to the constructor supplies color resources, the nested list's layout manager context and the
 * launch context.
 */
package com.teldadex.zhihui.organization.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.session.binder.BaseItemBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ItemOrganizationListBinding;
import com.teldadex.zhihui.organization.ApplyJoinOrganizationActivity;
import com.teldadex.zhihui.organization.model.Qualifications;
import com.teldadex.zhihui.organization.model.SearchOrganizeModel;

public class OrganizationBinder extends BaseItemBinder<SearchOrganizeModel, ItemOrganizationListBinding> {
    /**
     * Used for every getColor call in bind, for the nested LinearLayoutManager and as the context
     * passed to ApplyJoinOrganizationActivity.start.
     */
    private Activity activity;
    public OrganizationBinder(Activity activity) {
        this.activity = activity;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_organization_list;
    }

    @Override
    public void bind(BaseViewHolder<ItemOrganizationListBinding> holder, SearchOrganizeModel model) {
        holder.getBinding().tvName.setText(model.getName());
        // Each tag is shown only when its type value is exactly 3; any other value, such as 2,
        // sets it to GONE.
        holder.getBinding().tagTypeA.setVisibility(model.getTypea() == 3 ? View.VISIBLE : View.GONE);
        holder.getBinding().tagTypeM.setVisibility(model.getTypem() == 3 ? View.VISIBLE : View.GONE);
        holder.getBinding().tagTypeL.setVisibility(model.getTypel() == 3 ? View.VISIBLE : View.GONE);
        holder.getBinding().tagTypeG.setVisibility(model.getTypeg() == 3 ? View.VISIBLE : View.GONE);

        // When StringUtils.isEmpty reports the area as empty, the area view is hidden, but its
        // text is still set on the next line.
        holder.getBinding().tvArea.setVisibility(StringUtils.isEmpty(model.getArea()) ? View.GONE : View.VISIBLE);
        holder.getBinding().tvArea.setText(model.getArea());
        //0 申请中 1 已加入 其他 可加入
        int applyStatue = model.getApplyStatue();
        // Statuses 0 and 1 disable the card. A disabled view does not perform clicks, so the
        // listener set below fires only in the default branch, for example when the status is 2 or
        // -1.
        switch (applyStatue){
            case 0://申请中
                holder.getBinding().tvJoinStatus.setText("申请中");
                holder.getBinding().tvJoinStatus.setTextColor(activity.getResources().getColor(R.color.color_FF9E3D));
                holder.getBinding().cvJoin.setCardBackgroundColor(activity.getResources().getColor(R.color.color_1aff9e3d));
                holder.getBinding().cvJoin.setEnabled(false);
                break;
            case 1://已加入
                holder.getBinding().tvJoinStatus.setText("已加入");
                holder.getBinding().tvJoinStatus.setTextColor(activity.getResources().getColor(R.color.color_grey_999999));
                holder.getBinding().cvJoin.setCardBackgroundColor(activity.getResources().getColor(R.color.color_1a999999));
                holder.getBinding().cvJoin.setEnabled(false);
                break;
            default://可加入
                holder.getBinding().tvJoinStatus.setText("加入");
                holder.getBinding().tvJoinStatus.setTextColor(activity.getResources().getColor(R.color.white));
                holder.getBinding().cvJoin.setCardBackgroundColor(activity.getResources().getColor(R.color.main_color_4876F9));
                holder.getBinding().cvJoin.setEnabled(true);
                break;

        }
        // Each bind with qualifications builds a new MultiTypeAdapter, registers
        // QualificationBinder for Qualifications items and attaches a vertical
        // LinearLayoutManager. The two fields keep only the most recently built pair.
        if (model.getQualifcations().size() > 0){
            holder.getBinding().rvQualifications.setVisibility(View.VISIBLE);
            adapter = new MultiTypeAdapter();
            adapter.setItems(model.getQualifcations());
            adapter.register(Qualifications.class, new QualificationBinder());
            holder.getBinding().rvQualifications.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(activity);
            holder.getBinding().rvQualifications.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();
        }else {
            holder.getBinding().rvQualifications.setVisibility(View.GONE);

        }
        // The listener is set again on every bind, so it captures the current model.
        // getAdapterPosition is read at click time and returns RecyclerView.NO_POSITION (-1) if
        // the row has no position then.
        holder.binding.cvJoin.setOnClickListener(v -> {
            ApplyJoinOrganizationActivity.start(activity, model.getUri(),model.getName(),holder.getAdapterPosition());
        });
    }
    private LinearLayoutManager layoutManager;

    private MultiTypeAdapter adapter;
}
