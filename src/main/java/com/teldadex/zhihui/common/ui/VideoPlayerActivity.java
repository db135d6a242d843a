package com.teldadex.zhihui.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;

/**
 * Plays a video from its address with Android's player and its controls.
 */
public class VideoPlayerActivity extends UI {

    public static void start(Context context, String videoPath, String coverPath) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_path", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.video_play;
        setToolBar(R.id.toolbar, options);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        videoView.start();
    }
}
