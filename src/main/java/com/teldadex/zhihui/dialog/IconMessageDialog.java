/*
 * Shows a centred message dialog with an icon, title and message taken from the constructor, each
 * hidden when absent, plus a cancel and a confirm button that both report to one ConfirmListener.
 * The constructor only stores values. The views are looked up and filled in onCreate, so
 * setConfirmListener and the stored texts take effect only if they are set before the dialog is
 * first shown.
 */
package com.teldadex.zhihui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.teldadex.zhihui.R;

/**
 * 确认对话框
 */
public class IconMessageDialog extends Dialog {
    /**
     * Looked up in onCreate, so it stays null until the dialog is first created.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    //点击选项回调接口
    private ConfirmListener cancelListener;
    //取消文本
    private String cancelText;
    //确定文本
    private String confirmText;
    //标题文本
    private String title;
    //内容文本
    private String message;
    //icon
    private int iconRes;

    //构造函数
    public IconMessageDialog(@NonNull Context context, int iconRes, String title, String message) {
        //设置样式主题
        super(context, R.style.dialog_default_style);
        // An iconRes of 0 means no icon, and onCreate then hides the image view.
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
    }

    //设置选项点击回调对象
    public void setConfirmListener(ConfirmListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    //对话框创建时初始化工作
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_icon);

        // Any failure while finding or filling views is printed and swallowed, so the dialog still
        // shows with whatever was set before the failure.
        try {
            View rootLayout = findViewById(R.id.llRootLayout);
            if (rootLayout != null) {
                ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                // The root width is 88% of the screen width. For example, a screen width of 1080
                // gives 1080 * 0.88 = 950.4, which the int cast truncates to 950.
                layoutParams.width = (int) (DensityUtils.getScreenWidth() * 0.88);
                rootLayout.setLayoutParams(layoutParams);
            }

            iconView = findViewById(R.id.iv_header_icon);
            titleView = findViewById(R.id.tv_title);
            messageView = findViewById(R.id.tv_message);

            if (iconRes == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setBackgroundResource(iconRes);
            }
            // TextUtils.isEmpty treats null and "" alike, so either one hides the view instead of
            // showing blank text.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }

            //取消按钮
            TextView cancelView = findViewById(R.id.tv_cancel);
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            cancelView.setOnClickListener(v -> {
                // Cancel closes the dialog before notifying the listener. The confirm handler
                // below only notifies, so the dialog stays open after confirm unless the listener
                // closes it.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClickCancel(v);
                }
            });

            //确定按钮
            TextView confirmView = findViewById(R.id.tv_confirm);
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            confirmView.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onClickConfirm(v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //点击选项回调接口
    public interface ConfirmListener {
        /**
         * Called after the dialog has already been dismissed.
         */
        void onClickCancel(View view);

        void onClickConfirm(View view);
    }
}
