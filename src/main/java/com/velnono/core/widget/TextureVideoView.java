/*
 * A FrameLayout that plays video through one child TextureView, muted, and scales it to
 * centre-crop the screen. initView adds the TextureView and listens to it. When its texture
 * becomes available, a Surface wraps it and initPlayer creates or resets the player on that
 * surface. setDataSource then starts an asynchronous prepare, and onPrepared starts playback and
 * sets mIsPrepared. With looping on, completion stops the player and prepares it again, which
 * leads back to onPrepared. play is gated by mIsPrepared and mState, and setVolume and
 * setDataSource need the player, which exists only once the surface is available.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.velnono.core.helper.DisplayUtil;

import java.io.IOException;

public class TextureVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
                                                             MediaPlayer.OnErrorListener,
                                                             MediaPlayer.OnCompletionListener,
                                                             MediaPlayer.OnVideoSizeChangedListener,
                                                             MediaPlayer.OnPreparedListener,
                                                             MediaPlayer.OnBufferingUpdateListener {

    private final static String TAG = TextureVideoView.class.getSimpleName();
    /**
     * Optional observer. Every callback to it is guarded against null.
     */
    private MediaPlayerListener mListener;

    // Internal components
    private MediaPlayer   mMediaPlayer;
    private TextureView   mTextureView;
    private Surface       mSurface;

    // Values from the video
    private float         mVideoHeight;
    private float         mVideoWidth;

    /**
     * Indicates current state which MediaPlayer is in
     */
    private State mState = State.UNINITIALIZED;

    private boolean mIsLooping    = true;

    /**
     * Set only by onPrepared. It is cleared on player reset, on fullStop and when the texture is
     * destroyed.
     */
    private boolean mIsPrepared = false;

    public enum ScaleType {
        CENTER_CROP, TOP, BOTTOM
    }

    public enum State {
        UNINITIALIZED, PLAY, STOP, PAUSE, END
    }

    public TextureVideoView(Context context) {
        super(context);
        // In the layout editor no TextureView or player is created.
        if (!isInEditMode()) {
            initView();
        }
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            initView();
        }
    }

    public void setLooping(boolean looping){
        mIsLooping = looping;
    }

    public void setVolume(float volume){
        // Needs mMediaPlayer, which exists only after onSurfaceTextureAvailable has run.
        mMediaPlayer.setVolume(volume, volume);
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public void setDataSource(String path) {
        try {
            // Only IOException is caught here, and it skips prepare. Other exceptions from
            // setDataSource, such as IllegalStateException on a player that already has a source,
            // propagate to the caller.
            mMediaPlayer.setDataSource(path);

            prepare();
        } catch (IOException t) {
            Log.e(TAG, "setDataSource(String)", t);
        }
    }

    public void setDataSource(Context context, Uri uri) {
        try {
            mMediaPlayer.setDataSource(context, uri);

            prepare();
        } catch (IOException t) {
            Log.e(TAG, "setDataSource(Context,Uri)", t);
        }
    }

    private void initView() {
        mTextureView = new TextureView(getContext());
        this.removeAllViews();
        this.addView(mTextureView);
        mTextureView.setSurfaceTextureListener(this);
        // If the texture already exists, the listener is not told about it, so the setup is run
        // directly.
        if (mTextureView.isAvailable()) {
            onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
        }
    }

    private void updateTextureViewSize() {
        // A size not known yet (0 x 0, or no video) leaves the transform as it is.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }

        // The crop is computed against the screen size without the status bar, not against this
        // view's measured size.
        float viewWidth = DisplayUtil.getInstance().getScreenWidth();
        float viewHeight = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar();
        // The pivot is the screen centre, so the crop cuts both sides equally. A 1080x1920 screen
        // pivots at (540, 960).
        int pivotPointX = (int)(viewWidth / 2);
        int pivotPointY = (int)(viewHeight / 2);

        Matrix matrix = new Matrix();
        // Centre crop: the video, stretched to the view, is scaled back to its own shape just large
        // enough to cover the screen, around its centre; a 1920x1080 video on a 1080x1920 screen
        // keeps the height and takes 3.16 times the width.
        float scale = Math.max(viewWidth / mVideoWidth, viewHeight / mVideoHeight);
        matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight, pivotPointX, pivotPointY);
        mTextureView.setTransform(matrix);
    }

    private void initPlayer(Surface surface) {

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // Reusing a player requires reset before new listeners, surface and data source; it is
            // not prepared again until its new source is.
            mMediaPlayer.reset();
            mIsPrepared = false;
        }

        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setSurface(surface);
        mMediaPlayer.setOnBufferingUpdateListener(this);

        // Every new or reset player starts with both channels at zero volume. Click sounds for
        // this view are turned off as well.
        setVolume(0);
        setSoundEffectsEnabled(false);

        if(mListener != null){
            // Observers are told once the surface and listeners are set, before any data source
            // has been given.
            mListener.OnPlayerInitialized();
        }
    }

    private void prepare() {
        try {
            // Failures of the asynchronous prepare arrive later through onError. Only exceptions
            // thrown synchronously, such as IllegalStateException when no source is set, are
            // caught here.
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Log.e(TAG, "prepare.catch", e);
            if (mListener != null) {
                mListener.OnError();
            }
        }
    }

    /**
     * Starts playback of the media player.
     */
    public void play() {
        // Only a prepared player not already marked PLAY is started. Any state other than PAUSE
        // rewinds first. After onPrepared has started playback, mState still holds its old value,
        // so a play call from UNINITIALIZED seeks to 0 and restarts.
        if (mIsPrepared && mState != State.PLAY) {
            if (mState != State.PAUSE) {
                mMediaPlayer.seekTo(0);
            }
            mState = TextureVideoView.State.PLAY;
            mMediaPlayer.start();
        }
    }

    /**
     * Pauses playback of the media player.
     */
    public void pause() {
        // The state is recorded even without a player, so the next play after preparing will not
        // rewind.
        mState = State.PAUSE;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Pauses playback and rewinds to the start
     */
    public void stop() {
        // STOP makes the next play seek to 0 as well. This call also rewinds right away when a
        // player exists.
        mState = State.STOP;
        if (mMediaPlayer != null) {
            if(mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mMediaPlayer.seekTo(0);
        }
    }

    /**
     * Stop media player playback and reset to uninitialized state
     */
    public void fullStop() {
        // Stopped players need prepare again before play can start them, so play ignores them.
        mState = State.UNINITIALIZED;
        mIsPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new texture gets its own Surface, which is released when the texture is destroyed.
        mSurface = new Surface(surfaceTexture);
        initPlayer(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player and the surface go with the texture, which the TextureView then releases
        // (true); a new texture gets a new player from initPlayer.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mIsPrepared = false;
        mSurface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        updateTextureViewSize();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Looping is done by stopping and preparing again, so OnVideoPrepared fires on every loop.
        // OnVideoEnd fires only when looping is off.
        if(mIsLooping){
            mMediaPlayer.stop();
            prepare();
        }
        else if (mListener != null) {
            mListener.OnVideoEnd();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts as soon as preparation finishes, whatever mState holds at the time.
        mediaPlayer.start();
        mIsPrepared = true;
        if (mListener != null) {
            mListener.OnVideoPrepared();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "what:" + what + " - extra:" + extra);
        if (mListener != null) {
            mListener.OnError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    public interface MediaPlayerListener {
        void OnPlayerInitialized();
        void OnVideoPrepared();
        void OnVideoEnd();
        void OnError();
    }
}
