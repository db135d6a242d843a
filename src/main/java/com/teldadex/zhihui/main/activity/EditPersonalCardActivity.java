/*
 * Lets the user edit a personal business card: the card arrives as an intent extra, its fields
 * fill the form, and saving validates the email, copies the form back into the card and posts it
 * to the server. onCreate fills the form, starts the region request, builds the work-place and
 * organization pickers, then requests the user's organizations. Both list responses arrive
 * asynchronously and feed the pickers built in onCreate. Picking an organization resets the job
 * field and starts a third request that overwrites work place and detailed address. Every request
 * builds its own Retrofit service against an http base URL made from the configured server host
 * and port.
 */
package com.teldadex.zhihui.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.EmailValidator;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.BusinessCardModel;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.contact.model.ProvinceInfoModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改个人名片页
 */
public class EditPersonalCardActivity extends UI implements View.OnClickListener {

    /**
     * The card being edited; it comes from the "businessCardModel" extra or is a new empty card,
     * and submitCard copies the form into it before updateCardInfo sends the whole object.
     */
    private BusinessCardModel businessCard;

    private TextView organizeNameText;
    private EditText jobNameEdit;
    private EditText emailEdit;
    private TextView workPlaceText;
    private EditText detailAddressEdit;

    private OptionsPickerView organizePicker;
    private OptionsPickerView workPlacePicker;

    /**
     * Stays null until loadJoinedOrganizes succeeds, and the organization picker ignores
     * selections while it is null. Picker row 0 is a "暂无组织" entry, so picker row n maps to element
     * n-1 here.
     */
    private List<JoinedOrganizeModel> joinedOrganizes; // 已加入的组织列表
    /**
     * Filled only by a successful region response; onClick treats an empty list as "regions not
     * loaded yet".
     */
    private List<ProvinceInfoModel> provinces = new ArrayList<>();
    /**
     * These three lists are indexed in parallel: provinceNames[i], cityNames[i][j] and
     * areaNames[i][j][k] describe the same province, city and area, which is the shape the
     * three-column picker and its listener expect.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_edit_personal_card);
        initView();
        // The region callback calls workPlacePicker.setPicker, so showWorkPlacePicker must have
        // assigned the picker by the time that response is handled.
        loadAreaData(); // 加载地域信息列表
        showWorkPlacePicker();
        showOrganizePicker();
        loadJoinedOrganizes();
    }

    private void initView() {
        // A missing extra falls back to an empty card, so the getters below and the setters in
        // submitCard have an object to work on.
        businessCard = (BusinessCardModel) getIntent().getSerializableExtra("businessCardModel");
        if (businessCard == null) {
            businessCard = new BusinessCardModel();
        }
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        findViewById(R.id.tvSaveCard).setOnClickListener(this);
        findViewById(R.id.llCardOrganizeName).setOnClickListener(this);
        findViewById(R.id.llCardWorkPlace).setOnClickListener(this);
        organizeNameText = findViewById(R.id.tvCardOrganizeName);
        jobNameEdit = findViewById(R.id.etCardJobName);
        emailEdit = findViewById(R.id.etCardEmail);
        workPlaceText = findViewById(R.id.tvCardWorkPlace);
        detailAddressEdit = findViewById(R.id.etCardDetailAddress);
        // 显示名片信息
        organizeNameText.setText(businessCard.getDomainName());
        jobNameEdit.setText(businessCard.getOutDuty());
        // "暂无邮箱" is the stored placeholder for "no email"; the form shows it as an empty field,
        // and submitCard turns an empty field back into the placeholder.
        emailEdit.setText("暂无邮箱".equals(businessCard.getEmail()) ?
                "" : businessCard.getEmail());
        workPlaceText.setText(businessCard.getWorkArea());
        detailAddressEdit.setText(businessCard.getAddress());
    }

    /**
     * “我的组织”选择器
     */
    private void showOrganizePicker() {
        // 选项选择器初始化
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A selection made before the organization list has loaded is dropped without
                // changing the form.
                if (joinedOrganizes != null) {
                    // Row 0 is the prepended "no organization" entry, so picking it also clears
                    // the work place, detailed address and job fields.
                    if (options1 == 0) {
                        organizeNameText.setText("暂无组织");
                        workPlaceText.setText("");
                        detailAddressEdit.setText("");
                        jobNameEdit.setText("");
                    } else {
                        // Shift by one for the prepended row: picker row 2 reads
                        // joinedOrganizes.get(1).
                        JoinedOrganizeModel joinedOrganizeModel = joinedOrganizes.get(options1 - 1);
                        organizeNameText.setText(joinedOrganizeModel.getDomainName());
                        if (joinedOrganizeModel.getDutys() != null && joinedOrganizeModel.getDutys().size() > 0) {
                            // The organization's duties are joined into one string for the job
                            // field; a null or empty duty list clears the field.
                            jobNameEdit.setText(StringUtils.join(joinedOrganizeModel.getDutys()));
                        } else {
                            jobNameEdit.setText("");
                        }
                        // Work place and detailed address are filled later by this request's
                        // callback, not here.
                        loadOrganizeInfo(joinedOrganizeModel.getDomainUri());
                    }
                }
            }
        });
        pickerBuilder.setSubmitText("确定");
        pickerBuilder.setCancelText("取消");
        pickerBuilder.setTitleText("组织选择");
        pickerBuilder.setSubCalSize(15);
        pickerBuilder.setTitleSize(16);
        pickerBuilder.setTitleColor(getResources().getColor(R.color.color_black_333333));
        pickerBuilder.setSubmitColor(getResources().getColor(R.color.main_color_4876F9));
        pickerBuilder.setCancelColor(getResources().getColor(R.color.color_grey_999999));
        pickerBuilder.setTitleBgColor(getResources().getColor(R.color.bg_main_color));
        pickerBuilder.setBgColor(getResources().getColor(R.color.white));
        pickerBuilder.setContentTextSize(16);
        pickerBuilder.setLineSpacingMultiplier(2.2f);
        // With outside-cancel off, tapping the dimmed area does not close the picker; only the
        // buttons or a selection do.
        pickerBuilder.setOutSideCancelable(false);
        pickerBuilder.setCyclic(false, false, false);
        pickerBuilder.isDialog(false);
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setItemVisibleCount(5);
        // This later call replaces the isDialog(false) above, so the picker is built in dialog
        // mode and getDialog below returns the dialog to restyle.
        pickerBuilder.isDialog(true);
        pickerBuilder.isRestoreItem(false);
        organizePicker = pickerBuilder.build();

        // The container is stretched to full width with zero side margins and pinned to the
        // bottom, so the dialog acts as a bottom sheet that slides in and dims the screen behind
        // it by 30%.
        Dialog dialog = organizePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            organizePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * 加载地域信息列表
     */
    private void loadAreaData() {
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(
                "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        // The progress dialog is dismissed on every outcome, including an empty result, so the
        // screen is never left blocked.
        LoadingDialog.show(this, "", false); // 显示加载进度条
        retrofitService.queryAreaData(true)
                .enqueue(new Callback<BaseResponse<List<ProvinceInfoModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<ProvinceInfoModel>>> call,
                                           Response<BaseResponse<List<ProvinceInfoModel>>> response) {
                        BaseResponse<List<ProvinceInfoModel>> baseResponseDto = response.body();
                        // A null body or a missing or empty result leaves all lists empty, which
                        // makes a later tap on the work-place row retry this request.
                        if (baseResponseDto != null && baseResponseDto.getResult() != null && baseResponseDto.getResult().size() > 0) {
                            provinces.addAll(baseResponseDto.getResult());
                            for (ProvinceInfoModel province : baseResponseDto.getResult()) {
                                provinceNames.add(province.getName());
                                // Each province's cities and areas are flattened into name lists,
                                // and entries named "全部" are skipped. Example: cities [全部, A, B]
                                // give cityNameList [A, B] and two area lists, one for A and one
                                // for B.
                                List<ProvinceInfoModel.CityInfoModel> cityInfos = province.getSubList();
                                if (cityInfos != null && cityInfos.size() > 0) {
                                    ArrayList<String> cityNameList = new ArrayList<>();
                                    ArrayList<ArrayList<String>> areaNameList = new ArrayList<>();

                                    for (ProvinceInfoModel.CityInfoModel cityInfo : cityInfos) {
                                        if (TextUtils.equals("全部", cityInfo.getName())) { // 去除所有
                                            continue;
                                        }
                                        cityNameList.add(cityInfo.getName());

                                        List<ProvinceInfoModel.AreaInfoModel> areaInfos = cityInfo.getSubList();
                                        // An area list is added even when empty, so areaNameList
                                        // stays aligned with cityNameList; an empty list tells the
                                        // picker listener to stop at city level.
                                        ArrayList<String> areaList = new ArrayList<>();
                                        if (areaInfos != null && areaInfos.size() > 0) {
                                            for (ProvinceInfoModel.AreaInfoModel areaInfo : areaInfos) {
                                                if (TextUtils.equals("全部", areaInfo.getName())) { // 去除所有
                                                    continue;
                                                }
                                                areaList.add(areaInfo.getName());
                                            }
                                        }
                                        areaNameList.add(areaList);
                                    }

                                    cityNames.add(cityNameList);
                                    areaNames.add(areaNameList);
                                } else {
                                    // A province without cities still gets empty entries, so index
                                    // i stays aligned across all three lists and the listener
                                    // shows only the province name.
                                    cityNames.add(new ArrayList<String>());
                                    areaNames.add(new ArrayList<ArrayList<String>>());
                                }
                            }
                            // If setPicker throws IndexOutOfBoundsException, the error is only
                            // printed, and the loading dialog below is still dismissed.
                            try {
                                workPlacePicker.setPicker(provinceNames, cityNames, areaNames);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                        // Dismissal runs on every path through onResponse, whether or not usable
                        // data arrived.
                        LoadingDialog.dismiss(); // 关闭加载进度条
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<ProvinceInfoModel>>> call,
                                          Throwable t) {
                        LoadingDialog.dismiss(); // 关闭加载进度条
                        GlobalToastUtils.showNormalShort( "区域列表请求失败");
                    }
                });
    }

    /**
     * “我的组织”列表信息的请求
     */
    private void loadJoinedOrganizes() {
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        retrofitService.getUserDomains()
                .enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call,
                                           Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                        BaseResponse<List<JoinedOrganizeModel>> baseResponseDto = response.body();
                        if (baseResponseDto != null && baseResponseDto.getResult() != null) {
                            if (baseResponseDto.getResult() != null) {
                                // The names start with "暂无组织" so that picker row n lines up with
                                // joinedOrganizes element n-1. An empty result still yields a
                                // one-row picker offering only that entry.
                                joinedOrganizes = baseResponseDto.getResult();
                                List<String> organizeNames = new ArrayList<>();
                                organizeNames.add("暂无组织");
                                for (JoinedOrganizeModel joinedOrganizeModel : joinedOrganizes) {
                                    organizeNames.add(joinedOrganizeModel.getDomainName());
                                }
                                organizePicker.setPicker(organizeNames);
                                if (organizeNames.size() > 0) {
                                    // The initial highlight is the middle row: 3 organizations
                                    // give 4 names, so row 4/2 = 2 is preselected, which is the
                                    // second organization.
                                    organizePicker.setSelectOptions(organizeNames.size() / 2);
                                }
                                // Returning here skips the error toast below, which is reached
                                // only when the body or its result is null.
                                return;
                            }
                        }
                        GlobalToastUtils.showNormalShort(getResources().getString(R.string.abnormal_data));
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call,
                                          Throwable t) {
                        GlobalToastUtils.showNormalShort(getResources().getString(R.string.request_failed));
                    }
                });
    }

    /**
     * 提交名片信息
     */
    private void submitCard() {
        // Organization and work place are read from the text views the pickers write to; the other
        // three come from user-editable fields. All values are trimmed.
        String organizeName = organizeNameText.getText().toString().trim();
        String jobName = jobNameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String detailAddress = detailAddressEdit.getText().toString().trim();
        String workPlace = workPlaceText.getText().toString().trim();
        // An empty email is allowed. A non-empty email that fails validation stops the save before
        // anything on the card changes.
        if(!StringUtils.isEmpty(email)) {
            if(!EmailValidator.isValid(email)) {
                GlobalToastUtils.showNormalShort("邮箱格式不对");
                return;
            }
        }
        businessCard.setDomainName(organizeName);
        businessCard.setOutDuty(jobName);
        // Keeps the same placeholder convention as initView, so an empty field is saved as "暂无邮箱".
        businessCard.setEmail(StringUtils.isEmpty(email) ? "暂无邮箱" : email);
        businessCard.setWorkArea(workPlace); // 地址显示
        businessCard.setAddress(detailAddress); // 详细地址
        updateCardInfo();
    }
    /**
     * 提交名片信息
     */
    private void updateCardInfo() {
        LoadingDialog.show(this, "");
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(
                "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        // The whole card is sent, including fields this screen does not show, as they were in the
        // extra.
        retrofitService.updateBusinessCardInfo(businessCard)
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call,
                                           Response<BaseResponse<String>> response) {
                        LoadingDialog.dismiss();
                        if (response != null && response.body() != null) {
                            BaseResponse<String> baseResponse = response.body();
                            // Only code 200 counts as saved. RESULT_OK tells the launching screen
                            // the card changed before this one closes; any other code shows the
                            // server's message and keeps the form open for another try.
                            if (baseResponse.getCode() == 200) {
                                GlobalToastUtils.showNormalShort("保存成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                            }
                        } else {
                            // Retrofit gives a null body for non-2xx HTTP responses, so those land
                            // here as "abnormal data" rather than as onFailure.
                            GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in initView reach this switch.
        switch (v.getId()) {
            case R.id.tvSaveCard:
                submitCard();
                break;
            case R.id.llCardOrganizeName:
                showKeyboard(false);
                if (organizePicker != null) {
                    organizePicker.show();
                }
                break;
            case R.id.llCardWorkPlace:
                showKeyboard(false);
                // An empty province list means the region request failed or returned nothing.
                // Tapping retries it instead of opening an empty picker, so the user must tap
                // again once it arrives.
                if(provinces.size() == 0) {
                    loadAreaData();
                } else {
                    workPlacePicker.show();
                }
                break;
        }
    }

    /**
     * “我的组织”信息请求
     */
    private void loadOrganizeInfo(String domainUri) {
        // Both callbacks dismiss the progress dialog. A failed request, or a response without a
        // result, clears work place and detailed address so they don't show the previous
        // organization's values.
        LoadingDialog.show(this, ""); // 显示加载进度条
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        retrofitService.requestOrganizeInfo(domainUri)
                .enqueue(new Callback<BaseResponse<OrganizeInfoModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<OrganizeInfoModel>> call,
                                           Response<BaseResponse<OrganizeInfoModel>> response) {
                        LoadingDialog.dismiss();
                        BaseResponse<OrganizeInfoModel> baseResponseDto = response.body();
                        showOrganizeInfo(baseResponseDto);
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<OrganizeInfoModel>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        workPlaceText.setText("");
                        detailAddressEdit.setText("");
                    }
                });
    }

    /**
     * 显示公司信息
     */
    private void showOrganizeInfo(BaseResponse<OrganizeInfoModel> baseResponseDto) {
        if (baseResponseDto != null && baseResponseDto.getResult() != null) {
            OrganizeInfoModel organizeInfo = baseResponseDto.getResult();
            // Uses the same space-separated "province city area" format that the work-place picker
            // writes, so both sources fill the field the same way.
            workPlaceText.setText(organizeInfo.getProvince() + " " + organizeInfo.getCity() + " " + organizeInfo.getArea()); // 地址显示
            detailAddressEdit.setText(organizeInfo.getAddress()); // 详细地址
        } else {
            workPlaceText.setText("");
            detailAddressEdit.setText("");
        }
    }


    /**
     * 工作所在地选择器
     */
    private void showWorkPlacePicker() {
        // 选项选择器初始化
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indices read the parallel lists built in loadAreaData. A province with
                // no cities gives just its name, a city with no areas gives "province city", and
                // otherwise the result is "province city area".
                ArrayList<String> cityList = cityNames.get(options1);
                if (cityList.isEmpty()) {
                    workPlaceText.setText(provinceNames.get(options1));
                    return;
                }
                // Reached only when the province has cities, so options2 indexes a city that has
                // its own, possibly empty, area list.
                ArrayList<String> areaList = areaNames.get(options1).get(options2);
                if (areaList.isEmpty()) {
                    workPlaceText.setText(provinceNames.get(options1) + " " + cityList.get(options2));
                    return;
                }
                String addressStr = provinceNames.get(options1) + " " + cityList.get(options2) + " " + areaList.get(options3);
                workPlaceText.setText(addressStr);
            }
        });
        pickerBuilder.setSubmitText("确定");
        pickerBuilder.setCancelText("取消");
        // Configured the same as the organization picker apart from the title; the listener above
        // and the columns filled by loadAreaData's callback are what differ.
        pickerBuilder.setTitleText("城市选择");
        pickerBuilder.setSubCalSize(15);
        pickerBuilder.setTitleSize(16);
        pickerBuilder.setTitleColor(getResources().getColor(R.color.color_black_333333));
        pickerBuilder.setSubmitColor(getResources().getColor(R.color.main_color_4876F9));
        pickerBuilder.setCancelColor(getResources().getColor(R.color.color_grey_999999));
        pickerBuilder.setTitleBgColor(getResources().getColor(R.color.bg_main_color));
        pickerBuilder.setBgColor(getResources().getColor(R.color.white));
        pickerBuilder.setContentTextSize(16);
        pickerBuilder.setLineSpacingMultiplier(2.2f);
        pickerBuilder.setOutSideCancelable(false);
        pickerBuilder.setCyclic(false, false, false);
        pickerBuilder.isDialog(false);
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.setItemVisibleCount(5);
        pickerBuilder.isDialog(true);
        pickerBuilder.isRestoreItem(false);
        workPlacePicker = pickerBuilder.build();

        // Same bottom-sheet restyling as the organization picker: full width, pinned to the
        // bottom, slide animation, and the background dimmed by 30%.
        Dialog dialog = workPlacePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            workPlacePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

}
