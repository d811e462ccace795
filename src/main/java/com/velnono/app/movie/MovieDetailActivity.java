/*
 * Builds the detail screen once in onCreate from the extra bundle: each field is read by its
 * string key, the info and score lines are built with join, which drops empty values, and the play
 * button is wired only when a link exists. A missing bundle is replaced by an empty one, so every
 * field is then null and the screen shows blanks. finish is overridden so each way of closing
 * plays the slide-out.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.MediaVideoActivity;
import com.velnono.core.helper.GFIStringUtil;

import java.util.ArrayList;

/**
 * One movie of the library, from the "movie" extra (a bundle made by Movie.toBundle()): poster,
 * title, year, genre and duration, score and rating, and the long description. The play button
 * shows when the movie has a link and plays it in MediaVideoActivity. The screen slides out to
 * the bottom, the way the grid slides it in.
 */
public class MovieDetailActivity extends GFIActivity {

    public static final String PARAM_MOVIE = "movie";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is a field inherited from GFIActivity; it is set here, after super.onCreate has run.
        TAG = MovieDetailActivity.class.getSimpleName();
        setContentView(R.layout.movie_detail_activity_layout);

        Bundle movie = getIntent().getBundleExtra(PARAM_MOVIE);
        if (movie == null) {
            movie = new Bundle();
        }

        String image = movie.getString("image");
        if (image != null) {
            ((SimpleDraweeView) findViewById(R.id.movie_detail_image)).setImageURI(Uri.parse(image));
        }

        ((TextView) findViewById(R.id.movie_detail_title_text_view)).setText(movie.getString("title"));
        ((TextView) findViewById(R.id.movie_detail_infos_text_view)).setText(
                join(movie.getString("year"), movie.getString("genre"), movie.getString("duration")));
        ((TextView) findViewById(R.id.movie_detail_score_text_view)).setText(
                join(movie.getString("score"), movie.getString("rating")));
        ((TextView) findViewById(R.id.movie_detail_description_text_view)).setText(movie.getString("descBig"));

        final String link = movie.getString("link");
        TextView playButton = (TextView) findViewById(R.id.movie_detail_play_button);
        // TextUtils.isEmpty catches both a null and an empty link; the button is then hidden and
        // gets no listener.
        if (TextUtils.isEmpty(link)) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setText(GFIStringUtil.GFIgetString("moviePlay"));
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MovieDetailActivity.this, MediaVideoActivity.class);
                    // The link is captured as a final local, so the listener plays the value read
                    // when the screen was built.
                    intent.putExtra("VIDEO_URL", link);
                    startActivity(intent);
                }
            });
        }

        findViewById(R.id.movie_detail_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }

    /**
     * The non-empty values joined with " · ".
     */
    private static String join(String... values) {
        // Example: year "2010", genre null and duration "120 min" give "2010 · 120 min"; with no
        // non-empty value the result is an empty string.
        ArrayList<String> parts = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                parts.add(value);
            }
        }
        return TextUtils.join(" · ", parts);
    }
}
