/*
 * Shows one file message's attachment, lets the user download it through the message service, and
 * then open or preview it. The IMMessage arrives as a serializable intent extra and is kept in the
 * message field, which every view setup and helper reads, so readIntentData must run before
 * initViews and bindFileInfo. Two observers, registered in onCreate and removed in onDestroy,
 * drive the UI: one updates the percent bar for progress events matching the message's uuid, the
 * other swaps in the updated message on completion or re-enables the buttons on failure. Button
 * clicks first go through a storage permission request.
 */
package com.teldadex.zhihui.session.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.file.FileIconHelper;
import com.teldadex.zhihui.session.FileOpenHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 文件下载界面
 */
@Route(path = "/app/FileDownloadActivity")
public class FileDownloadActivity extends UI {

    private TextView fileNameView;
    private Button downloadBtn;
    private Button onlinePreviewBtn;
    private ImageView fileIconView;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private ProgressBar progressBar;

    // data
    IMMessage message;


    /**
     * Ignores null events, events with an empty uuid, events arriving while message is null, and
     * any event whose uuid differs from the shown message's uuid.
     */
    Observer<AttachmentProgress> attachmentProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress attachmentProgress) {
            if (attachmentProgress != null && message != null && !StringUtils.isEmpty(attachmentProgress.getUuid())) {
                if (attachmentProgress.getUuid().equals(message.getUuid())) {
                    // Float division keeps the fraction before scaling: 512 of 2048 bytes gives
                    // 0.25 * 100 = 25, shown as "25%"; the int cast truncates, so 99.9 shows as
                    // 99.
                    int progress = (int) (attachmentProgress.getTransferred() / (float) attachmentProgress.getTotal() * 100); // 文件传输进度百分比
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                }
            }
        }
    };

    /**
     * Reacts only to status changes of the same message, and not after the activity is destroyed,
     * so no view is touched after teardown.
     */
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (!message.isTheSame(FileDownloadActivity.this.message) || isDestroyedCompatible()) {
                return;
            }

            // Completion needs both the transferred status and a non-empty local path; the
            // incoming copy replaces the field so later hasLocalFile and openFile calls see that
            // path. Statuses other than these two, such as transferring, leave the UI unchanged.
            if (message.getAttachStatus() == AttachStatusEnum.transferred && hasLocalFile(message)) {
                FileDownloadActivity.this.message = message;
                onDownloadComplete();
            } else if (message.getAttachStatus() == AttachStatusEnum.fail) {
                GlobalToastUtils.showNormalShort("download failed");
                resetButtons();
            }
        }
    };

    /**
     * 去系统中设置里面开启应用获取相关权限的页面
     */
    private void getAppDetailSettingIntent() {
        // Opens this app's details page in system settings, where the user can grant the
        // permission by hand; NEW_TASK lets the settings screen start in its own task.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * Puts the screen in its busy state before the request: both buttons stay disabled and the bar
     * visible until messageStatusObserver sees transferred or fail.
     */
    final void startDownload() {
        progressLayout.setVisibility(View.VISIBLE);
        downloadBtn.setEnabled(false);
        onlinePreviewBtn.setEnabled(false);


        UcSTARSDKClient.getService(MsgService.class).downloadAttachment(message, false);
    }

    /**
     * A file counts as local when the attachment has a non-empty path; the cast assumes the
     * message carries a FileAttachment.
     */
    final boolean hasLocalFile(IMMessage msg) {
        FileAttachment attachment = (FileAttachment) msg.getAttachment();
        return !TextUtils.isEmpty(attachment.getPath());
    }

    final void openFile() {
        FileOpenHelper.openFile(this, ((FileAttachment) message.getAttachment()).getPathForSave());
    }

    /**
     * Suffixes matched by isPreviewable; matching is case-sensitive, so "Report.PDF" matches none
     * of them.
     */
    private static String[] fileSuffixes = new String[]{
            ".pdf",
            ".txt",
            ".doc", ".dot",
            ".wps", ".wpt",
            ".docx", ".dotx", ".docm", ".dotm",
            ".rtf",
            ".xls", ".xlt", ".et",
            ".xlsx", ".xltx", ".csv",
            ".xlsm", ".xltm",
            ".ppt",
            ".pptx",
            ".pptm",
            ".ppsx",
            ".ppsm",
            ".pps",
            ".potx",
            ".potm",
            ".dpt", ".dps"};

    /**
     * Returns true on the first suffix that ends the name: "plan.docx" matches ".docx", while
     * "plan.zip" runs through every entry and returns false. A null name throws
     * NullPointerException.
     */
    public static boolean isPreviewable(String file_name) {
        for (String fileSuffix : fileSuffixes) {
            if (file_name.endsWith(fileSuffix))
                return true;
        }
        return false;
    }

    private void initViews() {
        fileNameView = (TextView) findView(R.id.file_name);
        downloadBtn = (Button) findView(R.id.download_btn);
        onlinePreviewBtn = (Button) findView(R.id.online_preview_btn);
        fileIconView = (ImageView) findView(R.id.file_icon);
        progressText = (TextView) findView(R.id.downloadProgressBarText);
        progressLayout = (RelativeLayout) findView(R.id.llProgressBar);
        progressBar = (ProgressBar) findView(R.id.downloadProgressBar);

        // The label reflects whether a local copy exists when the screen opens; onDownloadComplete
        // switches it to the open label later.
        downloadBtn.setText((hasLocalFile(message)) ? "打开文件" : "下载文件");

        // Each click builds a fresh storage-permission request; what follows the result is up to
        // the FileDownloadPermissionListener given this activity.
        downloadBtn.setOnClickListener(v -> {
            PermissionUtils permissionUtils = PermissionUtils.permission(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
            );
            permissionUtils.callback(new FileDownloadPermissionListener(FileDownloadActivity.this));
            permissionUtils.request();
        });

        onlinePreviewBtn.setOnClickListener(view -> {
            // Preview is only offered for a downloaded file; otherwise a toast asks the user to
            // download first.
            if (hasLocalFile(message)) {
                PermissionUtils permissionUtils = PermissionUtils.permission(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                );
                permissionUtils.callback(new FileDownloadGrantListener(FileDownloadActivity.this));
                permissionUtils.request();
            } else {
                GlobalToastUtils.showNormalShort("文件未下载 请先下载！");
            }
        });

        // Falls back to a fixed title when the attachment is missing or not a FileAttachment.
        String title = "文件下载";
        MsgAttachment msgAttachment = message.getAttachment();
        if (msgAttachment != null && (msgAttachment instanceof FileAttachment)) {
            FileAttachment fileAttachment = (FileAttachment) msgAttachment;
            title = fileAttachment.getFileName();
        }
        ToolBarOptions options = new ToolBarOptions();
        // Titles longer than 8 chars are cut: "quarterly_report.pdf" (20 chars) becomes
        // "quarterl..."; titles of 8 or fewer are kept whole.
        options.title = title.length() > 8 ? title.substring(0, 8) + "..." : title;
        setToolBar(R.id.toolbar, options);
        toolbar.findViewById(R.id.close).setOnClickListener(v -> finish());

        // A download already in progress when the screen opens starts in the busy state, so a
        // second one can't be started; the observers complete the update.
        if (message != null && message.getAttachStatus() == AttachStatusEnum.transferring) {
            progressLayout.setVisibility(View.VISIBLE);
            downloadBtn.setEnabled(false);
            onlinePreviewBtn.setEnabled(false);
        }
    }

    /**
     * Restores the idle state after a failure without changing the button label.
     */
    private void resetButtons() {
        progressLayout.setVisibility(View.GONE);
        downloadBtn.setEnabled(true);
        onlinePreviewBtn.setEnabled(true);
    }

    private void onDownloadComplete() {
        progressLayout.setVisibility(View.GONE);
        downloadBtn.setText("打开文件");
        downloadBtn.setEnabled(true);
        onlinePreviewBtn.setEnabled(true);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // The key must match the one written by start.
        message = (IMMessage) intent.getSerializableExtra("INTENT_EXTRA_DATA");
    }

    /**
     * Both name and icon come from the display name; FileIconHelper picks the icon resource from
     * it.
     */
    private void bindFileInfo() {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        if (fileAttachment != null) {
            fileNameView.setText(fileAttachment.getDisplayName());

            int resId = FileIconHelper.getIconResId(fileAttachment.getDisplayName());
            fileIconView.setImageResource(resId);
        }

    }

    /**
     * Asks the user to grant storage access in system settings; OK opens the app's details page,
     * cancel just dismisses.
     */
    public void authorizeDialog() {
        DialogHelper.createOkCancelDialog(
                this,
                "",
                String.format(getString(R.string.authorize_tips), "手机存储权限"),
                "去授权",
                "暂不授权",
                true,
                new DialogHelper.Callback2() {
                    @Override
                    public void doOkAction() {
                        getAppDetailSettingIntent();
                    }

                    @Override
                    public void doCancelAction() {
                    }
                }
        ).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_download_activity);
        // Order matters: message must be read before initViews and bindFileInfo use it, and the
        // observers are registered last, once the views they update exist.
        readIntentData();
        initViews();
        bindFileInfo();
        observeMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer instances so the service stops calling into this destroyed
        // activity.
        observeMessages(false);
    }

    /**
     * Passes the message as an extra under the key readIntentData reads back.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_DATA", message);
        intent.setClass(context, FileDownloadActivity.class);
        context.startActivity(intent);
    }

    /**
     * Registers when observe is true and unregisters when false, always toggling both observers
     * together.
     */
    private void observeMessages(boolean observe) {
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, observe);

        UcSTARSDKClient.getService(MsgServiceObserve.class).observeAttachmentProgress(attachmentProgressObserver, observe);
    }
}
