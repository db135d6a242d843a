/*
 * Full-screen viewer for an image message: start passes the message itself as a Serializable
 * extra, onCreate reads it back, picks a source and loads it with Glide, and a tap on the image
 * finishes.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * The picture of an image message, full screen: the local file when there is one, else its URL. A
 * tap closes it.
 */
public class WatchMessagePictureActivity extends UI {

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_picture_activity);
        ImageView image = findViewById(R.id.watch_picture);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra("message");
        // The attachment must be a FileAttachment. Its local path is used only when the path is
        // non-empty and the file is still on disk. Otherwise the remote URL is loaded, with
        // nim_image_default shown until the image arrives.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Glide.with(this).load(new File(path)).into(image);
        } else {
            Glide.with(this).load(attachment.getUrl()).placeholder(R.drawable.nim_image_default).into(image);
        }
        image.setOnClickListener(v -> finish());
    }
}
