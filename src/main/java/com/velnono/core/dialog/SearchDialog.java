/*
 * A full-screen search box that prefills an optional string from the fragment arguments and hands
 * the entered text to a single listener. The validate image and the keyboard's search action share
 * one path: the editor action performs a click on the validate view. That click reads the text,
 * notifies the listener, hides the keyboard and dismisses. Dismissal by any route then reaches
 * onDismiss, which notifies the dismiss listener.
 */
package com.velnono.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.R;

public class SearchDialog extends DialogFragment {
    private static final String TAG = SearchDialog.class.getSimpleName();

    private OnSearchStringUpdatedListener mListener;
    private OnDismissListener mDismissListener;
    /**
     * Arguments key read in onCreate; with no arguments or no such key the field starts empty.
     */
    public static final String ARGUMENT_SEARCH_STRING = "searchString";
    private String mSearchString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchString = getArguments().getString(ARGUMENT_SEARCH_STRING);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Pans the window instead of resizing it when the soft keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_search, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // Puts the cursor after the prefilled text, e.g. "shoes" places it at index 5.
            if (mSearchString != null) {
                ((EditText) view.findViewById(R.id.dialog_search_edit_text)).setText(mSearchString);
                ((EditText) view.findViewById(R.id.dialog_search_edit_text)).setSelection(mSearchString.length());
            }
            view.findViewById(R.id.dialog_search_validate_image_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Editable editable = ((EditText) view.findViewById(R.id.dialog_search_edit_text)).getText();
                    // A null Editable yields an empty string, so the listener always receives a
                    // non-null value.
                    String searchString = "";
                    if (editable != null) {
                        searchString = editable.toString();
                    }
                    if (mListener != null) {
                        mListener.OnSearchStringUpdated(searchString);
                    }

                    // The keyboard is hidden with the clicked view's window token before the
                    // dialog is dismissed.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    dismiss();
                }
            });
            ((EditText) view.findViewById(R.id.dialog_search_edit_text)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search IME action is consumed; returning false for any other action
                    // leaves its default handling in place.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        view.findViewById(R.id.dialog_search_validate_image_view).performClick();
                        return true;
                    }
                    return false;
                }
            });
            // Forces the soft keyboard open as soon as the view exists, so typing can start at
            // once.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to match its parent in both dimensions each time the
        // fragment starts.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, then the dismiss listener, if any, is told.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.OnDismissed();
        }
    }

    /**
     * Holds a single listener: a new call replaces the previous one and null removes it.
     */
    public void addOnSearchStringUpdatedListener(OnSearchStringUpdatedListener onUpdatedListener) {
        mListener = onUpdatedListener;
    }

    public void addOnDismissListener(OnDismissListener onDismissListener) {
        mDismissListener = onDismissListener;
    }

    public interface OnSearchStringUpdatedListener {
        void OnSearchStringUpdated(String searchString);
    }

    public interface OnDismissListener {
        void OnDismissed();
    }

    /**
     * Shows through the support FragmentManager under the fixed tag "search_dialog".
     */
    public void show(FragmentManager fm) {
        show(fm, "search_dialog");
    }
}
