/*
 * An ImageView whose background is the sound-wave AnimationDrawable and whose image is kept empty.
 * start runs the animation. pause stops it and loads the drawable from the resource again. Both
 * resource setters are overridden to ignore their argument, so callers cannot swap the image or
 * the background. getBackground casts the background to AnimationDrawable, which holds as long as
 * that resource is the background.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velnono.R;

public class SoundWave extends ImageView {

    private static final int mLoadingDrawableResource = R.drawable.sound_wave;

    private final static String TAG                        = SoundWave.class.getSimpleName();

    private int                 mCurrentFramePosition = 20;

    public SoundWave(Context context) {
        super(context);
        init();
    }

    public SoundWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public AnimationDrawable getBackground() {
        // Throws ClassCastException if the background is ever something other than an
        // AnimationDrawable.
        return (AnimationDrawable) super.getBackground();
    }

    private void init() {
        // Passing 0 clears any image, so only the animated background shows.
        setImageResource(0);
        setBackgroundResource(mLoadingDrawableResource);
    }

    public void start() {
        AnimationDrawable background = getBackground();
        if (background != null) {
            background.start();
        }
    }

    public void pause() {
        AnimationDrawable background = getBackground();
        if (background != null) {
            background.stop();
            // After stopping, the background is replaced with a drawable freshly loaded from the
            // same resource.
            super.setBackgroundResource(mLoadingDrawableResource);
        }
    }
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(0);   // Do not call our own!
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(mLoadingDrawableResource);   // Do not call our own!
    }
}
