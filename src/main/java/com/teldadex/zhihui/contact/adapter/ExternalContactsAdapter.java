/*
 * Shows external contacts with a name, an avatar and up to two tag badges. Tapping the row opens
 * the contact's profile, and tapping remove starts a two-step removal. confirmRemove shows a
 * confirm dialog. On confirm, deleteContact shows a loading dialog and calls the server's
 * deleteExternalContacts endpoint through Retrofit. On response code 200 it removes the item from
 * the adapter data; any other result dismisses the dialog and shows a toast with the server
 * message or a generic error text.
 */
package com.teldadex.zhihui.contact.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;
import com.teldadex.zhihui.contact.model.ExternalContactsModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExternalContactsAdapter extends BaseQuickAdapter<ExternalContactsModel, BaseViewHolder> {

    /**
     * Held for starting the profile screen and for showing the confirm, loading and toast UI.
     */
    private Context context;

    public ExternalContactsAdapter(Context context, RecyclerView recyclerView, List<ExternalContactsModel> data) {
        super(recyclerView, R.layout.item_external_contacts, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExternalContactsModel externalContactsModel, final int index, boolean isSelected) {
        helper.setText(R.id.contactsName, externalContactsModel.getContactName());
        AvatarImageView imageView = (AvatarImageView) helper.getView(R.id.contactsAvatar);
        AvatarLoader loader = new AvatarLoader();
        // The avatar URL is built from getContact(), the same value passed to the profile screen
        // on tap.
        String avatarUrl = loader.buildAvatarUrl(externalContactsModel.getContact());
        loader.loadAvatar(avatarUrl, imageView);
        helper.getView(R.id.externalContactsLayout).setOnClickListener(v -> {
            UserProfilePlusActivity.start(context, externalContactsModel.getContact());
        });
        // The bind-time index is passed along, but the removal looks the item up again before
        // changing the list.
        helper.getView(R.id.removeContacts).setOnClickListener(v -> confirmRemove(index, externalContactsModel));
        // labelName is a comma-separated list, and each badge shows only when one entry exactly
        // equals its label. For example, "学生,X" shows tagStudent and hides tagBusinessManager,
        // while " 学生" with a leading space matches neither. An empty labelName hides both badges,
        // so a recycled row never keeps old badges.
        if (!StringUtils.isEmpty(externalContactsModel.getLabelName())) {
            List<String> tasgList = Arrays.asList(externalContactsModel.getLabelName().split(","));
            helper.setVisible(R.id.tagStudent, tasgList.contains("学生"));
            helper.setVisible(R.id.tagBusinessManager, tasgList.contains("商务经理"));
        } else {
            helper.setVisible(R.id.tagStudent, false);
            helper.setVisible(R.id.tagBusinessManager, false);
        }
    }

    private void confirmRemove(int index, ExternalContactsModel item) {

        // The prompt is the fixed text followed directly by the contact name, with no separator.
        String message = "确定移除" + item.getContactName();
        DialogHelper.createConfirmDialog(context, null, message, false, new DialogHelper.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                deleteContact(index, item);
            }

            @Override
            public void onCancel() {
                //取消
            }
        }).show();
    }

    /**
     * The base URL is rebuilt from AppConfig's host and port on every call, so a change to either
     * takes effect on the next removal.
     */
    private void deleteContact(int index, ExternalContactsModel item) {
        LoadingDialog.show(context, "");
        RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/")
                .create(RetrofitService.class)
                .deleteExternalContacts(item.getUri())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Both callbacks dismiss the loading dialog first, so it never stays open
                        // whatever the result.
                        LoadingDialog.dismiss();
                        // Retrofit leaves body() null for non-2xx statuses or empty bodies, and
                        // that case ends in the generic abnormal-data toast.
                        if (response != null && response.body() != null) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse.getCode() == 200) {
                                // The position is searched again rather than using the bind-time
                                // index, because rows may have moved or been removed while the
                                // request was running. If the item is already gone, indexOf
                                // returns -1 and nothing is removed.
                                int position = getData().indexOf(item);
                                if (position >= 0) {
                                    remove(position);
                                }
                            } else {
                                GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                            }
                        } else {
                            GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        LoadingDialog.dismiss();
                        // Covers network errors and response conversion failures.
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }
                });

    }
}
