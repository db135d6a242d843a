/*
 * Shows one chat's image or video messages (chosen by the MsgTypeEnum extra) as a grid, and in
 * select mode lets the user delete, forward or save the picked items. onCreate reads the extras,
 * then builds the views and listeners, then runs a single query that fills the shared messages
 * list the adapter displays. The listeners act on adapter.selectedMessages. toggleEditMode clears
 * that selection, so each action reads or copies it before toggling. Forwarding goes through the
 * contact selector and resumes in onActivityResult with request code 96. Saving copies cached
 * downloads into the save directory.
 */
package com.teldadex.zhihui.session.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.BarUtils;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.common.util.file.FileUtil;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.ContactSelectType;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.zhihui.R;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.util.RoleManagerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索图片消息记录
 */
public class QuickSearchImageActivity extends UI {

    private TextView titleView;
    private RelativeLayout titleLayout;
    private TextView selectView;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private RecyclerView recyclerView;
    private QuickSearchImageAdapter adapter;
    private MultipleStatusView statusView;
    private MsgTypeEnum msgType;

    /**
     * Same list instance the adapter was built with. Loading and deleting change it in place and
     * then hand it back through setNewData.
     */
    private List<IMMessage> messages = new ArrayList<>();
    /**
     * Changed only by toggleEditMode. When true, the checkboxes and the action bar are shown.
     */
    private boolean editMode = false;

    // 选择转发对象前保存的待转发消息（切换选择模式会清空选中列表）
    private List<IMMessage> pendingForwardMessages = new ArrayList<>();

    /**
     * Used in the title and the toasts. It becomes "视频" only when msgType is video.
     */
    private String typeLabel = "图片";

    /**
     * deleteSelectedMessages must run before toggleEditMode, because toggling clears the selection
     * that the delete reads and posts.
     */
    private void showDeleteConfirm() {
        DialogHelper.createConfirmDialog(this, null, "确定删除？",
                false, new DialogHelper.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        deleteSelectedMessages();
                        toggleEditMode();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }


    /**
     * An anchor with time 0 and a limit of Integer.MAX_VALUE asks for every message of msgType in
     * this session in one call. The result replaces the list, and the select button is shown only
     * when at least one item came back.
     */
    private void loadMessages() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0L);
        UcSTARSDKClient.getService(MsgService.class).queryMessageListByType(msgType, anchor, Integer.MAX_VALUE)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        if (param.size() > 0) {
                            selectView.setVisibility(View.VISIBLE);
                        }
                        messages.clear();
                        messages.addAll(param);
                        // Reversed, so the grid shows items in the opposite order to the query
                        // result.
                        Collections.reverse(messages);
                        adapter.setNewData(messages);
                        // With 10 items the grid scrolls to position 9. With 4 or fewer it stays
                        // at the top.
                        if (adapter.getItemCount() > 4) {
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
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


    /**
     * Each toggle starts from an empty selection, so picks never carry over between modes. The
     * button text and action bar follow the new mode, then the adapter rebinds every row to show
     * or hide the checkboxes.
     */
    private void toggleEditMode() {
        adapter.selectedMessages.clear();
        editMode = !editMode;
        if (editMode) {
            selectView.setText("取消");
            findViewById(R.id.actionBar).setVisibility(View.VISIBLE);
        } else {
            selectView.setText("选择");
            findViewById(R.id.actionBar).setVisibility(View.GONE);
        }
        adapter.setCheckMode(editMode);
    }

    /**
     * Called after onCreate has read msgType and typeLabel, which the title and the adapter need.
     * The status view is the empty view shown when the list has no items.
     */
    protected void initView() {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.color_black_333333));
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(typeLabel);
        titleLayout = findViewById(R.id.titleLayout);
        selectView = findViewById(R.id.tvSelect);
        recyclerView = findViewById(R.id.rvImagesRecording);

        adapter = new QuickSearchImageAdapter(this, msgType, recyclerView, messages);
        statusView = new MultipleStatusView(this);
        statusView.setStatus(MultipleStatusEnum.NO_DATA);
        adapter.setEmptyView(statusView);
        recyclerView.setAdapter(adapter);
        // The top margin offsets the title, because setStatusBarStyle lets content draw under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(titleLayout);
    }

    /**
     * Removes the selected items from this screen's list. It then posts the same selection on
     * "refresh_message_list_panel" so the chat deletes them. The selection is still intact here
     * because toggleEditMode runs afterwards.
     */
    public void deleteSelectedMessages() {
        // 删除
        for (IMMessage message : adapter.selectedMessages) {
            messages.remove(message);
        }
        // The select button is hidden once the last item is deleted.
        if (messages.size() > 0) {
            selectView.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.GONE);
        }
        adapter.setNewData(messages);

        RxBus.getDefault().post(adapter.selectedMessages, "refresh_message_list_panel");
    }

    /**
     * The selection is copied because the forward listener toggles edit mode right after this
     * call, which empties adapter.selectedMessages before the selector returns. Exactly one buddy
     * can be picked, and request code 96 is matched in onActivityResult.
     */
    public void startForwardSelect() {
        pendingForwardMessages = new ArrayList<>(adapter.selectedMessages);
        Option option = new Option();
        option.title = getString(R.string.object_selector);
        option.type = ContactSelectType.BUDDY;
        option.multi = false;
        option.maxSelectNum = 1;
        LoginHelper.startContactSelector(this, option, 96);
    }

    protected void initListeners() {
        selectView.setOnClickListener(v -> toggleEditMode());
        // Order matters: startForwardSelect must copy the selection before toggleEditMode clears
        // it.
        findViewById(R.id.forwardLayout).setOnClickListener(v -> {
            startForwardSelect();
            toggleEditMode();
        });
        findViewById(R.id.deleteLayout).setOnClickListener(v -> {
            // With nothing selected, only a toast is shown and no dialog opens.
            if (adapter.selectedMessages.size() == 0) {
                GlobalToastUtils.showNormalShort("请选择要删除的" + typeLabel);
                return;
            }
            showDeleteConfirm();
        });
        findViewById(R.id.saveLayout).setOnClickListener(v -> {
            // Two passes. The first checks that every selected file is present, and on the first
            // missing one it toasts, leaves select mode and stops. Only if all are present does
            // the second pass copy each one.
            boolean checkAndDown = true;
            // 确认选取的图片或视频均已下载

            for (IMMessage message : adapter.selectedMessages) {
                // This must build the same path as saveMessageToGallery, e.g.
                // ".../<package>/ixtero/image/<fileName>". Any type other than image is looked up
                // in the video folder.
                String cacheDir = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/ixtero/";
                FileAttachment att = (FileAttachment) message.getAttachment();
                String typeDir = cacheDir + (msgType == MsgTypeEnum.image ? "image/" : "video/");
                String file = typeDir + att.getFileName();
                // isInsideDir rejects a file name that resolves outside typeDir, for example one
                // containing "../". Such an item counts as not downloaded.
                if (!isInsideDir(typeDir, file) || !new File(file).exists()) {
                    checkAndDown = false;
                    GlobalToastUtils.showNormalLong("选择的" + typeLabel + "未下载或已清理");
                    toggleEditMode();
                    break;
                }
            }
            // With an empty selection the check passes, nothing is copied, and select mode still
            // closes.
            if (checkAndDown) {
                for (IMMessage message : adapter.selectedMessages) {
                    saveMessageToGallery(message);
                }
                toggleEditMode();
            }
        });
        findViewById(R.id.backIcon).setOnClickListener(v -> finish());
    }

    /**
     * Makes the status bar opaque and colored. The fullscreen layout flag lets content extend
     * under it.
     */
    public void setStatusBarStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.color_black_333333));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed selector results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the first uid is used, since startForwardSelect allows a single pick.
        ArrayList<String> uidList = data.getStringArrayListExtra("RESULT_DATA");
        if (uidList != null && !uidList.isEmpty()) {
            // The group flag chooses between a Team and a P2P target session.
            boolean isGroup = data.getBooleanExtra("result_send_is_group", false);
            switch (requestCode) {
                case 96:
                    forwardMessages(uidList.get(0), pendingForwardMessages, isGroup ? SessionTypeEnum.Team : SessionTypeEnum.P2P);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle();
        setContentView(R.layout.activity_quick_search_image);
        // These keys must match the ones written by start().
        sessionId = getIntent().getStringExtra("intent_extra_uid");
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("intent_extra_session_type");
        msgType = (MsgTypeEnum) getIntent().getSerializableExtra("MsgTypeEnum");
        if (msgType == MsgTypeEnum.video) {
            typeLabel = "视频";
        }
        initView();
        initListeners();
        loadMessages();
    }

    public static void start(Context context, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        Intent intent = new Intent();
        intent.setClass(context, QuickSearchImageActivity.class);
        intent.putExtra("intent_extra_uid", sessionId);
        intent.putExtra("intent_extra_session_type", sessionType);
        intent.putExtra("MsgTypeEnum", msgType);
        context.startActivity(intent);
    }

    /**
     * Copies the cached download into StorageUtil.getSaveDirectory() under the same file name and
     * registers it with the media store. Each message shows its own toast.
     */
    public void saveMessageToGallery(IMMessage message) {
        String cacheDir = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/ixtero/";
        FileAttachment att = (FileAttachment) message.getAttachment();
        String fileName = att.getFileName();
        String typeDir = cacheDir + (msgType == MsgTypeEnum.image ? "image/" : "video/");
        String inputUrl = typeDir + fileName;
        String rootPath = StorageUtil.getSaveDirectory();
        String outputUrl = rootPath + fileName;
        // Both the source and the destination must resolve inside their base folders. Otherwise
        // the fail toast is shown and nothing is copied.
        if (!isInsideDir(typeDir, inputUrl) || !isInsideDir(rootPath, outputUrl)) {
            GlobalToastUtils.showNormalShort(getString(R.string.picture_save_fail));
            return;
        }
        long result = FileUtil.copyFile(inputUrl, outputUrl);
        // A result of -1 is treated as a failed copy. Any other value counts as success and the
        // new file is handed to the media scanner.
        if (result != -1) {
            //扫描媒体库
            MediaScannerConnection.scanFile(this, new String[]{outputUrl}, null, null);
            GlobalToastUtils.showNormalShort(getString(R.string.picture_save_to));
        } else {
            GlobalToastUtils.showNormalShort(getString(R.string.picture_save_fail));
        }

    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. A separator is
     * appended to the base so that a sibling with a shared prefix does not match: base ".../image"
     * becomes ".../image/", which ".../image2/a.jpg" does not start with. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends one forward per message, in list order. A null or empty list does nothing.
     */
    private void forwardMessages(String sessionId, List<IMMessage> messages, SessionTypeEnum sessionType) {
        if (messages != null && messages.size() > 0) {
            for (IMMessage message : messages) {
                forwardMessage(sessionId, message, sessionType);
            }
        }
    }

    /**
     * Builds a copy of message addressed to the target. A null copy means the type cannot be
     * forwarded, so only this message is skipped with a toast. The copy's local extension is then
     * tagged with the sender's name, department path, role, team type and a forward flag before
     * sending.
     */
    private void forwardMessage(String sessionId, IMMessage message, SessionTypeEnum sessionType) {
        IMMessage forward;
        forward = MessageBuilder.createForwardMessage(message, sessionId, sessionType);
        if (forward == null) {
            GlobalToastUtils.showNormalShort("该类型不支持转发");
            return;
        }
        Map<String, Object> localExtension = forward.getLocalExtension();
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        String departStr = DepartInfoCache.getInstance().getDepartPath(SDKGlobal.currAccount());
        String senderName = SenderNickCache.get().getNick(SDKGlobal.currAccount());
        // The nick is used unless it is empty or equals the account id. In that case the user-info
        // cache name is used. The name is stored only when it differs from the account id.
        if (TextUtils.isEmpty(senderName) || SDKGlobal.currAccount().equals(senderName)) {
            senderName = UcUserInfoCache.getInstance().getUserName(SDKGlobal.currAccount());
        }
        if (!TextUtils.equals(senderName, SDKGlobal.currAccount())) {
            localExtension.put("sendername", senderName);
        }
        if (!TextUtils.isEmpty(departStr)) {
            localExtension.put("senderpath", departStr);
        }
        String role = RoleManagerUtil.getInstance().getRole();
        if (!TextUtils.isEmpty(role)) {
            localExtension.put("role", RoleManagerUtil.getInstance().getRole());
        }
        // "teamtype" is added only for Team sessions whose team is in the cache.
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(sessionId);
            if (team != null) {
                localExtension.put("teamtype", team.getType().getValue());
            }
        }
        localExtension.put("forward", "true");
        forward.setLocalExtension(localExtension);
        // 发送
        UcSTARSDKClient.getService(MsgService.class).sendMessage(forward, false);
    }
}
