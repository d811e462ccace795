/*
 * Base dialog for rich pages, built in code rather than from a layout. onCreate reads a serialized
 * PushTriggers from the arguments and keeps its RichPage. onCreateView wraps a vertical
 * LinearLayout in a ScrollView and passes it to the subclass's buildPage. onStart then widens the
 * dialog window to the full screen width. Each helper adds its view with the shared padding as
 * left, top and right margin, and the text and image helpers return without adding anything when
 * their value is empty, so subclasses just call them in display order.
 */
package com.velnono.app.rich_page;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.velnono.R;
import com.velnono.core.helper.ColorHelper;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.helper.NavigationHelper;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.RichPage;

/**
 * Base of the rich pages that RichPageHelper shows for a push trigger, read from the
 * "push_triggers" argument. Each template stacks the parts it shows (title, heading, content,
 * image or video, button) in buildPage; a part with no text or media is left out. The button's
 * click is handled in onButtonClicked only.
 */
public abstract class RichPageDialogFragment extends DialogFragment {

    private static final String TAG = RichPageDialogFragment.class.getSimpleName();
    /**
     * The creating code must store the PushTriggers under this key as a Serializable; any other
     * type fails the cast in onCreate.
     */
    private static final String ARGUMENT_PUSH_TRIGGERS = "push_triggers";

    /**
     * Both stay null when the argument is missing. A null mRichPage stops onCreateView from
     * calling buildPage, so the helpers that read mRichPage unchecked run only when it is set.
     */
    protected PushTriggers mPushTriggers;
    protected RichPage mRichPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPushTriggers = (PushTriggers) getArguments().getSerializable(ARGUMENT_PUSH_TRIGGERS);
        }
        if (mPushTriggers != null) {
            mRichPage = mPushTriggers.getRichPage();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window's content is set; here the dialog exists but
        // DialogFragment has not yet installed the view from onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ScrollView lets a page taller than the dialog scroll.
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(ColorHelper.getColor(getResources(), R.color.rich_page_background));
        // Only bottom padding, because each part gives itself a top margin but none at the bottom,
        // so without it the last part would touch the edge.
        page.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.rich_page_padding));
        scrollView.addView(page, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mRichPage != null) {
            buildPage(page);
        } else {
            Log.e(TAG, "No rich page in the arguments");
        }
        return scrollView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Set after super.onStart has shown the dialog, so the window spans the screen width
            // while its height follows the content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Adds the template's parts to the page, top to bottom.
     */
    protected abstract void buildPage(LinearLayout page);

    /**
     * The page's button opens the trigger's screen, if its type names one, and closes the page.
     */
    protected void onButtonClicked() {
        // mPushTriggers is non-null here, because the button exists only when mRichPage, taken
        // from mPushTriggers, was set.
        NavigationHelper.openPushTriggers(getActivity(), mPushTriggers.getType(), mPushTriggers.getAttachment());
        dismiss();
    }

    protected void addTitle(LinearLayout page) {
        // Title and heading are bold; content uses the plain typeface.
        addText(page, R.id.rich_page_title_text_view, mRichPage.getTitle(), R.dimen.rich_page_title_text_size, true);
    }

    protected void addHeading(LinearLayout page) {
        addText(page, R.id.rich_page_heading_text_view, mRichPage.getHeading(), R.dimen.rich_page_heading_text_size, true);
    }

    protected void addContent(LinearLayout page) {
        addText(page, R.id.rich_page_content_text_view, mRichPage.getContent(), R.dimen.rich_page_content_text_size, false);
    }

    /**
     * The image fills the page's width at the given height, with no side margin for a banner.
     */
    protected void addImage(LinearLayout page, int heightResId, boolean banner) {
        // A null or empty URL adds nothing, so templates call this without checking.
        if (mRichPage.getImage() == null || mRichPage.getImage().length() == 0) {
            return;
        }
        int height = getResources().getDimensionPixelSize(heightResId);
        // The screen width and the resolved height go to ImageUtil.urlForSize for the URL;
        // CENTER_CROP then fills the view and crops what overflows.
        int width = getResources().getDisplayMetrics().widthPixels;
        ImageView imageView = new ImageView(getActivity());
        imageView.setId(R.id.rich_page_image_view);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(ColorHelper.getColor(getResources(), R.color.rich_page_media_background));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Non-banner images take left, top and right margins like the text parts; a banner sits
        // flush with the top and sides.
        if (!banner) {
            int margin = getResources().getDimensionPixelSize(R.dimen.rich_page_padding);
            params.setMargins(margin, margin, margin, 0);
        }
        page.addView(imageView, params);
        // Picasso loads the image asynchronously; until then the view shows the media background
        // color.
        Picasso.with(getActivity()).load(ImageUtil.urlForSize(mRichPage.getImage(), width, height)).into(imageView);
    }

    /**
     * Plays the page's video when it has one, and shows its image otherwise.
     */
    protected void addVideoOrImage(LinearLayout page, int heightResId) {
        // Without a video URL the part falls back to an inset image, which is itself skipped when
        // there is no image.
        if (mRichPage.getVideoURL() == null || mRichPage.getVideoURL().length() == 0) {
            addImage(page, heightResId, false);
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.rich_page_padding);
        final VideoView videoView = new VideoView(getActivity());
        videoView.setId(R.id.rich_page_video_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(heightResId));
        params.setMargins(margin, margin, margin, 0);
        page.addView(videoView, params);
        // A VideoView cannot play before its media is prepared, so playback starts in this
        // callback. It is registered before setVideoURI so the prepared event cannot be missed.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        // Setting the URI starts loading. No MediaController is attached, so the video plays
        // without on-screen controls.
        videoView.setVideoURI(Uri.parse(mRichPage.getVideoURL()));
    }

    /**
     * The button shows the page's button text, or OK when it has none.
     */
    protected void addButton(LinearLayout page) {
        Button button = new Button(getActivity());
        button.setId(R.id.rich_page_button);
        String text = mRichPage.getButtonText();
        // For example, a null or "" button text shows the app's ok string.
        button.setText(text != null && text.length() > 0 ? text : getString(R.string.ok));
        button.setTextColor(Color.WHITE);
        ViewHelper.setBackgroundDrawable(button, TemplateHelper.getBlackButtonBackground());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked();
            }
        });
        int margin = getResources().getDimensionPixelSize(R.dimen.rich_page_padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        page.addView(button, params);
    }

    private void addText(LinearLayout page, int id, String text, int textSizeResId, boolean bold) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView textView = new TextView(getActivity());
        textView.setId(id);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ColorHelper.getColor(getResources(), R.color.rich_page_text));
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to keep it
        // from being scaled again as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
        if (bold) {
            // Passing the current typeface keeps its family and adds only bold.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.rich_page_padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin only; the page's bottom padding closes the stack.
        params.setMargins(margin, margin, margin, 0);
        page.addView(textView, params);
    }
}
