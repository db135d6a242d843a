/*
 * Loads work-status names and logos from app resources, builds a Retrofit service from the
 * configured server host and port, and wraps three asynchronous calls: list, set and detail. The
 * list call reads a JSON object with optional selectedId and data fields and converts data into
 * WorkStatusVO items with Gson. It then runs ensureDefaultStatus, which adds the placeholder entry
 * and resolves logos, and findSelected, which marks the chosen item; that item is cached in
 * SPUtils. The constructor loads resources before building the service, and the list helpers need
 * statusNames to be loaded. Every outcome reaches the caller only through the supplied callbacks.
 */
package com.teldadex.zhihui.repository;

import android.content.Context;
import android.content.res.TypedArray;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.bean.WorkStatusDetailVO;
import com.teldadex.zhihui.bean.WorkStatusVO;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WorkStatusRepository implements Provider{
    Context context;
    /**
     * Indexed in parallel with logos; its last element is the name of the placeholder entry that
     * ensureDefaultStatus guarantees.
     */
    public String[] statusNames; // 工作状态的名称
    public TypedArray logos; // 工作状态的logo
    Retrofit retrofit;
    RetrofitService service;

    public WorkStatusRepository(Context context) {
        this.context = context;
        loadResources();
        initRetrofit();
    }

    public void loadResources() {
        // The TypedArray is kept as a field because resolveLogo reads it for every item of each
        // list response.
        logos = context.getResources().obtainTypedArray(R.array.work_status_pic);
        context.getResources().getStringArray(R.array.work_status_id);
        statusNames = context.getResources().getStringArray(R.array.work_status_chinese);
    }

    public void initRetrofit() {
        String url = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        retrofit = RetrofitFactory.getRetrofit(url);
        service = retrofit.create(RetrofitService.class);
    }

    public void resolveLogo(WorkStatusVO vo) {
        // Linear search by name; the first match takes the logo at the same index of logos, or -1
        // when that slot holds no resource. Without a match the item's logo is left unchanged.
        for (int i = 0; i < statusNames.length; i++) {
            if (statusNames[i].equals(vo.getName())) {
                vo.setLogo(logos.getResourceId(i, -1));
                break;
            }
        }
    }

    /**
     * 保证存在一个【未设置】，
     * 通过接口获取的数据中已经含有【未设置】的，则不处理去修改
     * 没有则处理
     */
    public void ensureDefaultStatus(List<WorkStatusVO> list, String selectedId) {
        boolean isSet = false; // 默认是没有【未设置】
        for (WorkStatusVO vo : list) {
            // Compares against the last name, so statusNames must be non-empty; a match at any
            // position in the list counts.
            if (statusNames[statusNames.length - 1].equals(vo.getName())) {
                isSet = true;
            }
            // Logos are resolved for every received item, including a placeholder sent by the
            // server, before anything is appended.
            resolveLogo(vo); // 解析各个状态的logo
        }

        // 若果没有则增加一个状态为【未设置】的项目
        if (!isSet) {
            WorkStatusVO vo = new WorkStatusVO();
            vo.setLogo(-1);
            // Selected only when selectedId is null or empty; with "" the later findSelected call
            // also matches this entry, because its id is "".
            vo.setSelected(StringUtils.isEmpty(selectedId));
            vo.setId("");
            vo.setName(statusNames[statusNames.length - 1]);
            // Appended last and never passed through resolveLogo, so its logo stays -1.
            list.add(vo);
        }
    }

    public WorkStatusVO findSelected(List<WorkStatusVO> list, String selectId) {
        WorkStatusVO selected = null;
        // A null list or a null id returns null and leaves all selection flags unchanged.
        if (list == null || selectId == null) return null;
        for (int j = 0; j < list.size(); j++) {
            // Every item is rewritten: matches become selected and all others deselected. With
            // duplicate ids each match is flagged and the last one is returned; with no match the
            // method returns null and all flags are cleared.
            if (selectId.equals(list.get(j).getId())) {
                selected = list.get(j);
                list.get(j).setSelected(true);
            } else {
                list.get(j).setSelected(false);
            }
        }
        return selected;
    }

    /**
     * Sends username and clientType "0". Read errors, parse errors and transport failures all
     * reach onError as a message string.
     */
    public void getWorkStatusList(String account, final BiCallback<List<WorkStatusVO>, WorkStatusVO> onSuccess, final ValueCallback2<String> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("clientType", "0");

        service.getWorkStatusList(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.a("requestSetWorkStatus", response.toString());
                try {
                    // Retrofit leaves body() null for non-2xx responses, so HTTP errors land in
                    // the empty-list branch.
                    if (response.body() != null) {
                        String json = response.body().string();
                        LogUtils.a("body : " + json);
                        List<WorkStatusVO> list = null;
                        try {
                            JSONObject root = new JSONObject(json);
                            // 获取selectedId
                            String selectedId = "";
                            // A missing selectedId stays "", which leads findSelected to pick an
                            // appended placeholder entry.
                            if (root.has("selectedId")) {
                                selectedId = root.getString("selectedId");
                            }
                            WorkStatusVO vo = null;
                            if (root.has("data")) {
                                // data is taken back out as raw JSON text and parsed separately by
                                // Gson into WorkStatusVO objects.
                                json = root.getString("data");
                                list = GsonUtils.fromJson(json, new TypeToken<List<WorkStatusVO>>() {
                                }.getType());
                                // A null Gson result, for example when data is the literal null,
                                // becomes a JSONException so it takes the same error path as
                                // malformed JSON.
                                if (list == null) throw new JSONException("data is null");

                                // 保证存在一个【未设置】，
                                ensureDefaultStatus(list, selectedId);

                                // The cache key is "work_status" plus AppConfig.getAccount(), not
                                // the account argument; it holds the selected item as JSON, or ""
                                // when nothing matches.
                                if (selectedId != null) {
                                    vo = findSelected(list, selectedId);
                                    if (vo != null) {
                                        SPUtils.getInstance().put("work_status" + AppConfig.getAccount(),
                                                GsonUtils.toJson(vo));
                                    } else {
                                        SPUtils.getInstance().put("work_status" + AppConfig.getAccount(),
                                                "");
                                    }
                                } else {
                                    SPUtils.getInstance().put("work_status" + AppConfig.getAccount(), "");
                                }
                            }
                            // Also reached when there is no data field; then both arguments are
                            // null and the cache is not written.
                            onSuccess.invoke(list, vo);
                            LogUtils.a("requestWorkStatus success!");
                        } catch (JSONException | JsonSyntaxException e) {
                            e.printStackTrace();
                            onError.invoke("解析工作状态列表异常!");
                            LogUtils.a("解析工作状态列表异常");
                        }
                    } else {
                        onError.invoke("工作状态列表为空!");
                        LogUtils.a("工作状态列表为空");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError.invoke("解析工作状态列表异常!");
                    LogUtils.a("解析工作状态列表异常");
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                // Called for transport-level failures such as no connection, not for HTTP error
                // codes.
                LogUtils.e("requestWorkStatus fail!", t.getMessage());
                onError.invoke("requestWorkStatus fail! ");
            }
        });
    }

    /**
     * Any non-null body counts as success; its content is only logged. An IOException while
     * reading it is reported through onError.
     */
    public void setWorkStatus(String account, String targetId, String targetPid, final Action action, final ValueCallback2<String> onError) {
        LogUtils.a("account : " + account + "  targetId : " + targetId + " targetPid : " + targetPid);
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("clientType", "0");
        // targetId 与 targetPid 交叉传递
        params.put("targetId", targetPid);
        params.put("targetPid", targetId);
        // HTTP error codes leave body() null, so they also end in onError; reading the body with
        // string() consumes it.
        service.setWorkStatus(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.a("requestSetWorkStatus", response.toString());
                try {
                    if (response.body() != null) {
                        LogUtils.a("body : " + response.body().string());
                        action.onSuccess();
                    } else {
                        onError.invoke("设置工作状态失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError.invoke("设置工作状态失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.a("setWorkStatus fail!");
                LogUtils.e(t);
                onError.invoke("设置工作状态失败");
            }
        });
    }

    public void getWorkStatusDetail(String account, String workStatusId, final ValueCallback2<WorkStatusDetailVO> onSuccess, final ValueCallback2<String> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("clientType", "0");
        params.put("workstatusId", workStatusId);
        service.getWorkStatusDetailInfo(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.a("getWorkStatusDetailInfo", response.toString());
                try {
                    if (response.body() != null) {
                        String json = response.body().string();
                        LogUtils.a("body : " + json);
                        WorkStatusDetailVO vo = GsonUtils.fromJson(json, WorkStatusDetailVO.class);
                        // A null parse result, a missing data list or an empty one is reported as
                        // onSuccess(null), not as an error, so callers receive null to mean no
                        // detail.
                        if (vo == null || vo.getData() == null || vo.getData().size() <= 0) {
                            onSuccess.invoke(null);
                        } else {
                            onSuccess.invoke(vo);
                        }
                    } else {
                        // Non-2xx responses also end here, with null, because Retrofit gives them
                        // no body.
                        onSuccess.invoke(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only a failure while reading the body is reported through onError in this
                    // method.
                    onError.invoke("解析工作状态详情失败!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.a("getWorkStatusDetailInfo fail!");
                LogUtils.e(t);
                onError.invoke("获取工作状态详情失败!");
            }
        });
    }
}
