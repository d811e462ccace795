package com.velnono.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.velnono.R;

/**
 * Dialog with one number wheel between a minimum and a maximum, optionally showing a label for
 * each value. OK reports the picked value with this fragment, so a caller showing several pickers
 * tells them apart by the tag they were shown with.
 */
public class NumberPickerDialogFragment extends DialogFragment {

    private static final String TAG = NumberPickerDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE = "title";
    private static final String ARG_MIN = "min";
    private static final String ARG_MAX = "max";
    private static final String ARG_VALUE = "value";
    private static final String ARG_LABELS = "labels";

    private OnValueChangedListener mListener;
    private NumberPicker mNumberPicker;

    public static NumberPickerDialogFragment newInstance(String title, int min, int max, int value) {
        return newInstance(title, min, max, value, null);
    }

    /**
     * @param labels shown in place of the numbers, one per value from min to max
     */
    public static NumberPickerDialogFragment newInstance(String title, int min, int max, int value, String[] labels) {
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_MIN, min);
        args.putInt(ARG_MAX, max);
        args.putInt(ARG_VALUE, value);
        args.putStringArray(ARG_LABELS, labels);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int oldValue = args.getInt(ARG_VALUE);
        String[] labels = args.getStringArray(ARG_LABELS);

        mNumberPicker = new NumberPicker(getActivity());
        mNumberPicker.setMinValue(args.getInt(ARG_MIN));
        mNumberPicker.setMaxValue(args.getInt(ARG_MAX));
        // Labels are set after the range, which must already hold as many values as there are
        // labels.
        if (labels != null) {
            mNumberPicker.setDisplayedValues(labels);
        }
        mNumberPicker.setWrapSelectorWheel(false);
        mNumberPicker.setValue(savedInstanceState != null ? savedInstanceState.getInt(ARG_VALUE, oldValue) : oldValue);

        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setView(mNumberPicker)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends a value still being typed, so the picker reports what is shown.
                        mNumberPicker.clearFocus();
                        OnValueChangedListener listener = getListener();
                        if (listener != null) {
                            listener.onNumberChanged(NumberPickerDialogFragment.this, oldValue, mNumberPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mNumberPicker != null) {
            outState.putInt(ARG_VALUE, mNumberPicker.getValue());
        }
    }

    /**
     * The listener set by the caller, or the hosting activity when it listens and the dialog was
     * recreated without one.
     */
    private OnValueChangedListener getListener() {
        if (mListener == null && getActivity() instanceof OnValueChangedListener) {
            return (OnValueChangedListener) getActivity();
        }
        return mListener;
    }

    public interface OnValueChangedListener {
        void onNumberChanged(Fragment fragment, int oldValue, int newValue);
    }
}
