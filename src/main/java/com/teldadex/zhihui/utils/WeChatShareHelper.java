package com.teldadex.zhihui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares web pages and pictures to WeChat by handing them to the installed WeChat app through
 * Android's send intent. The scene argument is WeChat's: 0 a chat, 1 the moments timeline; the
 * WeChat app asks the user for the target itself.
 */
public class WeChatShareHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static WeChatShareHelper instance;

    private final Context context;

    private WeChatShareHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper(context);
        }
        return instance;
    }

    public boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public ShareMessage createWebPageMessage(String title, String description, String url, int thumbRes) {
        return new ShareMessage(title, description, url, thumbRes);
    }

    public void share(ShareMessage message, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
        intent.putExtra(Intent.EXTRA_TEXT, message.description + "\n" + message.url);
        send(intent);
    }

    public void shareBitmap(Bitmap bitmap) {
        shareBitmap(bitmap, 0);
    }

    public void shareBitmap(Bitmap bitmap, int scene) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        send(intent);
    }

    private void send(Intent intent) {
        intent.setPackage(WECHAT_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A web page to share: title, description, address and the thumbnail (a drawable, or a picture
     * address the page gives) and the page's isPass.
     */
    public static class ShareMessage {
        final String title;
        final String description;
        final String url;
        final int thumbRes;
        String thumbnailUrl;
        String isPass;

        ShareMessage(String title, String description, String url, int thumbRes) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumbRes = thumbRes;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public void setIsPass(String isPass) {
            this.isPass = isPass;
        }
    }
}
