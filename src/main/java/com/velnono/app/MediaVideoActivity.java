/*
 * Builds its view in code instead of a layout, then hands the URL to the VideoView; playback
 * starts only when the player reports it is prepared. The playback position passes through one
 * field: onPause records it, onSaveInstanceState writes it to the bundle, onCreate reads it back
 * before the URI is set, and onPrepared seeks to it before starting.
 */
package com.velnono.app;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velnono.R;

/**
 * Plays the video at the "VIDEO_URL" extra full screen in a VideoView with playback controls, and
 * closes when the video ends.
 */
public class MediaVideoActivity extends GFIActivity {

    private static final String TAG = MediaVideoActivity.class.getSimpleName();
    private static final String EXTRA_VIDEO_URL = "VIDEO_URL";

    private VideoView mVideoView;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        mVideoView.setId(R.id.media_video_activity_video_view);
        layout.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(layout);

        String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        // A missing or empty extra finishes the activity and returns before any controller or
        // listener is attached.
        if (url == null || url.length() == 0) {
            Log.e(TAG, "No video to play");
            finish();
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // mPosition is 0 on a first start, so playback begins at the start; after a pause
                // or a recreation it continues where it stopped.
                mVideoView.seekTo(mPosition);
                mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Restored before setVideoURI, so the value is in place by the time onPrepared runs.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt("position");
        }
        mVideoView.setVideoURI(Uri.parse(url));
    }

    /**
     * The VideoView reopens the video when its surface comes back, and onPrepared resumes from the
     * position kept here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Read before pausing, so it is the point where playback actually stood.
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        outState.putInt("position", mPosition);
    }
}
