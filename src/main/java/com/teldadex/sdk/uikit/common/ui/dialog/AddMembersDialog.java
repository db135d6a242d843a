/*
 * Confirmation dialog for adding members, with text chosen by team type. For Corp teams it says
 * people outside the organization cannot be added and shows a single confirm button. Otherwise it
 * warns that the group will stop being internal and offers both cancel and confirm. Cancel only
 * dismisses. Confirm dismisses and calls the OnConfirmListener, but does nothing at all while no
 * listener is set.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;

public class AddMembersDialog extends Dialog implements View.OnClickListener {

    private TeamTypeEnum teamType;

    public AddMembersDialog(@NonNull Context context, TeamTypeEnum teamType) {
        // teamType is assigned after the theme constructor returns; it must be set before
        // onCreate, which picks the texts from it.
        this(context, R.style.dialog_default_style);
        this.teamType = teamType;
    }

    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            this.dismiss();
        } else if (v.getId() == R.id.tvConfirm) {
            // With no listener a confirm tap leaves the dialog open. Otherwise it is dismissed
            // before the callback runs.
            if (listener != null) {
                this.dismiss();
                listener.onClickConfirm(v);
            }
        }
    }

    /**
     * Built this way, teamType stays null, and onCreate then takes the non-Corp branch.
     */
    public AddMembersDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_members);

        // Makes the card 88% of the screen width, so a 1080-pixel screen gives 950 pixels after
        // truncation. If the view has no layout params, the exception is printed and the XML width
        // stays.
        try {
            View llAddMembers = findViewById(R.id.llAddMembers);
            if (llAddMembers != null) {
                ViewGroup.LayoutParams layoutParams = llAddMembers.getLayoutParams();
                layoutParams.width = (int) (DensityUtils.getScreenWidth() * 0.88);
                llAddMembers.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Corp case hides cancel and its divider, leaving a single confirm button.
        if (teamType == TeamTypeEnum.Corp) {
            ((TextView) findViewById(R.id.content)).setText("该群组为组织内部全员群，无法添加组织外部人员");
            findViewById(R.id.tvCancel).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvConfirm)).setText("确定");
        } else {
            ((TextView) findViewById(R.id.content)).setText("添加人员中包含了组织外成员，添加后组织类型将变更为非内部群。");
            findViewById(R.id.tvCancel).setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvConfirm)).setText("确定添加");
        }
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    public interface OnConfirmListener {
        void onClickConfirm(View v);
    }
}
