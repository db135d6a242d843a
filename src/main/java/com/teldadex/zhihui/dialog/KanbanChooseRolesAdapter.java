/*
 * Shows a single-item RecyclerView. The item is either an empty placeholder, used when the role
 * list is empty, or a role group holding its own inner RecyclerView. When any role has child
 * roles, the group shows a TabLayout with one tab per role, and a ChildRoleAdapter lists the
 * children of the selected tab. Otherwise the roles themselves are listed. The current pick lives
 * in the static selectedUri and selectedName. The constructor writes them, and ChildRoleAdapter
 * reads them to draw the check marks and writes them when a role is tapped, so every instance
 * shares one pick.
 */
package com.teldadex.zhihui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.lihang.ShadowLayout;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.retrofit.KanbanRole;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KanbanChooseRolesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These two are static, so every adapter instance and every ChildRoleAdapter see the same
     * values, and a new instance overwrites them.
     */
    public static String selectedUri;
    public static String selectedName;
    /**
     * Holds URIs running from the selected role up through its ancestors, as built by the dialog's
     * findPath. It can be null.
     */
    private List<String> selectedPath;
    private Context context;
    private List<KanbanRole> roles;

    /**
     * Assigning through "this" writes the shared statics.
     */
    public KanbanChooseRolesAdapter(Context context, List<KanbanRole> roles, String selectedUri, String selectedName) {
        this.context = context;
        this.roles = roles;
        this.selectedUri = selectedUri;
        this.selectedName = selectedName;
    }

    /**
     * Type 1 means there is something to list and type 0 means the list is empty.
     * onCreateViewHolder treats any non-zero type as the group layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (roles.size() != 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        // The empty placeholder needs no binding.
        if (holder instanceof RoleGroupViewHolder) {
            boolean isTab = false;
            // A single role with at least one child is enough to switch to the tabbed layout.
            for (KanbanRole role : roles) {
                if (role.getChildRoles().size() > 0) {
                    isTab = true;
                }
            }
            if (isTab) {
                RoleGroupViewHolder roleGroupViewHolder = (RoleGroupViewHolder) holder;
                roleGroupViewHolder.secondLevelLayout.setVisibility(View.VISIBLE);
                // Tabs and listeners are rebuilt on every bind so the strip always matches the
                // current role list.
                roleGroupViewHolder.tabLayout.clearOnTabSelectedListeners();
                roleGroupViewHolder.tabLayout.removeAllTabs();
                for (KanbanRole role : roles) {
                    roleGroupViewHolder.tabLayout.addTab(roleGroupViewHolder.tabLayout.newTab().setText(role.getName()));
                }
                // When tabs are added to an empty TabLayout, the first one is selected
                // automatically, so this starts with the children of role 0. roles is non-empty
                // here because isTab is true.
                List<KanbanRole> roless = roles.get(roleGroupViewHolder.tabLayout.getSelectedTabPosition()).getChildRoles();
                ChildRoleAdapter adapter = new ChildRoleAdapter(roleGroupViewHolder.roleRecyclerView, roless);
                // Shown when the selected tab's role has no children.
                View emptyView = View.inflate(context, R.layout.item_other_party, null);
                adapter.setEmptyView(emptyView);
                roleGroupViewHolder.roleRecyclerView.setAdapter(adapter);
                // Switching tabs swaps the data in the same ChildRoleAdapter instead of building a
                // new one.
                roleGroupViewHolder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        adapter.setNewData(roles.get(position).getChildRoles());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // Selects the tab whose URI matches the path entry second from the end, which is
                // one step below the root. Example: for the path [leaf, mid, root], the tab for
                // mid is selected and its children are loaded through the listener above. The
                // check needs at least two entries.
                for (int i = 0; i < roles.size(); i++) {
                    if (selectedPath != null && selectedPath.size() > 1
                            && selectedPath.get(selectedPath.size() - 2).equals(roles.get(i).getUri())) {
                        roleGroupViewHolder.tabLayout.getTabAt(i).select();
                    }
                }
            } else {
                RoleGroupViewHolder roleGroupViewHolder = (RoleGroupViewHolder) holder;
                roleGroupViewHolder.secondLevelLayout.setVisibility(View.GONE);
                // With no children anywhere, the roles themselves are the items that can be
                // picked.
                ChildRoleAdapter roleAdapter = new ChildRoleAdapter(roleGroupViewHolder.roleRecyclerView, roles);
                roleGroupViewHolder.roleRecyclerView.setAdapter(roleAdapter);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one item. Whether it is the placeholder or the role group is chosen by
        // getItemViewType.
        return 1;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_construction_party, parent, false);
            return new RoleGroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_party, parent, false);
            return new OtherPartyViewHolder(view);
        }
    }

    /**
     * Replaces the list and rebinds the single item; tabs in the holder are rebuilt.
     */
    public void setDatas(List<KanbanRole> roles) {
        this.roles = roles;
        notifyDataSetChanged();
    }

    /**
     * Only takes effect on the next bind, so it must be set before the adapter is attached or
     * refreshed.
     */
    public void setSelectedPath(List<String> selectedPath) {
        this.selectedPath = selectedPath;
    }

    /**
     * Each row shows a role's name, its icon and a check box. The check box state compares the
     * row's URI with the outer class's static selectedUri.
     */
    static class ChildRoleAdapter extends BaseQuickAdapter<KanbanRole, BaseViewHolder> {

        public ChildRoleAdapter(RecyclerView recyclerView, List<KanbanRole> datas) {
            super(recyclerView, R.layout.item_child_roles, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, KanbanRole itemData, int position, boolean isScrolling) {
            helper.setText(R.id.roleName, itemData.getName());
            // Rows with flag 0 are greyed out, show the invalid check box, and cannot be picked.
            if (itemData.getFlag() == 0) {
                helper.setTextColor(R.id.roleName, mContext.getResources().getColor(R.color.color_CCCCCC));
                helper.setImageResource(R.id.checkBox, R.drawable.invalid_checkbox);
            } else {
                helper.setTextColor(R.id.roleName, mContext.getResources().getColor(R.color.color_black_333333));
                // A check mark appears only on the row whose URI equals the shared pick.
                if (itemData.getUri().equals(selectedUri)) {
                    helper.setImageResource(R.id.checkBox, R.drawable.message_selected);
                } else {
                    helper.setImageResource(R.id.checkBox, R.drawable.message_select_normal);
                }
            }
            helper.getView(R.id.checkRoleLayout).setOnClickListener(v -> {
                if (itemData.getFlag() == 0) {
                    GlobalToastUtils.showNormalShort("敬请期待");
                } else {
                    // Updates the shared pick and then redraws only this adapter's rows, moving
                    // the check mark within this list.
                    selectedUri = itemData.getUri();
                    selectedName = itemData.getName();
                    notifyDataSetChanged();
                }
            });

            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.roleIcon).getLayoutParams();
            // A lone level-2 role gets a 120 dp icon. Every other case gets 72 dp, so a list of
            // two level-2 roles uses 72 dp.
            if (mData.size() == 1 && itemData.getLevel() == 2) {
                layoutParams.width = SizeUtils.dp2px(120.0F);
                layoutParams.height = SizeUtils.dp2px(120.0F);
            } else {
                layoutParams.width = SizeUtils.dp2px(72.0F);
                layoutParams.height = SizeUtils.dp2px(72.0F);
            }
            helper.getView(R.id.roleIcon).setLayoutParams(layoutParams);

            // The default role icon is shown until the image loads.
            Glide.with(mContext)
                    .load(itemData.getImgUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default_role))
                    .into((ImageView) helper.getView(R.id.roleIcon));
        }
    }

    /**
     * Views of the item_construction_party layout: the tab area, whose visibility depends on
     * whether there are child roles, the tab strip, and the inner list.
     */
    static class RoleGroupViewHolder extends RecyclerView.ViewHolder {
        ShadowLayout secondLevelLayout;
        TabLayout tabLayout;
        RecyclerView roleRecyclerView;


        public RoleGroupViewHolder(@NonNull @NotNull View view) {
            super(view);
            secondLevelLayout = view.findViewById(R.id.secondLevelLayout);
            tabLayout = view.findViewById(R.id.secondLevelTabLayout);
            roleRecyclerView = view.findViewById(R.id.rvRoles);
        }
    }

    /**
     * Placeholder row for an empty role list. It has no views to bind.
     */
    static class OtherPartyViewHolder extends RecyclerView.ViewHolder {
        public OtherPartyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
        }
    }

}
