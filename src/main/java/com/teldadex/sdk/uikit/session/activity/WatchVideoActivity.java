/*
 * Plays a video message in a VideoView: start passes the message as a Serializable extra, and
 * onCreate reads back its FileAttachment, picks a local file URI or the remote URL and starts
 * playback.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Plays the video of a video message: the local file when there is one, else its URL.
 */
public class WatchVideoActivity extends UI {

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_video_activity);
        VideoView video = findViewById(R.id.watch_video);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra("message");
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        // The local file is chosen only when the path is non-empty and the file exists; otherwise
        // the attachment's URL is parsed and streamed.
        video.setVideoURI(!TextUtils.isEmpty(path) && new File(path).exists()
                ? Uri.fromFile(new File(path)) : Uri.parse(attachment.getUrl()));
        // MediaController gives play, pause and seek controls over the view. start requests
        // playback at once, and the view begins once the source is prepared.
        video.setMediaController(new MediaController(this));
        video.start();
    }
}
