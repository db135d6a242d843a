/*
 * Lets the user arrange which board modules are installed and in what order, and saves the result
 * to the server. loadBoardData fetches installed and uninstalled modules. Installed modules with
 * isMove 1 go into the draggable dragAdapter list; the rest go into a fixed list shown as that
 * list's header. Uninstalled modules go into a list shown as its footer. Add and delete clicks
 * move items between the draggable list and the footer list. Change detection compares the
 * draggable list's URIs with the snapshot in originalItems, and a save sends header URIs followed
 * by draggable URIs.
 */
package com.teldadex.zhihui.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.callback.ItemDragAndSwipeCallback;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemDragListener;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.dialog.KanbanChooseRolesDialog;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.BoardSettingAdapter;
import com.teldadex.zhihui.main.adapter.BoardSettingDragAdapter;
import com.teldadex.zhihui.main.adapter.BoardSettingHeaderAdapter;
import com.teldadex.zhihui.main.model.BoardInfoItem;
import com.teldadex.zhihui.main.model.BoardSettingData;
import com.teldadex.zhihui.main.model.SaveBoardRequest;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BoardSettingActivity extends UI implements View.OnClickListener,
        BoardSettingAdapter.OnAddListener,
        BoardSettingDragAdapter.OnDeleteListener, OnItemDragListener {

    private RecyclerView settingRecyclerView;
    private TextView saveButton;

    /**
     * Holds the movable modules and is the only adapter attached to settingRecyclerView; the
     * header and footer lists live inside its header and footer views.
     */
    private BoardSettingDragAdapter dragAdapter;//拖拽
    private BoardSettingAdapter addAdapter;
    private BoardSettingHeaderAdapter headerAdapter;


    private MultipleStatusView statusView;

    private RecyclerView headerRecyclerView;
    private RecyclerView addRecyclerView;

    /**
     * Holds the result of the latest hasChanges() check made on back press or save click;
     * showStatus resets it to false.
     */
    private boolean hasChanges = false;
    /**
     * URI-order snapshot of the draggable list, taken when data loads and again after a successful
     * save; hasChanges() compares against it.
     */
    private List<BoardInfoItem> originalItems = new ArrayList<>();  // 原始 dragAdapter 数据





    /**
     * Must run before loadBoardData, because the network callbacks use saveButton, statusView,
     * settingRecyclerView and all three adapters created here.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        saveButton = findViewById(R.id.tvSaveSetting);
        saveButton.setOnClickListener(this);

        //可拖动信息
        statusView = findViewById(R.id.statusView);
        // The loading state stays until a response arrives; on success the status view is hidden,
        // and on error showStatus replaces it.
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        settingRecyclerView = findViewById(R.id.settingRecyclerView);
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //添加拖动排序item
        dragAdapter = new BoardSettingDragAdapter(settingRecyclerView);
        settingRecyclerView.setAdapter(dragAdapter);


        //不可拖动和 添加项目
        View headerLayout = LayoutInflater.from(this).inflate(R.layout.item_header_board_setting, null);
        headerRecyclerView = headerLayout.findViewById(R.id.headerRecyclerView);
        // Inner scrolling is disabled so that the outer settingRecyclerView scrolls fixed, movable
        // and addable rows as one page.
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 禁止自身滚动
                return false;
            }
        });
        headerRecyclerView.setNestedScrollingEnabled(false);
        View footerLayout = LayoutInflater.from(this).inflate(R.layout.footer_board_setting_layout, null);
        addRecyclerView = footerLayout.findViewById(R.id.addRecyclerView);
        addRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 禁止自身滚动
                return false;
            }
        });
        addRecyclerView.setNestedScrollingEnabled(false);

        // The header layout sits above the movable rows and the footer below them, so one list
        // shows fixed modules, then movable modules, then modules that can be added.
        dragAdapter.addHeaderView(headerLayout);
        dragAdapter.addFooterView(footerLayout);

        //拖拽相关
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(dragAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(settingRecyclerView);
        // Drags start from the row view with id ivDragImage, and the callback built above reports
        // drag events back to this activity.
        dragAdapter.bindDragHandle(itemTouchHelper, R.id.ivDragImage, false);
        dragAdapter.setListener(this);
        dragAdapter.setDragListener(this);

        addAdapter = new BoardSettingAdapter(addRecyclerView);
        addRecyclerView.setAdapter(addAdapter);
        addAdapter.setListener(this);

        headerAdapter = new BoardSettingHeaderAdapter(headerRecyclerView);
        headerRecyclerView.setAdapter(headerAdapter);


    }



    /**
     * Returns true if the item count differs or any position holds a different URI. Example:
     * original [a,b,c], current [a,c,b] gives b against c at index 1, so true. Deleting b and
     * adding it back gives [a,c,b], which also counts as a change. The header list is never edited
     * here and is not compared.
     */
    private boolean hasChanges() {
        // 检测当前数据与原始数据是否不同
        if (dragAdapter.getData().size() != originalItems.size()) {
            return true;
        }

        // Indexing the current list by originalItems' size is in range because the sizes were just
        // found equal.
        for (int i = 0; i < originalItems.size(); i++) {
            BoardInfoItem current = dragAdapter.getData().get(i);
            BoardInfoItem original = originalItems.get(i);
            if (!TextUtils.equals(current.getUri(), original.getUri())) {
                return true;  // 顺序或内容变化
            }
        }

        return false;
    }





    private void loadBoardData() {
        // The base URL is rebuilt from AppConfig's host and port on every call.
        Retrofit retrofit = RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/");
        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<BaseResponse<BoardSettingData>> call = service.requestBoardData();
        call.enqueue(new Callback<BaseResponse<BoardSettingData>>() {
            @Override
            public void onResponse(Call<BaseResponse<BoardSettingData>> call, Response<BaseResponse<BoardSettingData>> response) {
                final BaseResponse<BoardSettingData> body = response.body();
                if (body != null) {
                    // Only code 200 with a non-null result counts as success. Other codes show the
                    // server message and the EMPTY state, a null body shows LOAD_FAIL, and
                    // onFailure shows NET_ERROR.
                    if(body.code == 200 && body.result != null) {
                        saveButton.setEnabled(true);
                        settingRecyclerView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);
                        BoardSettingData boardSettingData = body.result;
                        List<BoardInfoItem> installMoudleList = boardSettingData.getInstallMoudleList();
                        DebugLog.log("saveBoard", "当前组织id =" + RoleManagerUtil.getInstance().getDomain() + "    接收到数据===  " + installMoudleList.toString());
                        List<BoardInfoItem> headerDataList = new ArrayList<>();
                        List<BoardInfoItem> dragDataList = new ArrayList<>();
                        for (BoardInfoItem infoItem : installMoudleList) {
                            // isMove 1 means draggable, and any other value keeps the module
                            // fixed. For example, isMove values [0,1,1] give one header row and
                            // two draggable rows.
                            if(infoItem.getIsMove() == 1) {
                                dragDataList.add(infoItem);
                            } else {
                                headerDataList.add(infoItem);
                            }
                        }
                        // originalItems is its own list, so reordering the adapter's list leaves
                        // the snapshot order unchanged; only the item objects are shared.
                        originalItems.clear();
                        originalItems.addAll(dragDataList);

                        headerAdapter.setNewData(headerDataList);
                        dragAdapter.setNewData(dragDataList);
                        addAdapter.setNewData(boardSettingData.getUnInstallMoudleList());
                        addAdapter.notifyDataSetChanged();
                        dragAdapter.notifyDataSetChanged();
                    } else {
                        GlobalToastUtils.showNormalShort(body.message);
                        showStatus(MultipleStatusEnum.EMPTY);
                    }
                } else {
                    showStatus(MultipleStatusEnum.LOAD_FAIL);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BoardSettingData>> call, Throwable t) {
                showStatus(MultipleStatusEnum.NET_ERROR);
            }
        });
    }

    /**
     * Sends header URIs first, then draggable URIs in displayed order. Example: header [h1] and
     * drag [d2,d1] send [h1,d2,d1]. The role URI is read from the static field
     * KanbanChooseRolesDialog.selectedUri.
     */
    private void saveBoard() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/").create(RetrofitService.class);
        LoadingDialog.show(this, "保存中...");
        List<String> uriList = new ArrayList<>();
        for (BoardInfoItem boardInfoItem : headerAdapter.getData()) {
            uriList.add(boardInfoItem.getUri());
            DebugLog.log("saveBoard", "保存数据header==  " + boardInfoItem.getName());
        }
        for (BoardInfoItem boardInfoItem : dragAdapter.getData()) {
            uriList.add(boardInfoItem.getUri());
            DebugLog.log("saveBoard", "保存数据drag==  " + boardInfoItem.getName());
        }
        DebugLog.log("saveBoard", "-------------------数据组合完成---------------------- ");
        SaveBoardRequest saveBoardRequest = new SaveBoardRequest();
        saveBoardRequest.setInstallMoudleList(uriList);
        saveBoardRequest.setBoardRoleUri(KanbanChooseRolesDialog.selectedUri);
        Call<BaseResponse<String>> call = service.saveBoardSetting(saveBoardRequest);
        call.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                LoadingDialog.dismiss();
                final BaseResponse<String> body = response.body();
                String msg;
                // On success the snapshot is refreshed, an empty payload is posted to RxBus under
                // the tag "refresh_homeboard", and the screen closes. A null body or any other
                // code shows the network-unavailable string and keeps the screen open.
                if (body != null && body.code == 200) {
                    originalItems.clear();
                    originalItems.addAll(dragAdapter.getData());
                    RxBus.getDefault().post("", "refresh_homeboard");
                    finish();
                    msg = "已保存";
                } else {
                    msg = getResources().getString(R.string.network_is_not_available);
                }
                GlobalToastUtils.showNormalShort(msg);
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no changes, back press closes the screen at once. Otherwise "取消" closes without
        // saving, and "保存" saves, closing only if the save succeeds. Tapping outside the dialog
        // dismisses it and keeps the screen open.
        hasChanges = hasChanges();
        if (!hasChanges) {
            finish();
            return;
        }
        final ConfirmDialog saveConfirmDialog = new ConfirmDialog(this);
        saveConfirmDialog.setMessage("是否保存自定义操作?");
        saveConfirmDialog.setNegativeButton("取消", v -> finish());
        saveConfirmDialog.setPositiveButton("保存", v -> {
            saveConfirmDialog.dismiss();
            saveBoard();
        });
        saveConfirmDialog.setCanceledOnTouchOutside(true);
        saveConfirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSaveSetting:
                // Saving is skipped when the draggable list matches the snapshot, so a click with
                // nothing edited sends no request.
                hasChanges = hasChanges();
                if(hasChanges) {
                    saveBoard();
                } else {
                    GlobalToastUtils.showNormalShort("无修改");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_setting);
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);
        initView();
        loadBoardData();
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder holder, int pos) {
        // Runs when a drag starts: the row with dragBoardLayout gets the rounded white background
        // and its bottom line is hidden. Rows without that layout are left untouched.
        LinearLayout layout = holder.itemView.findViewById(R.id.dragBoardLayout);
        if(layout != null) {
            layout.setBackground(getResources().getDrawable(R.drawable.shape_white_raidus_8dp));
            holder.itemView.findViewById(R.id.dragBottomLine).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemReleased(RecyclerView.ViewHolder holder, int pos) {
        // Rebinds every row after a drop, since onItemSelected changed the dragged row's views
        // directly.
        dragAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder viewHolder, int pos, RecyclerView.ViewHolder target, int toPos) {

    }

    @Override
    public void onDeleteClick(BoardInfoItem boardInfoItem, int pos) {
        addAdapter.addData(boardInfoItem);
        addAdapter.notifyDataSetChanged();
        dragAdapter.remove(pos);
        dragAdapter.notifyDataSetChanged();
    }

    /**
     * Disables the save button and hides the whole list after a failed load, so no save can be
     * sent from that state.
     */
    private void showStatus(MultipleStatusEnum multipleStatusEnum) {
        hasChanges = false;
        saveButton.setEnabled(false);
        settingRecyclerView.setVisibility(View.GONE);
        statusView.setStatus(multipleStatusEnum);
    }

    @Override
    public void onAddClick(BoardInfoItem boardInfoItem, int pos) {
        addAdapter.remove(pos);
        addAdapter.notifyDataSetChanged();
        dragAdapter.addData(boardInfoItem);
        dragAdapter.notifyDataSetChanged();
    }

}
