/*
 * Fetches an organization's invitation QR code as an image from the server and shows it. onCreate
 * reads the domain and link type from the intent and calls loadQRCode, which decodes the response
 * body into a bitmap. If the request fails or the bytes can't be shown, a hint text says so
 * instead.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows an organization's invitation QR code, as the server draws it for the given link type
 * (0 staff, 3 ally team).
 */
public class ContactQRCodeActivity extends UI {

    /**
     * Stays empty unless a bitmap was decoded.
     */
    private ImageView qrCodeImage;
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_qr_code);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.organization_qr_code_title;
        setToolBar(R.id.toolbar, options);
        qrCodeImage = findViewById(R.id.ivQRCode);
        hintText = findViewById(R.id.tvQRCodeHint);
        // A missing "linkType" extra defaults to 0.
        loadQRCode(getIntent().getStringExtra("fkDomain"), getIntent().getIntExtra("linkType", 0));
    }

    /**
     * Asks the service for the image bytes of the given domain and link type; the answer is
     * handled asynchronously on the callback.
     */
    private void loadQRCode(String fkDomain, int linkType) {
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class)
                .getQRCode(fkDomain, linkType)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Decodes only on HTTP 200 with a body. BitmapFactory returns null for
                        // bytes that aren't an image, so an error page sent with 200 ends in the
                        // failure hint too.
                        Bitmap bitmap = response.code() == HttpURLConnection.HTTP_OK && response.body() != null
                                ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                        if (bitmap == null) {
                            hintText.setText(R.string.organization_qr_code_failed);
                        } else {
                            qrCodeImage.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network errors show the same hint as a bad image, so the user sees one
                        // failure text either way.
                        hintText.setText(R.string.organization_qr_code_failed);
                    }
                });
    }

    /**
     * Puts the two values under the keys that onCreate reads back.
     */
    public static void start(Context context, String fkDomain, int linkType) {
        Intent intent = new Intent(context, ContactQRCodeActivity.class);
        intent.putExtra("fkDomain", fkDomain);
        intent.putExtra("linkType", linkType);
        context.startActivity(intent);
    }
}
