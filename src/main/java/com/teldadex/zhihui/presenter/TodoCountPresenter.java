/*
 * Each call to requestTodoCount sends an asynchronous request for the current account's to-do
 * count to the server at the configured host and port. The result goes to the callback set
 * beforehand.
 */
package com.teldadex.zhihui.presenter;

import com.ixtero.android.SDKGlobal;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the app's server for the account's unread to-do count and hands it to the screen that
 * shows it.
 */
public class TodoCountPresenter {

    public interface TodoCountCallback {
        void setUnreadCount(int unreadCount);
    }

    private TodoCountCallback callback;

    public void setCallback(TodoCountCallback callback) {
        this.callback = callback;
    }

    public void requestTodoCount() {
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .getTodoNotifyCount(SDKGlobal.currAccount())
                .enqueue(new Callback<BaseResponse<Integer>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                        BaseResponse<Integer> body = response.body();
                        // The callback is read when the reply arrives, so one set after the
                        // request is still used; a missing callback, an empty body or a null
                        // result drops the reply silently.
                        if (callback != null && body != null && body.getResult() != null) {
                            callback.setUnreadCount(body.getResult());
                        }
                    }

                    // Failures are ignored: the callback is not called and the shown count stays
                    // as it was.
                    @Override
                    public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {
                    }
                });
    }
}
