/*
 * Shows option menu items as a carousel in a ViewPager, inside a full-screen dialog with a
 * transparent background. The "fragmentType" argument, read in onCreate, picks the items. MAGAZINE
 * gets search, filter and weather; EXPLORE gets search and geoloc; any other value leaves the
 * pager empty. The page-click listener is handed to OptionMenuPagerAdapter when the view is
 * created, and the adapter reports the tapped page's position. The dismiss listener runs on every
 * dismissal, including the close button.
 */
package com.velnono.app.option_menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnono.R;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.model.OptionMenuItem;

/**
 * Dialog displayed when clicking on the option menu.
 */
public class OptionMenuDialog extends DialogFragment {

    /**
     * The arguments key holding MAGAZINE or EXPLORE.
     */
    public static final String ARGUMENT_FRAGMENT_TYPE = "fragmentType";
    public static final int MAGAZINE = 1;
    public static final int EXPLORE = 2;
    private static final String TAG = OptionMenuDialog.class.getSimpleName();
    private OnPageClickedListener mListener;
    private OnDismissListener mDismissListener;
    /**
     * Stays 0 when there are no arguments, which matches neither type.
     */
    private int mFragmentType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mFragmentType = getArguments().getInt(ARGUMENT_FRAGMENT_TYPE);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature must come before any content is set on the window, so it is called on the
        // fresh Dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);// custom dialog
        // A transparent window background lets only the inflated layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_option_menu, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.dialog_option_menu_pager);
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {

                    // Pages more than two page widths from the center keep the transform they were
                    // last given.
                    if (position <= 2f && position >= -2f) {
                        // Shifts each page toward the center by half its width per page of offset,
                        // using integer division. For example, a width of 400 at position 1 gives
                        // a translation of -200 px.
                        page.setTranslationX((page.getWidth() / 2) * -position);
                        // The scale falls from 1 at the center to 0.5 one page away (0.75 at
                        // position 0.5); the max holds it at 0.5 between one and two pages off.
                        ViewHelper.setScale(page, Math.max(1 - Math.abs(position) / 2, 0.5f));
                    }
                }
            });
            // Pager's items
            OptionMenuPagerAdapter pagerAdapter = new OptionMenuPagerAdapter();

            if(mFragmentType == MAGAZINE){
                pagerAdapter.addItem(OptionMenuItem.Factory.createSearchItem());
                pagerAdapter.addItem(OptionMenuItem.Factory.createFilterItem());
                pagerAdapter.addItem(OptionMenuItem.Factory.createWeatherItem());

            }
            else if (mFragmentType == EXPLORE){
                pagerAdapter.addItem(OptionMenuItem.Factory.createSearchItem());
                pagerAdapter.addItem(OptionMenuItem.Factory.createGeolocItem());

            }

            // Listener
            pagerAdapter.setListener(mListener);
            // mListener was copied into the adapter just above, so setListener must be called
            // before the view is created; a later call does not reach the adapter.
            viewPager.setAdapter(pagerAdapter);

            // All pages are kept alive and drawing outside the pager is allowed, so the shifted
            // side pages stay visible.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount()); // more caching => clipChildren = false
            viewPager.setClipChildren(false); // more caching => offScreenPageLimit = count

            // Close button
            view.findViewById(R.id.dialog_option_menu_close_image_view)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OptionMenuDialog.this.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Set in onStart, once the dialog window exists, so the dialog fills the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null) {
            // The callback runs before the superclass handles the dismissal.
            mDismissListener.OnDismissed();
        }
        super.onDismiss(dialog);
    }

    public void setListener(OnPageClickedListener listener) {
        mListener = listener;
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void show(FragmentManager fm) {
        show(fm, "option_menu_dialog");
    }

    public interface OnPageClickedListener {
        /**
         * Receives the adapter index of the tapped page, in the order the items were added.
         */
        void OnPageClicked(int position);
    } // end interface OnPageClickedListener

    public interface OnDismissListener {
        void OnDismissed();
    }
}
