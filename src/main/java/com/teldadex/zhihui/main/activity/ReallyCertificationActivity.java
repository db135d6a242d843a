/*
 * Shows the current user's verified name and ID number. onCreate inflates the layout and calls
 * initView, which finds the two text views and requests the real-name info behind a loading
 * dialog. Both fields are filled only when the response has code 200 and a non-null result, each
 * passed through StringUtils.formatForDisplay. start launches the screen with no extras.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.model.RealauthInfoModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReallyCertificationActivity extends UI {

    private TextView nameText;
    private TextView idText;
    /**
     * Assigned only in the success branch of loadRealauthInfo.
     */
    private RealauthInfoModel realauthInfo;

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);

        nameText = findViewById(R.id.tvReallyName);
        idText = findViewById(R.id.tvReallyID);

        loadRealauthInfo();
    }


    private void loadRealauthInfo() {
        // Shown before the request. Both onResponse and onFailure dismiss it.
        LoadingDialog.show(this, "");
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        Call<BaseResponse<RealauthInfoModel>> call = service.realauthInfo();
        call.enqueue(new Callback<BaseResponse<RealauthInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<RealauthInfoModel>> call, Response<BaseResponse<RealauthInfoModel>> response) {
                LoadingDialog.dismiss();
                BaseResponse<RealauthInfoModel> result = response.body();
                // On any other code, or on failure, the two text views keep whatever the layout
                // gave them.
                if (result != null && result.getCode() == 200) {
                    if (result.getResult() != null) {
                        realauthInfo = result.getResult();
                        nameText.setText(StringUtils.formatForDisplay(realauthInfo.getName()));
                        idText.setText(StringUtils.formatForDisplay(realauthInfo.getIdCard()));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RealauthInfoModel>> call, Throwable t) {
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_really_certification);
        initView();
    }

    /**
     * No extras are needed, since the screen fetches its own data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReallyCertificationActivity.class);
        context.startActivity(intent);
    }
}
