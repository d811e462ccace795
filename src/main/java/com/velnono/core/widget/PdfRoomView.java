/*
 * setContent clears the list container before adding to it, so calling it again replaces the PDF
 * buttons instead of appending. A null page or a null PDF list leaves the list empty. Each button
 * is built with this view's context and bound right away.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velnono.R;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Pdf;

/**
 * Container inflating the PDF room layout; setContent lists one PdfRoomViewButton per PDF of the
 * room.
 */
public class PdfRoomView extends LinearLayout {

    private static final String TAG = PdfRoomView.class.getSimpleName();

    public PdfRoomView(Context context) {
        super(context);

        // The two-argument inflate with a non-null root attaches the layout to this view, which
        // lets setContent find the container.
        LayoutInflater.from(context).inflate(R.layout.pdf_room_view, this);
    }

    public PdfRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.pdf_room_view, this);
        setClickable(true);
    }

    public void setContent(final ChildrenElement pdfRoomPage) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pdf_room_view_linear_layout);
        // Clearing first keeps repeated binds from stacking duplicate buttons.
        linearLayout.removeAllViews();

        if (pdfRoomPage != null && pdfRoomPage.getPdfs() != null) {
            for (Pdf pdf : pdfRoomPage.getPdfs()) {
                PdfRoomViewButton button = new PdfRoomViewButton(getContext());
                button.setContent(pdf);
                linearLayout.addView(button);
            }
        }
    }
}
