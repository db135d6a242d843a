/*
 * Lists an organization's main members and lets the user delete a member or edit a member's public
 * duty. loadMembers runs on every onResume and replaces both the adapter data and the public
 * members field. Delete and duty edits each send the stored access token and the item's uri, show
 * a loading dialog, and on code 200 update the adapter at the tapped position; the server message
 * is shown in a toast in both cases. Each request builds its Retrofit service from the AppConfig
 * host and port over http. MainMemberAdapter reports taps back through OnMainMemberActionListener.
 */
package com.teldadex.zhihui.organization.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.ui.dialog.InputDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.adapter.MainMemberAdapter;
import com.teldadex.zhihui.organization.model.MainMemberModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizeMemberFragment extends Fragment implements MainMemberAdapter.OnMainMemberActionListener {
    private RecyclerView recyclerView;
    private MainMemberAdapter memberAdapter;

    /**
     * Holds the last list returned by a successful loadMembers and stays null until then.
     */
    public List<MainMemberModel> members;

    public static OrganizeMemberFragment newInstance(String domainDn) {
        OrganizeMemberFragment fragment = new OrganizeMemberFragment();
        Bundle args = new Bundle();
        // Stored under "organize_member_args" in the fragment arguments.
        args.putString("organize_member_args", domainDn);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organize_member, container, false);
        // recyclerView must be assigned before initView runs, because initView reads it.
        recyclerView = view.findViewById(R.id.rv_members);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on each resume, so changes made on other screens appear when
        // the user returns.
        loadMembers();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The admin flag is read once, when the view is created, and passed to the adapter.
        memberAdapter = new MainMemberAdapter(recyclerView, AppConfig.isAdmin());
        // The empty-state view is inflated once with a null parent and reused if initView runs
        // again on the same fragment instance.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_date_default, null);
        }
        memberAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setListener(this);
    }

    private View emptyView;

    //自定义dialog
    private InputDialog editDutyDialog;

    @Override
    public void onDeleteClick(View v, MainMemberModel item, int pos) {
        // The token is read from SDKSharedPreferences on every call rather than cached.
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        LoadingDialog.show(getActivity(), "删除中...");
        service.deleteMainMember(token, item.getUri()).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                // If the fragment is no longer added when the reply arrives, the dialog is left as
                // is and neither the list nor a toast is touched.
                if (isAdded()){
                    LoadingDialog.dismiss();
                    BaseResponse body = response.body();
                    if (body == null) {
                        GlobalToastUtils.showNormalShort(R.string.net_error);
                        return;
                    } else if (body.code == 200) {
                        memberAdapter.remove(pos);
                        memberAdapter.notifyDataSetChanged();
                    }
                    GlobalToastUtils.showNormalShort(body.message);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                if (isAdded()) {
                    LoadingDialog.dismiss();
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }
        });
    }

    @Override
    public void onChangePositionClick(View v, MainMemberModel item, int pos) {
        // Prevents a second dialog from opening while one is already showing.
        if (editDutyDialog != null && editDutyDialog.isShowing()) {
            return;
        }
        editDutyDialog = new InputDialog(getActivity());
        editDutyDialog.setTitleText("修改对外岗位");
        editDutyDialog.setHintText("请输入岗位名称");
        // A duty equal to "未设置" counts as no duty, so the input starts empty instead of holding
        // that text.
        editDutyDialog.setInputText(TextUtils.equals("未设置",item.getDuty())?"":item.getDuty());
        editDutyDialog.setMaxLength(12, false);
        editDutyDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        editDutyDialog.setNegativeButton(R.string.cancel, v1 -> {
            editDutyDialog.dismiss();
        });
        editDutyDialog.setPositiveButton(R.string.ok, v1 -> {
            String name = editDutyDialog.getInputText();
            // Empty input keeps the dialog open and shows a toast. Non-empty input starts the
            // request and closes the dialog at once, without waiting for the result.
            if (TextUtils.isEmpty(name)) {
                GlobalToastUtils.showNormalShort("请输入岗位名称");
                return;
            }
            updateDuty(item, pos, name);
            editDutyDialog.dismiss();
        });

        editDutyDialog.setCanceledOnTouchOutside(false);
        editDutyDialog.show();
    }


    public void loadMembers() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.getDomainMembers().enqueue(new Callback<BaseResponse<List<MainMemberModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<MainMemberModel>>> call, Response<BaseResponse<List<MainMemberModel>>> response) {
                BaseResponse<List<MainMemberModel>> body = response.body();
                // A reply counts as success only when both the body and its result are non-null.
                // Otherwise a null body shows the abnormal_data string and a non-null body shows
                // the server message.
                if (body != null && body.getResult() != null) {
                    members = body.getResult();
                    memberAdapter.setNewData(members);
                    memberAdapter.notifyDataSetChanged();
                } else {
                    if (isAdded()) {
                        GlobalToastUtils.showNormalShort(body == null ? getString(R.string.abnormal_data) : body.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<MainMemberModel>>> call, Throwable t) {
                LoadingDialog.dismiss();
                if (isAdded()) {
                    GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                }
            }
        });
    }

    /**
     * On code 200, the local model at pos is changed in place and notifyItemChanged redraws only
     * that row, so no reload is needed. pos is the position passed when the edit was opened.
     */
    private void updateDuty(MainMemberModel item, int pos, String name){
        String token = SDKSharedPreferences.getInstance().getAccessToken();
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        LoadingDialog.show(getActivity(), "修改中...");
        service.updateOrganizeDuty(token, item.getUri(), name).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismiss();
                BaseResponse body = response.body();
                if (body == null) {
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                    return;
                } else if (body.code == 200) {
                    MainMemberModel memberModel = memberAdapter.getItem(pos);
                    memberModel.setDuty(name);
                    memberAdapter.notifyItemChanged(pos);
                }
                GlobalToastUtils.showNormalShort(body.message);
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                if (isAdded()) {
                    LoadingDialog.dismiss();
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }
        });
    }

}
