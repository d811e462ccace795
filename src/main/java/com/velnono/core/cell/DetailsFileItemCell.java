/*
 * Lists downloadable PDF files under a localized header in a details recycler cell. The file list
 * is given at construction. Each bind fills the holder's LinearLayout with one TextView per Pdf. Each
 * entry shows a bullet and the file name, and tapping it opens the file's URL through PDFTools.
 */
package com.velnono.core.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.model.Pdf;

import fr.pridenix.recyclerview_helper.RecyclerCell;

import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class DetailsFileItemCell extends RecyclerCell {

    private static final String TAG = DetailsFileItemCell.class.getSimpleName();

    /**
     * Must be non-null before binding, because the bind loop iterates it directly.
     */
    private List<Pdf> mFiles;

    public DetailsFileItemCell(List<Pdf> files) {
        mFiles = files;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_FILES;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsFileViewHolder) {
            DetailsFileViewHolder viewHolder = (DetailsFileViewHolder) holder;

            // The header is looked up from GFIStringUtil by the key "detailViewFilesLabel" rather
            // than taken from Android resources.
            viewHolder.mTextView.setText(GFIStringUtil.GFIgetString("detailViewFilesLabel"));

            // Files are added in list order. An empty list leaves only the header.
            viewHolder.mLayout.removeAllViews();
            for (Pdf file : mFiles) {
                addPdfTextView(holder.getContext(), viewHolder.mLayout, file);
            }
        }
    }

    /**
     * Builds one file entry and appends it to viewGroup. The context and pdf are final so the
     * click listener can capture them.
     */
    private void addPdfTextView(final Context context, ViewGroup viewGroup, final Pdf pdf) {
        TextView txt = new TextView(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both margins are 20 dp converted through DisplayUtil.dpTopx and cast to int, which
        // truncates any fraction of a pixel.
        params.topMargin = (int) DisplayUtil.dpTopx(20, context);
        params.bottomMargin = (int) DisplayUtil.dpTopx(20, context);
        // Two tabs, a bullet, two more tabs, then the name. A file named "Menu" shows as
        // "\t\t•\t\tMenu".
        txt.setText("\t\t\u2022\t\t" + pdf.getName());
        // The one-argument setTextSize uses scaled pixels, so 18 follows the user's font size
        // setting.
        txt.setTextSize(18);
        txt.setLayoutParams(params);
        txt.setTextColor(Color.BLACK);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFTools.showPDFUrl(context, pdf.getUrl());
            }
        });

        // The bold font is loaded from the app's assets on each entry through Calligraphy's
        // TypefaceUtils.
        txt.setTypeface(TypefaceUtils.load(context.getAssets(), "fonts/GlobalBold.ttf"));
        viewGroup.addView(txt);
    }

    /* Cell */

    public static class DetailsFileViewHolder extends BaseHolder {

        public TextView mTextView;
        public LinearLayout mLayout;

        public DetailsFileViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_file);

            if (getView() != null) {
                mTextView = (TextView) getView().findViewById(R.id.textHeaderTitle);
                mLayout = (LinearLayout) getView().findViewById(R.id.cell_details_file_files_layout);
            }
        }
    }

}
