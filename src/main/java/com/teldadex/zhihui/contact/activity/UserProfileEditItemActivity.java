/*
 * Reads the field type and current value from the intent and shows either the gender radio group
 * or the text box. Each save sends one key-value update, with a service built fresh from
 * AppConfig's host, port and account. Only a successful reply sets RESULT_OK with the new value
 * and closes the screen. Any failure shows a toast and leaves the screen open for another try.
 */
package com.teldadex.zhihui.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one field of the logged-in user's profile (type 1 nick, 2 gender, 6 signature, 8 job,
 * 9 introduction), saves it through the user update endpoint and hands the new value back under
 * the extra UserProfileSettingActivity reads.
 */
public class UserProfileEditItemActivity extends UI {

    /**
     * Also picks the server property and the result extra; any value other than 1, 2, 6 or 8,
     * including the default 0, is handled as the introduction.
     */
    private int type;
    private EditText valueEdit;
    private RadioGroup genderGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_edit_item);
        type = getIntent().getIntExtra("type", 0);
        String value = getIntent().getStringExtra("value");
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.user_profile_edit_title;
        setToolBar(R.id.toolbar, options);
        valueEdit = findViewById(R.id.etEditValue);
        genderGroup = findViewById(R.id.rgGender);
        if (type == 2) {
            valueEdit.setVisibility(View.GONE);
            genderGroup.setVisibility(View.VISIBLE);
            // Female is chosen only when value equals the decimal text of FEMALE's number;
            // anything else, null included, selects male.
            genderGroup.check(String.valueOf(GenderEnum.FEMALE.getValue()).equals(value) ? R.id.rbFemale : R.id.rbMale);
        } else if (!"未设置".equals(value)) {
            valueEdit.setText(value);
        }
        findViewById(R.id.tvSaveEdit).setOnClickListener(v -> save());
    }

    private void save() {
        // Gender travels as its enum number in decimal text so it fits the same String parameter;
        // other fields are trimmed, and an empty box is sent as an empty string.
        String value = type == 2
                ? String.valueOf((genderGroup.getCheckedRadioButtonId() == R.id.rbFemale ? GenderEnum.FEMALE : GenderEnum.MALE).getValue())
                : valueEdit.getText().toString().trim();
        // Example: type 8 sends property "duty" together with the type as "8".
        String property = type == 1 ? "name" : type == 2 ? "gender" : type == 6 ? "signature" : type == 8 ? "duty" : "introduce";
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .updateByKeyUserInfo(property, value, String.valueOf(type), AppConfig.getAccount())
                .enqueue(new Callback<Data>() {
                    // Retrofit on Android calls back on the main thread, so the toast, setResult
                    // and finish run here directly.
                    @Override
                    public void onResponse(Call<Data> call, Response<Data> response) {
                        Data body = response.body();
                        // Retrofit gives a null body for non-2xx replies, which shows the generic
                        // error text instead of a server message.
                        if (body == null || body.getCode() != Data.CODE_SUCCESS) {
                            GlobalToastUtils.showNormalShort(body != null ? body.getMessage() : getString(R.string.abnormal_data));
                            return;
                        }
                        Intent data = new Intent();
                        if (type == 2) {
                            // value was made by String.valueOf on an int in this branch, so
                            // parsing it returns that same number.
                            data.putExtra("gender", Integer.parseInt(value));
                        } else {
                            // Result keys differ from request properties: type 1 sends "name" but
                            // returns "nickname".
                            data.putExtra(type == 1 ? "nickname" : type == 6 ? "sign_name" : type == 8 ? "job_duty" : "introduce", value);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<Data> call, Throwable t) {
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }
                });
    }

    public static void start(Activity activity, int type, String value) {
        Intent intent = new Intent(activity, UserProfileEditItemActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        // The caller has to match request code 1000 in onActivityResult to receive the edited
        // value.
        activity.startActivityForResult(intent, 1000);
    }
}
