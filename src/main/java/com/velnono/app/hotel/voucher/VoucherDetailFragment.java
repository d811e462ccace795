/*
 * Shows one voucher and runs its redemption. The voucher comes from the arguments in onCreate,
 * where mNumberUsed and mShared are also restored from saved state. onCreateView then fills the
 * fixed views and takes one of three branches: not valid, valid without a form, or form. For a
 * form it builds one input per field into mFieldViews, in the same order as the voucher's form
 * list, and readForm pairs them by index. A redeem click goes through the share gate, then
 * readForm, then the server call. The reply updates the message, the promo code and the stock. A
 * self-posting runnable on the main looper refreshes the countdown between onResume and onPause.
 */
package com.velnono.app.hotel.voucher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velnono.R;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.DateHelper;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.URLBuilder;
import com.velnono.core.model.Voucher;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.core.network.VoucherRedeemBodyRequest;
import com.velnono.core.network.VoucherRedeemResponse;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One voucher's page: image, name, intro, body, validity dates, the time left (a live countdown
 * when the voucher has countdown on, else the days left), the stock left of a limited voucher, and
 * the redeem form. A voucher that requires a share opens the share screen before it can be
 * redeemed; the answer of the content server is shown under the button, and a redeemed voucher
 * shows its promo code.
 */
public class VoucherDetailFragment extends Fragment {
    /**
     * Tag for the log lines written when a redemption fails.
     */
    private static final String TAG = VoucherDetailFragment.class.getSimpleName();
    public static final String PARAM_VOUCHER = "PARAM_VOUCHER";

    /**
     * Saved-state keys, so a share already done and redemptions made here survive recreation.
     */
    private static final String STATE_SHARED = "STATE_SHARED";
    private static final String STATE_NUMBER_USED = "STATE_NUMBER_USED";
    /**
     * Request code of the share screen, matched in onActivityResult.
     */
    private static final int REQUEST_SHARE = 1;
    /**
     * Countdown refresh interval in milliseconds, one second.
     */
    private static final long COUNTDOWN_STEP = 1000;

    /**
     * Deserialized from the arguments on every creation of the fragment.
     */
    private Voucher mVoucher;
    /**
     * Starts at the voucher's numberUsed and counts the redemptions made from this page.
     */
    private int mNumberUsed;
    /**
     * Becomes true only when the share screen returns RESULT_OK; it opens the share gate for
     * vouchers that require a share.
     */
    private boolean mShared = false;

    private TextView mRemainingTextView;
    private TextView mStockTextView;
    private TextView mMessageTextView;
    private TextView mPromoCodeTextView;
    private LinearLayout mFormLayout;
    private Button mRedeemButton;
    /**
     * One view per form field, in the order of the voucher's form.
     */
    private final ArrayList<View> mFieldViews = new ArrayList<>();

    /**
     * Bound to the main looper, so the countdown runnable updates its text view on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each tick, so it keeps running until removeCallbacks is called in
     * onPause or onDestroyView.
     */
    private final Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateRemaining();
            mHandler.postDelayed(this, COUNTDOWN_STEP);
        }
    };

    /**
     * Create this fragment through this factory; the voucher travels in the arguments.
     */
    public static VoucherDetailFragment getInstance(Voucher voucher) {
        // The voucher is stored as a Serializable argument, so the platform can rebuild the
        // fragment with it.
        VoucherDetailFragment f = new VoucherDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_VOUCHER, voucher);
        f.setArguments(args);
        return f;
    }

    public VoucherDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by getInstance; the rest of the fragment assumes mVoucher is
        // not null.
        mVoucher = (Voucher) getArguments().getSerializable(PARAM_VOUCHER);
        // The server's count is the starting point; a saved count replaces it so redemptions made
        // before recreation still lower the stock shown.
        mNumberUsed = mVoucher.getNumberUsed();
        if (savedInstanceState != null) {
            mShared = savedInstanceState.getBoolean(STATE_SHARED, false);
            mNumberUsed = savedInstanceState.getInt(STATE_NUMBER_USED, mNumberUsed);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.voucher_detail_fragment_layout, container, false);

        ImageView imageView = (ImageView) v.findViewById(R.id.voucher_detail_image);
        if (mVoucher.getImage() != null) {
            // The image is requested at the screen width by a 200 dp height before Picasso loads
            // it.
            String url = ImageUtil.urlForSize(mVoucher.getImage(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(200.0F, getActivity())));
            Picasso.with(getActivity()).load(url).into(imageView);
        }

        ((TextView) v.findViewById(R.id.voucher_detail_name)).setText(mVoucher.getName());
        ((TextView) v.findViewById(R.id.voucher_detail_intro)).setText(mVoucher.getIntro());
        if (mVoucher.getBody() != null) {
            ((TextView) v.findViewById(R.id.voucher_detail_body)).setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mVoucher.getBody()));
        }
        ((TextView) v.findViewById(R.id.voucher_detail_dates)).setText(GFIStringUtil.GFIgetString("fromLabel_Android") + " " + formatDate(mVoucher.getDateFrom())
                + " " + GFIStringUtil.GFIgetString("toLabel_Android") + " " + formatDate(mVoucher.getDateTo()));

        mRemainingTextView = (TextView) v.findViewById(R.id.voucher_detail_remaining);
        mStockTextView = (TextView) v.findViewById(R.id.voucher_detail_stock);
        mMessageTextView = (TextView) v.findViewById(R.id.voucher_detail_message);
        mPromoCodeTextView = (TextView) v.findViewById(R.id.voucher_detail_promo_code);
        mFormLayout = (LinearLayout) v.findViewById(R.id.voucher_detail_form);
        mRedeemButton = (Button) v.findViewById(R.id.voucher_detail_redeem_button);

        // Called after mRemainingTextView is set, so the first value shows before the countdown
        // starts in onResume.
        updateRemaining();

        if (!mVoucher.isValid()) {
            // Outside its dates (or a form voucher without fields): nothing to redeem.
            mFormLayout.setVisibility(View.GONE);
            mRedeemButton.setVisibility(View.GONE);
            showMessage(GFIStringUtil.GFIgetString("voucherNotValid"));
        } else if (mVoucher.getRedeemMethod() != Voucher.RedeemMethod.FORM) {
            mFormLayout.setVisibility(View.GONE);
            mRedeemButton.setVisibility(View.GONE);
        } else {
            buildForm();
            mRedeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRedeemClicked();
                }
            });
            // Sets the button label to match the share gate before the first tap.
            updateRedeemButton();
        }
        // Runs in all three branches. On a sold-out voucher it disables the button, even when the
        // button is hidden.
        updateStock();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only countdown vouchers post the runnable; post runs it at once, and it repeats every
        // second after that.
        if (mVoucher.isCountdown()) {
            mHandler.post(mCountdownRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while the page is not in the foreground.
        mHandler.removeCallbacks(mCountdownRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SHARED, mShared);
        outState.putInt(STATE_NUMBER_USED, mNumberUsed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled share returns another result code and leaves the gate closed.
        if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK) {
            // Back from the share screen with a share started: the voucher can now be redeemed.
            mShared = true;
            updateRedeemButton();
        }
    }

    /**
     * Shows the voucher's date as a medium date of the device locale, or the raw text when it
     * does not parse.
     */
    private String formatDate(String date) {
        // When DateHelper cannot parse the date, the raw text is shown instead; a null date shows
        // as "null".
        Date parsed = DateHelper.parse(date);
        return (parsed != null) ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(parsed) : String.valueOf(date);
    }

    /**
     * With countdown on, the time left as days and hh:mm:ss (refreshed every second while the
     * page is resumed); otherwise the days left.
     */
    private void updateRemaining() {
        // Returns early when the view has not been built yet.
        if (mRemainingTextView == null) {
            return;
        }
        if (mVoucher.isCountdown()) {
            // Example: 93784 seconds gives "1d 02:03:04", since 93784 / 86400 = 1 and the rest of
            // 7384 splits into 2 hours, 3 minutes and 4 seconds. Negative values clamp to "0d
            // 00:00:00".
            int seconds = Math.max(0, mVoucher.getSecondsBetween());
            String countdown = String.format(Locale.getDefault(), "%dd %02d:%02d:%02d",
                    seconds / 86400, (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
            // replaceFirst treats "%@" as a regular expression, and both characters match
            // literally, so the first placeholder gets the countdown.
            mRemainingTextView.setText(GFIStringUtil.GFIgetString("voucherEndsIn").replaceFirst("%@", countdown));
        } else {
            int days = Math.max(0, mVoucher.getDaysRemaining());
            mRemainingTextView.setText(GFIStringUtil.GFIgetString("voucherDaysRemaining").replaceFirst("%@", String.valueOf(days)));
        }
    }

    /**
     * A limited voucher shows how many are left (stock minus the number used); with none left it
     * shows sold out and can no longer be redeemed.
     */
    private void updateStock() {
        if (!mVoucher.isLimited()) {
            mStockTextView.setVisibility(View.GONE);
            return;
        }
        // Example: a stock of 10 with 9 used shows one left; after a redemption here mNumberUsed
        // is 10, so the text switches to sold out and the button is disabled.
        int left = mVoucher.getStock() - mNumberUsed;
        mStockTextView.setVisibility(View.VISIBLE);
        if (left > 0) {
            mStockTextView.setText(GFIStringUtil.GFIgetString("voucherStockLeft").replaceFirst("%@", String.valueOf(left)));
        } else {
            mStockTextView.setText(GFIStringUtil.GFIgetString("voucherSoldOut"));
            // Nothing in this method enables the button again, so sold out holds even after the
            // reply handlers have re-enabled it.
            mRedeemButton.setEnabled(false);
        }
    }

    private void updateRedeemButton() {
        // Until the share screen has returned OK, the button asks the user to share; the same
        // button press then opens sharing instead of redeeming.
        if (mVoucher.hasShareRequired() && !mShared) {
            mRedeemButton.setText(GFIStringUtil.GFIgetString("voucherShareToRedeem"));
        } else {
            mRedeemButton.setText(GFIStringUtil.GFIgetString("voucherRedeemButton"));
        }
    }

    /**
     * One input per form field: a one-line text (keyboard by value type), a multi-line text area
     * or a checkbox. Labels of required fields end with " *".
     */
    private void buildForm() {
        // Both the layout and the view list are emptied, so each view index matches the voucher's
        // form list index again.
        mFormLayout.removeAllViews();
        mFieldViews.clear();
        for (Voucher.FormChamp champ : mVoucher.getFormChamps()) {
            String label = champ.isOptional() ? champ.getLabel() : champ.getLabel() + " *";
            View field;
            // Fields of TEXT type, and any type with no case here, become a one-line input whose
            // keyboard follows the value type.
            switch (champ.getInputType()) {
                case CHECKBOX:
                    CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setText(label);
                    field = checkBox;
                    break;
                case TEXTAREA:
                    EditText textArea = new EditText(getActivity());
                    textArea.setHint(label);
                    textArea.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    textArea.setMinLines(3);
                    textArea.setGravity(Gravity.TOP | Gravity.START);
                    field = textArea;
                    break;
                case TEXT:
                default:
                    EditText text = new EditText(getActivity());
                    text.setHint(label);
                    text.setSingleLine(true);
                    text.setInputType(inputTypeForValueType(champ.getValueType()));
                    field = text;
                    break;
            }
            mFormLayout.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFieldViews.add(field);
        }
    }

    /**
     * Matching ignores case. A null or unknown value type gets a plain text keyboard, because
     * equalsIgnoreCase(null) returns false.
     */
    private int inputTypeForValueType(String valueType) {
        if ("email".equalsIgnoreCase(valueType)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if ("number".equalsIgnoreCase(valueType)) {
            return InputType.TYPE_CLASS_NUMBER;
        } else if ("phone".equalsIgnoreCase(valueType)) {
            return InputType.TYPE_CLASS_PHONE;
        }
        return InputType.TYPE_CLASS_TEXT;
    }

    /**
     * The answers keyed by label (trimmed text, "true"/"false" for a checkbox), or null when a
     * required field is empty or unchecked; those fields are marked.
     */
    private LinkedHashMap<String, String> readForm() {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        boolean complete = true;
        ArrayList<Voucher.FormChamp> champs = mVoucher.getFormChamps();
        // Field i is taken as the view of form entry i, which holds only while buildForm ran on
        // the same form list.
        for (int i = 0; i < champs.size(); i++) {
            Voucher.FormChamp champ = champs.get(i);
            View field = mFieldViews.get(i);
            String value;
            if (field instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) field;
                // A checkbox always yields "true" or "false", so the map has an entry for every
                // field.
                value = String.valueOf(checkBox.isChecked());
                if (!checkBox.isChecked() && !champ.isOptional()) {
                    checkBox.setError(GFIStringUtil.GFIgetString("jpFormValidateErrorBody"));
                    complete = false;
                } else {
                    checkBox.setError(null);
                }
            } else {
                EditText editText = (EditText) field;
                value = editText.getText().toString().trim();
                // Every field is checked, even after the first failure, so all missing required
                // fields are marked at once.
                if (value.isEmpty() && !champ.isOptional()) {
                    editText.setError(GFIStringUtil.GFIgetString("jpFormValidateErrorBody"));
                    complete = false;
                }
            }
            // Two fields with the same label keep only the later value, in the position of the
            // first one.
            values.put(champ.getLabel(), value);
        }
        return complete ? values : null;
    }

    private void onRedeemClicked() {
        // With a share required and none done yet, the click opens sharing and skips form
        // checking.
        if (mVoucher.hasShareRequired() && !mShared) {
            share();
            return;
        }
        LinkedHashMap<String, String> values = readForm();
        if (values == null) {
            showMessage(GFIStringUtil.GFIgetString("jpFormValidateErrorBody"));
            return;
        }
        redeem(values);
    }

    /**
     * Opens the share screen with the voucher's share link; its return unlocks the redemption.
     */
    private void share() {
        String link = "http://" + URLBuilder.shareVoucher(mVoucher.getId());
        ShareMessage shareMessage = new ShareMessage(mVoucher.getId(), mVoucher.getName(), link, mVoucher.getIntro(),
                mVoucher.getBody(), ImageUtil.urlForSize(mVoucher.getImage(), 500, 500));
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("shareMessage", shareMessage);
        startActivityForResult(intent, REQUEST_SHARE);
    }

    private void redeem(LinkedHashMap<String, String> values) {
        // The button stays disabled until onRedeemed or onRefused runs, so the same redemption
        // cannot be sent twice while it is pending.
        mRedeemButton.setEnabled(false);
        VoucherRedeemBodyRequest request = new VoucherRedeemBodyRequest(mVoucher.getId(), mVoucher.getPromoCode(), values);
        GfiCmsApiClient.getInstance().voucherRedeem(request, new Callback<VoucherRedeemResponse>() {
            @Override
            public void success(VoucherRedeemResponse answer, Response response) {
                // The reply can arrive after the view was destroyed; then there are no views to
                // update and it is dropped.
                if (getView() == null) {
                    return;
                }
                // A null answer counts as a refusal, the same as an answer that is not redeemed.
                if (answer != null && answer.isRedeemed()) {
                    onRedeemed(answer);
                } else {
                    onRefused();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Voucher redeem failed", error);
                if (getView() == null) {
                    return;
                }
                onRefused();
            }
        });
    }

    private void onRedeemed(VoucherRedeemResponse answer) {
        // Counts this redemption locally, so updateStock shows one fewer left without a reload.
        mNumberUsed++;
        // quoteReplacement makes any '$' or '\' in the redeem id literal text rather than a group
        // reference.
        showMessage(GFIStringUtil.GFIgetString("voucherRedeemedMessage").replaceFirst("%@", Matcher.quoteReplacement(String.valueOf(answer.getRedeemId()))));
        mPromoCodeTextView.setText(mVoucher.getPromoCode());
        mPromoCodeTextView.setVisibility(View.VISIBLE);
        // Enabled first so that updateStock, which runs last, can disable it again when the stock
        // is now used up.
        mRedeemButton.setEnabled(true);
        updateStock();
    }

    private void onRefused() {
        showMessage(GFIStringUtil.GFIgetString("voucherRedeemError"));
        mRedeemButton.setEnabled(true);
        updateStock();
    }

    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Also removed here, because the runnable would otherwise keep posting after the views are
        // gone.
        mHandler.removeCallbacks(mCountdownRunnable);
        super.onDestroyView();
    }
}
