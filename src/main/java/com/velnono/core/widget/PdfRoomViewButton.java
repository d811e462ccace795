/*
 * A row for one PDF. It shows the PDF's name, and a tap on its inner layout opens the PDF's URL
 * through PDFTools. Both constructors inflate the layout and then bind the three child views in
 * loadViews, so setContent can use them. A null pdf leaves the row unbound, with no title set and
 * no tap handler. The icon view is looked up but never changed here.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.model.Pdf;

public class PdfRoomViewButton extends LinearLayout {

    private final static String TAG = "com.velnono.component.PdfRoomViewButton";

    LinearLayout _ll;
    ImageView _pdfImageView;
    TextView _pdfTitleTextView;

    public PdfRoomViewButton(Context context) {

        super(context);
        LayoutInflater.from(context).inflate(R.layout.pdf_room_view_button , this, true);
        loadViews();
    }

    public PdfRoomViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pdf_room_view_button, this, true);
        setClickable(true);
        loadViews();
        init(attrs);

    }

    private void init(AttributeSet attrs) {

    }

    public void setContent(final Pdf pdf) {
        if (pdf != null) {
            _pdfTitleTextView.setText(pdf.getName());

            // The handler sits on the inner layout rather than on this view. It reads the captured
            // pdf's URL at tap time.
            _ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PDFTools.showPDFUrl(getContext(), pdf.getUrl());
                }
            });
        }
    }

    private void loadViews() {
        _ll = (LinearLayout) findViewById(R.id.linear_layour_pdf_room_view_button);
        _pdfImageView = (ImageView) findViewById(R.id.pdf_icon_image_view);
        _pdfTitleTextView = (TextView) findViewById(R.id.pdf_title_text_view);
    }


}
