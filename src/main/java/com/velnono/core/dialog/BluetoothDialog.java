/*
 * Shows a full-screen prompt asking the user to turn Bluetooth on, and uses two stored preference
 * values to limit how often it appears. checkAndShow decides whether to display it. onViewCreated
 * then wires the three buttons and labels them with default strings. It also records the first
 * display by setting the "bluetooth_popup_shown" flag. The enable button turns the adapter on and
 * dismisses the prompt, while the postpone and close buttons only dismiss it.
 */
package com.velnono.core.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;

public class BluetoothDialog extends DialogFragment {
    private static final String TAG = BluetoothDialog.class.getSimpleName();

    /**
     * Stored counter value at which the prompt is shown again after its first display.
     */
    private static final int COUNT_BEFORE_SHOWN_AGAIN = 2;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with no title bar, full-screen flags and a transparent background, so the
        // inflated layout supplies everything visible; requestFeature has to come before any
        // content is set.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bluetooth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            view.findViewById(R.id.dialog_bluetooth_enable_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateBluetooth();
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            });
            view.findViewById(R.id.dialog_bluetooth_postpone_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            });
            view.findViewById(R.id.dialog_bluetooth_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            });
          ((TextView)view.findViewById(R.id.dialog_bluetooth_enable_button)).setText(GFIStringUtil.GFIgetDefaultString("allowBluetoothLabel"));
            // The first display labels the postpone button with the "later" string and sets the
            // shown flag; every later display uses the never-remind string instead. The flag is
            // set here rather than in checkAndShow, so it only changes once the view is really
            // created.
            if (!GFISharedPreferencesHelper.getBoolean("bluetooth_popup_shown", false)) {
                ((TextView) view.findViewById(R.id.dialog_bluetooth_postpone_button)).setText(GFIStringUtil.GFIgetDefaultString("laterLabel"));
                GFISharedPreferencesHelper.putBoolean("bluetooth_popup_shown", true);
            } else {
                ((TextView) view.findViewById(R.id.dialog_bluetooth_postpone_button)).setText(GFIStringUtil.GFIgetDefaultString("Never_Remind_Me"));
            }
          ((TextView)view.findViewById(R.id.dialog_bluetooth_title_text_view)).setText(GFIStringUtil.GFIgetDefaultString("allowBluetoothLabel"));
          ((TextView)view.findViewById(R.id.dialog_bluetooth_description_text_view)).setText(GFIStringUtil.GFIgetDefaultString("popUpBluetoothInformationLabel"));

        }
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void activateBluetooth() {
        // BluetoothManager needs API 18, hence the target annotation; enable() is only called when
        // an adapter exists and is off, so a device without Bluetooth or with it already on is
        // left alone.
        BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = manager.getAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }

    }

    /**
     * While the flag is unset, each call shows the prompt. After that, each call increments
     * "bluetooth_popup_count" and shows the prompt only when the stored value is exactly 2. Calls
     * two and three store 1 and 2, call four reads 2 and shows, and from then on the count keeps
     * rising past 2 and never matches again.
     */
    public void checkAndShow(FragmentManager fragmentManager) {
        boolean wasAlreadyShown = GFISharedPreferencesHelper.getBoolean("bluetooth_popup_shown", false);
        if (!wasAlreadyShown) {
            show(fragmentManager);
        } else {
            int count = GFISharedPreferencesHelper.getInt("bluetooth_popup_count", 0);
            if (count == COUNT_BEFORE_SHOWN_AGAIN) {
                show(fragmentManager);
            }
            GFISharedPreferencesHelper.putInt("bluetooth_popup_count", count + 1);
        }
    }

    /**
     * Uses the fixed tag "bluetoothDialog" for the fragment transaction.
     */
    private void show(FragmentManager fragmentManager) {
        show(fragmentManager, "bluetoothDialog");
    }
}
