/*
 * Lets the user repost a feed item with an optional comment and mentions, then sends the repost to
 * the server. onCreate reads the serialized DynamicModel from the intent and then calls initView,
 * loadForwardData and requestOrganizePermission in that order: initView wires the views,
 * loadForwardData fills the editor and preview card, and requestOrganizePermission asks the server
 * whether the user may post as the organization. articleAuthorType, parentArticleId and
 * originArticleId are shared state set by these steps and by onActivityResult, and releaseDynamic
 * sends all three in one request. On success it posts two RxBus events and closes.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.selector.helper.OptionFactory;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.utils.mentions.AitEditText;
import com.teldadex.sdk.uikit.utils.mentions.MentionSpans;
import com.teldadex.sdk.uikit.utils.mentions.model.MentionsUser;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.model.DynamicBodyModel;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.ReleaseDynamicRequest;
import com.teldadex.zhihui.main.model.UserInfoResp;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicForwardActivity extends UI {

    private TextView selectRoleView;
    private AitEditText contentEditText;
    private DynamicModel dynamicModel;
    private ImageView forwardImage;
    private TextView authorNameView;
    private TextView contentView;
    /**
     * Set once in initView from the current domain, and read later by requestOrganizePermission,
     * so initView must run before that request.
     */
    private boolean domainEmpty = true;
    /**
     * Author type sent with the repost: 0 is labelled "当前个人" (personal) and 1 "当前组织"
     * (organization) wherever the selector text is set.
     */
    private int articleAuthorType = 0;
    /**
     * parentArticleId is the item being reposted and originArticleId is the root item; reposting
     * repost A of article B gives parent = A and origin = B.
     */
    private long parentArticleId;
    private long originArticleId;

    private void initView(){
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);
        domainEmpty = TextUtils.isEmpty(RoleManagerUtil.getInstance().getDomain());
        selectRoleView = findViewById(R.id.tvSelectRole);
        contentEditText = findViewById(R.id.etDynamicContent);
        forwardImage = findViewById(R.id.forwardImage);
        authorNameView = findViewById(R.id.articleAuthorName);
        contentView = findViewById(R.id.articleContent);
        findViewById(R.id.tvReleaseAction).setOnClickListener(view -> releaseDynamic());
        selectRoleView.setOnClickListener(view -> {
            Intent intent = new Intent(this, DynamicBodySelectActivity.class);
            intent.putExtra("id_identify_type", articleAuthorType);
            // Request code 36 is matched in onActivityResult to read the chosen author type, and
            // the current type is passed in so the selector starts from it.
            startActivityForResult(intent, 36);
        });
        findViewById(R.id.imageAit).setOnClickListener(view -> {
            Option option = OptionFactory.createOption(null, 50);
            // 允许选择组织架构
            option.choiceDepart = true;
            // Request code 1 is matched in onActivityResult, which inserts one mention for each
            // returned account.
            LoginHelper.startContactSelector(this, option, 1);
        });
        showKeyboardDelayed(contentEditText);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit is applied, so mention ranges are shifted by the net length
                // change (after - count); replacing 2 characters with 5 at index 3 passes (3, 5,
                // 3). Edits that start at the end of the text skip the update.
                if(start < contentEditText.getText().length()) {
                    contentEditText.updateMentionRanges(start, start + count, after - count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void releaseDynamic(){
        // The text is read through getUploadFormatText rather than getText and is sent as a plain
        // string.
        CharSequence content = contentEditText.getUploadFormatText();
        LoadingDialog.show(this, "");
        // The base URL is rebuilt from AppConfig host and port on every send.
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        ReleaseDynamicRequest request = new ReleaseDynamicRequest();
        request.setChannelId("701");
        request.setArticleAuthorType(articleAuthorType);
        request.setArticleContent(content.toString());
        request.setOrignArticleId(originArticleId);
        request.setParentArticleId(parentArticleId);
        retrofitService.forwardArticle(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The loading dialog is dismissed first on both the failure and the response path,
                // so it never stays open after the call ends.
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                LoadingDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses or an empty body, and both
                // cases end up here.
                if(response.body() == null) {
                    GlobalToastUtils.showNormalShort(getResources().getString(R.string.abnormal_data));
                    return;
                }
                // Success is the code inside the body, not the HTTP status. Subscribers get the
                // forwarded model under "dynamic_share_status" and an empty string under
                // "refresh_dynamic_list". Any other code shows the server message and keeps the
                // screen open for a retry.
                if(response.body().code == 200) {
                    RxBus.getDefault().post(dynamicModel, "dynamic_share_status");
                    RxBus.getDefault().post("", "refresh_dynamic_list");
                    finish();
                } else {
                    GlobalToastUtils.showNormalShort(response.body().getMessage());
                }
            }
        });
    }

    private void loadForwardData(){
        // Without a model both ids stay 0 and the preview stays empty.
        if(dynamicModel == null) return;
        parentArticleId = dynamicModel.getArticleId();
        DynamicModel originModel = dynamicModel.getOrignArticleVO();
        // Type 5 with an origin means the item is itself a repost. Its comment is kept as
        // "//@author: text" after any new text, because the cursor moves to the start, and the
        // preview shows the root item. Otherwise the item is the root, so parent and origin ids
        // are equal.
        if(dynamicModel.getArticleType() == 5 && originModel != null){// 转发动态
            originArticleId = originModel.getArticleId();
            MentionsUser at = new MentionsUser(dynamicModel.getArticleAuthorName(), dynamicModel.getArticleAuthorType(), dynamicModel.getArticleAuthorId(), dynamicModel.getCreaterId());
            contentEditText.insertText("//");
            contentEditText.insertMention(at);
            contentEditText.insertText(": " + dynamicModel.getArticleContent());
            contentEditText.setSelection(0);
            bindArticle(originModel);
        } else {
            originArticleId = dynamicModel.getArticleId();
            bindArticle(dynamicModel);
        }
    }

    private void requestOrganizePermission(){
        String domain = RoleManagerUtil.getInstance().getDomain();
        // Returns early if the domain was empty at startup or is empty now; articleAuthorType then
        // stays 0 and the selector label is left as it was.
        if(domainEmpty || TextUtils.isEmpty(domain)){
            return;
        }
        LoadingDialog.show(this, "");
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        retrofitService.getUserInfo(AppConfig.getAccount()).enqueue(
                new Callback<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UserInfoResp>> call, Response<BaseResponse<UserInfoResp>> response) {
                        LoadingDialog.dismiss();
                        // Only a full response with a result updates the selector. Anything else
                        // just closes the dialog.
                        if(response != null && response.body() != null && response.body().getResult() != null){
                            boolean articleAdmin = response.body().getResult().isArticleAdmin();
                            selectRoleView.setEnabled(articleAdmin);
                            // Non-admins get a disabled selector dimmed to 0.7 alpha.
                            selectRoleView.setAlpha(articleAdmin ? 1 : 0.7f);
                            String content = "分享到：";
                            if(!domainEmpty) {
                                content += (articleAdmin ? "当前组织" : "当前个人");
                                // Admins default to posting as the organization (1) and everyone
                                // else to personal (0).
                                articleAuthorType = articleAdmin ? 1 : 0;
                            } else {
                                articleAuthorType = 0;
                                content += "当前个人";
                            }
                            selectRoleView.setText(content);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UserInfoResp>> call, Throwable e) {
                        // If the request fails, the author type falls back to personal and the
                        // selector is disabled.
                        selectRoleView.setText("分享到：当前个人");
                        articleAuthorType = 0;
                        selectRoleView.setEnabled(false);
                        LoadingDialog.dismiss();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for both request codes.
        if(data == null || resultCode != RESULT_OK) return;
        if(requestCode == 36){
            DynamicBodyModel bodyModel;
            if ((bodyModel = (DynamicBodyModel) data.getSerializableExtra("select_body")) != null) {
                articleAuthorType = bodyModel.type;
                // Only type 0 is labelled personal; any other value is labelled organization.
                String content = articleAuthorType == 0 ? "分享到：当前个人" : "分享到：当前组织";
                selectRoleView.setText(content);
            }
        } else if(requestCode == 1) {
            ArrayList<String> accounts = data.getStringArrayListExtra("RESULT_DATA");
            if(accounts != null && accounts.size() > 0) {
                for (String account : accounts) {
                    // Each account is looked up through the user info provider. The mention uses
                    // type 0 and the account string for both id fields, and mentions are inserted
                    // in list order.
                    UserInfoProvider.UserInfo userInfo = LoginHelper.getUserInfoProvider().getUserInfo(account);
                    MentionsUser at = new MentionsUser(userInfo.getName(), 0, userInfo.getAccount(), userInfo.getAccount());
                    contentEditText.insertMention(at);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_forward);
        // If the extra is missing, dynamicModel stays null and loadForwardData returns at once.
        if (getIntent().hasExtra("DynamicModel")) {
            dynamicModel = (DynamicModel) getIntent().getSerializableExtra("DynamicModel");
        }
        // The order matters: loadForwardData writes into views found by initView, and
        // requestOrganizePermission reads domainEmpty set there.
        initView();
        loadForwardData();
        requestOrganizePermission();
    }

    @Override
    protected void showKeyboardDelayed(final EditText editText) {
        // Focus is requested now, and the keyboard is shown 200 ms later only if the field still
        // has focus, so it does not open after focus has moved elsewhere.
        final View v = (null != editText) ? editText : null;
        if (v != null) {
            v.requestFocus();
        }

        getHandler().postDelayed(() -> {
            if (v != null && v.isFocused()) {
                showKeyboard(true);
            }
        }, 200);
    }


    /**
     * The model travels as a Serializable extra under "DynamicModel", the key onCreate checks.
     */
    public static void start(Context context, DynamicModel dynamicModel) {
        Intent intent = new Intent(context, DynamicForwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DynamicModel", dynamicModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The thumbnail depends on article type: type 1 with resources uses the first resource path,
     * type 2 uses the video cover, and anything else uses the author avatar. That includes type 1
     * with an empty resource list.
     */
    private void bindArticle(final DynamicModel model){
        if(model == null) return;
        authorNameView.setText("@" + model.getArticleAuthorName());
        contentView.setText(MentionSpans.toSpannable(model.getArticleContent(), this));
        if(model.getArticleType() == 1 && model.getResourceList().size() > 0){
            // 图片
            Glide.with(this).load(model.getResourceList().get(0).resPath).into(forwardImage);
        } else if(model.getArticleType() == 2){
            // 视频
            Glide.with(this).load(model.getVideoCover()).into(forwardImage);
        } else {
            Glide.with(this).load(model.getArticleAuthorImage()).into(forwardImage);
        }
    }
}
