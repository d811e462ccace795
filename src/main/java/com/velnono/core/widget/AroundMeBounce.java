/*
 * Shows the around_me_bounce animation as its background and never an image: both resource setters
 * ignore their arguments, so neither a layout nor a caller can replace them. The animation starts
 * on every window focus change, whether focus is gained or lost, because the view must be attached
 * to a window before an AnimationDrawable can run.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velnono.R;

public class AroundMeBounce extends ImageView
{
    private static final String TAG = AroundMeBounce.class.getSimpleName();
    private static final int mLoadingDrawableResource = R.drawable.around_me_bounce;

    public AroundMeBounce(Context context)
    {
        super(context);
        init();
    }

    public AroundMeBounce(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AroundMeBounce(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public AnimationDrawable getBackground()
    {
        return (AnimationDrawable) super.getBackground();
    }

    private void init()
    {
        // Both calls go through the overrides below, so the arguments passed here do not matter.
        setImageResource(0);
        setBackgroundResource(mLoadingDrawableResource);
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(0);
    }

    @Override
    public void setBackgroundResource(int resId)
    {
        super.setBackgroundResource(mLoadingDrawableResource);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        AnimationDrawable animationDrawable = getBackground();
        if (animationDrawable != null)
            animationDrawable.start();
    }
}
