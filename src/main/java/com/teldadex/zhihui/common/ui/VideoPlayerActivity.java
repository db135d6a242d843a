/*
 * Plays the video whose path comes in the "video_path" extra and reports its length back on close.
 * onCreate sets up the toolbar and a VideoView with a MediaController, then starts playback at
 * once. Every way of closing goes through finish(), which stores the duration in the result before
 * the activity ends.
 */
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
 * Plays a video from its address with Android's player and its controls; its result carries the
 * video's duration in milliseconds under EXTRA_DURATION.
 */
public class VideoPlayerActivity extends UI {

    /**
     * Result extra key; its value is an int in milliseconds read from the VideoView.
     */
    public static final String EXTRA_DURATION = "duration";

    private VideoView videoView;

    /**
     * Only the video path is put in the intent; the launched activity reads it back under the same
     * "video_path" key.
     */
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
        videoView = findViewById(R.id.video_view);
        // The MediaController gives the user pause, seek and progress controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        videoView.start();
    }

    @Override
    public void finish() {
        // The duration is read at the moment of closing. If the video never got ready to play, it
        // is whatever VideoView reports for an unprepared video rather than a real length.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_DURATION, videoView.getDuration()));
        super.finish();
    }
}
