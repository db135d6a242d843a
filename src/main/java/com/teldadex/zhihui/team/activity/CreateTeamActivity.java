/*
 * Lets the user name a new team and pick one of its marks, then returns those choices to the
 * calling activity as a result instead of creating the team itself. start() launches it for a
 * result with the team type and member ids as extras. onCreate reads them, builds the views, then
 * posts them to the server, which answers with a list of TeamMarkModel entries shown in the
 * RecyclerView. The first entry, or whichever row the user taps, sets teamType and fkDomain. The
 * create button checks the name, and returnResult() hands name, type and fkDomain back under the
 * keys RESULT_DATA, team_type and fkDomain.
 */
package com.teldadex.zhihui.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.team.TeamMarkAdapter;
import com.teldadex.zhihui.team.model.TeamMarkModel;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateTeamActivity extends UI implements View.OnClickListener {
    /**
     * Default type; onCreate overwrites it with the teamType extra before initView reads it.
     */
    private TeamTypeEnum teamType = TeamTypeEnum.Normal;

    // 标题栏
    private TextView titleView;

    // 群名称
    private EditText nameEdit;

    // 群标记
    private RecyclerView markList;
    /**
     * Replaced wholesale by the server's parsed list in loadTeamMarks; the row click handler reads
     * this field, so taps index into the latest list.
     */
    private List<TeamMarkModel> teamMarks = new ArrayList<>();
    private TeamMarkAdapter markAdapter;
    /**
     * Domain of the selected mark, passed back unchanged in the result; it stays null until a mark
     * is loaded or tapped.
     */
    private String fkDomain;

    // 创建按钮
    private TextView createButton;

    /**
     * Member ids from the start() extra, sent to the server as one comma-separated string when
     * loading marks.
     */
    private ArrayList<String> userIds;

    /**
     * Returns true when the text contains at least one character from the class, half-width or
     * full-width punctuation alike; find() searches anywhere, so "Team#1" matches on '#', while
     * "dev_team 1" passes, since underscore, space and the ASCII hyphen are not in the class.
     */
    private boolean hasSpecialChar(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Binds the views and wires the mark list before any data exists: the adapter starts on the
     * empty teamMarks list and is refilled by loadTeamMarks. The Advanced title, hint and button
     * text depend on teamType, so the intent extra must already have been read.
     */
    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);

        this.titleView = findView(R.id.title);
        this.nameEdit = findView(R.id.editName);

        this.markList = findView(R.id.teamMarkList);
        this.markAdapter = new TeamMarkAdapter(markList, teamMarks);
        markList.setAdapter(markAdapter);
        markList.addOnItemTouchListener(new OnItemClickListener<TeamMarkAdapter>() {
            @Override
            public void onItemClick(TeamMarkAdapter adapter, View view, int position) {
                // A tap adopts that row's type and domain and moves the highlight; the row's int
                // type is mapped back to the enum by typeOfValue.
                teamType = TeamTypeEnum.typeOfValue(teamMarks.get(position).getTeamType());
                fkDomain = teamMarks.get(position).getFkDomain();
                adapter.setSelectedPosition(position);
            }
        });

        this.createButton = findView(R.id.createButton);
        if (TeamTypeEnum.Advanced == teamType) {
            this.titleView.setText("创建高级群");
            this.nameEdit.setHint("（必填）请输入");
            this.createButton.setText("创建高级群");
        }
        createButton.setOnClickListener(this);

        findView(R.id.markHelp).setOnClickListener(this);
    }

    private void showMarkHelp() {
        String internal = "内部群：企业内部安全沟通群，仅限内部员工加入，离职员工自动退群。";
        String normal = "普通群：不受企业组织架构约束的群，您可以将不同架构内的好友拉入群内沟通。";
        SpannableStringBuilder help = new SpannableStringBuilder();
        help.append(internal);
        help.append("\n\n");
        help.append(normal);
        // Each span greys the description after a four-character label. The internal text is 32
        // characters, so 4..32 skips "内部群：". The two newlines put the normal text at 34, so 38..70
        // skips "普通群：" and runs to its end at 34+36. Editing either string means recomputing these
        // offsets.
        help.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 4, 32, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        help.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 38, 70, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ConfirmDialog dialog = DialogHelper.createConfirmDialog(this,
                null,
                help,
                getString(R.string.ok),
                true,
                null);
        dialog.show();
        dialog.setMessageGravity(Gravity.LEFT);
    }

    /**
     * The name is trimmed here as in onClick, so the caller receives exactly the string that
     * passed validation; team_type carries the enum itself as a Serializable extra.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("RESULT_DATA", nameEdit.getText().toString().trim());
        data.putExtra("team_type", teamType);
        data.putExtra("fkDomain", fkDomain);
        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_team_activity);
        // teamType
        teamType = (TeamTypeEnum) getIntent().getSerializableExtra("teamType");
        userIds = getIntent().getStringArrayListExtra("userIds");

        // initView needs teamType, and the callback in loadTeamMarks needs the adapter and button
        // created in initView, so this order matters.
        initView();

        loadTeamMarks();
    }

    /**
     * Posts an action/body envelope to the configured host and port; the body is itself a JSON
     * object serialised to a string and stored as one property, so the server receives nested JSON
     * text.
     */
    private void loadTeamMarks() {
        LoadingDialog.show(this, "");
        StringBuffer url = new StringBuffer("http://")
                .append(AppConfig.getServerHost())
                .append(":")
                .append(AppConfig.getServerPort())
                .append("/");
        RetrofitService service = RetrofitFactory.getRetrofit(url.toString()).create(RetrofitService.class);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "teamaddgettypes");
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("teamType", this.teamType.getValue());
        // ArrayList.toString gives "[a, b]"; cutting the first and last characters sends "a, b",
        // and an empty list sends an empty string.
        jsonBody.addProperty("userIds", this.userIds.toString().substring(1, this.userIds.toString().length() - 1));
        jsonObject.addProperty("body", String.valueOf(jsonBody));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        service.getTeamMark(requestBody).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                LoadingDialog.dismiss();
                BaseResponse<String> baseResponse = response.body();
                // Only a 200 code with a non-null result is applied; any other body just closes
                // the loading dialog and leaves the list empty, with no message.
                if (null != baseResponse && 200 == baseResponse.code && null != baseResponse.result) {
                    String result = baseResponse.result;
                    teamMarks = JSON.parseArray(result, TeamMarkModel.class);
                    markAdapter.setNewData(teamMarks);
                    // Highlights row 0 so the default selection matches the type and domain taken
                    // from it below; this is the one place the activity enables the create button,
                    // so the button keeps its layout state when the server returns no marks.
                    markAdapter.setSelectedPosition(0);
                    if (null != teamMarks && teamMarks.size() > 0) {
                        createButton.setEnabled(true);
                        teamType = TeamTypeEnum.typeOfValue(teamMarks.get(0).getTeamType());
                        fkDomain = teamMarks.get(0).getFkDomain();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createButton:
                String teamName = nameEdit.getText().toString().trim();
                // Both advanced kinds require a name; other types may submit an empty one, which
                // also skips the character check.
                if (TeamTypeEnum.AdvancedInner == teamType || TeamTypeEnum.Advanced == teamType) {
                    if (StringUtils.isEmpty(teamName)) {
                        GlobalToastUtils.showNormalShort(R.string.team_name_toast);
                        return;
                    }
                }

                if (!StringUtils.isEmpty(teamName) && hasSpecialChar(nameEdit.getText().toString().trim())) {
                    GlobalToastUtils.showNormalShort("不能包含特殊字符");
                    return;
                }

                returnResult();
                break;
            case R.id.markHelp:
                showMarkHelp();
                break;
            default:
                break;
        }
    }

    /**
     * The context is cast to Activity because the result must come back through
     * startActivityForResult; the extra keys must match those read in onCreate.
     */
    public static void start(Context context, ArrayList<String> userIds, TeamTypeEnum teamType, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CreateTeamActivity.class);
        intent.putExtra("teamType", teamType);
        intent.putExtra("userIds", userIds);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
