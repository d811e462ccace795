/*
 * Shows a read-only recap of a booking chosen on the previous screen, collects the guest's contact
 * details and posts the booking to the server. onCreate binds the views, labels them, wires the
 * listeners, reads the intent extras into fields, hides the rows of the other booking kind and
 * sets the default title. The boolean extra "requestRoomForm" picks one of two modes: a room stay
 * with check-in, check-out and guest counts, or a generic booking with a date, a time and a party
 * size. That single flag decides both which rows are shown and which request the finish button
 * sends. Either request ends the screen with RESULT_OK, and the caller learns the outcome from
 * "ok" or "ko" stored under "param_result".
 */
package com.velnono.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.net.HttpClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.HttpResult;

import java.util.HashMap;

/**
 * Implements the picker listener so the title dialog opened from setActions reports the chosen
 * index back through onNumberChanged.
 */
public class GenericBookFormRecapAndSendActivity extends GFIFragmentActivity implements NumberPickerDialogFragment.OnValueChangedListener {

    private TextView _elementBookTitleTextView,_elementBookValueTextView;
    private TextView _dateTitleTextView,_dateValueTextView;
    private TextView _hourTitleTextView,_hourValueTextView;
    private TextView _manyTitleTextView,_manyValueTextView;
    private TextView _checkInTitleTextView,_checkInValueTextView;
    private TextView _checkOutTitleTextView,_checkOutValueTextView;
    private TextView _adultsTitleTextView,_adultsValueTextView;
    private TextView _childrenTitleTextView,_childrenValueTextView;
    private TextView _informationTitleTextView;
    private TextView _titleTitleTextView,_titleValueEditText;
    private TextView _firstNameTextView,_lastNameTextView,_mobileTextView,_mailTextView,_noteTextView;
    private EditText _firstNameEditText,_lastNameEditText,_mobileEditText,_mailEditText;
    private Button _finishButton;

    /**
     * Three localized title labels, indexed by _title_selected; the array stays null until
     * initDefaultsValues runs as the last step of onCreate.
     */
    private String[] _titleList;
    private static final String titleTag = "Title";

    /**
     * Index into _titleList, starting at 0 and replaced by the picker's new value.
     */
    private int _title_selected;

    // FORM DATA
    private boolean _fromBookRoomForm;
    // Common
    private String _sID,_elementName,_cID;
    // Generic Book informations
    private String _date,_roomNum;
    /**
     * Filled only in generic mode; in room mode they keep their defaults of null and 0.
     */
    private int _hour,_minute,_many;
    // Room Book informations
    private String _dateCheckIn,_dateCheckOut;
    /**
     * Filled only in room mode; in generic mode they keep their defaults of null and 0.
     */
    private int _adults,_children;
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     // TAG is the log tag used by both onFailed callbacks.
     this.TAG = "com.velnono.activity.GenericBookFormRecapAndSendActivity";
     setContentView(R.layout.generic_book_form_recap_and_send_activity_layout);

     // Order matters: every later step reads the views bound here, so loadViews must run first.
     loadViews();
     setTextViews();
     setActions();
     // Must run before displayRightData, which branches on the _fromBookRoomForm value read here.
     getDataFromPreviousForm();
     displayRightData();
     initDefaultsValues();
 }

    /**
     * Runs last, after the listeners are set; the title click handler only reads _titleList on a
     * tap, which comes after onCreate returns.
     */
    private void initDefaultsValues() {
        _titleList = new String[3];
        _titleList[0] = GFIStringUtil.GFIgetString("titleMister");
        _titleList[1] = GFIStringUtil.GFIgetString("titleMiss");
        _titleList[2] = GFIStringUtil.GFIgetString("titleMadam");
        _title_selected = 0;
        // Shows the first title, so the field is never empty even if the picker is never opened.
        _titleValueEditText.setText(_titleList[_title_selected]);
    }

    private void setActions() {
        _titleValueEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 0 and the last index as the bounds (0 to 2 for three titles), the current
                // selection as the start value, and the labels to display.
                NumberPickerDialogFragment newFragment = NumberPickerDialogFragment.newInstance(GFIStringUtil.GFIgetString("titleLabel"), 0, _titleList.length - 1, _title_selected, _titleList);
                newFragment.setOnValueChangedListener(GenericBookFormRecapAndSendActivity.this);
                // onNumberChanged takes the picked value only from the dialog shown with titleTag.
                newFragment.show(getFragmentManager(), titleTag);
            }
        });

        _finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that each of the four inputs is non-empty; a value of spaces or a
                // malformed mail passes. The title and the note are not checked.
                if(_firstNameEditText.getText().toString().length() == 0 || _lastNameEditText.getText().toString().length() == 0 || _mobileEditText.getText().toString().length() == 0 || _mailEditText.getText().toString().length() == 0) {
                    displayErrorMessage();
                } else if(!_fromBookRoomForm) {
                    sendGenericRequest();
                } else {
                    sendRoomRequest();
                }
            }
        });
    }

    private void sendRoomRequest() {
        // Disabled for good: the screen closes on the answer, so a second tap sends no second booking.
        _finishButton.setEnabled(false);
        // Keys shared with sendGenericRequest come first; the "title" key carries the booked
        // element's name, not the chosen civility title.
        HashMap<String,String> paramaters = new HashMap<>();

        paramaters.put("title",_elementName);
        paramaters.put("lastname", _lastNameEditText.getText().toString());
        paramaters.put("firstname", _firstNameEditText.getText().toString());
        paramaters.put("mail", _mailEditText.getText().toString());
        paramaters.put("mobile", _mobileEditText.getText().toString());

        paramaters.put("fromDate",_dateCheckIn);
        paramaters.put("toDate",_dateCheckOut);
        // Guest counts are sent as decimal strings, for example 2 adults becomes "2".
        paramaters.put("nbAdults",String.valueOf(_adults));
        paramaters.put("nbChildren", String.valueOf(_children));

        // In room mode the "childrenID" extra is sent as the room id; the generic request sends
        // the same value as the element id.
        paramaters.put("roomID",_cID);
        paramaters.put("hotelSectionID",_sID);

        // Both modes post to the same endpoint, whose path ends with the app id string resource;
        // only the parameter keys differ between the two requests.
        HttpClient.getInstance().post("https://api.booking.example/api/vi/book/" + getResources().getString(R.string.gfi_app_id), paramaters, new HttpResult() {
            @Override
            public void onSuccess(HttpRequest request, int httpStatus, Object result) {
                Bundle conData = new Bundle();
                conData.putString("param_result", "ok");
                Intent intent = new Intent();
                intent.putExtras(conData);
                // The result code is RESULT_OK on success and on failure alike, so the caller must
                // read "param_result" to tell the two apart.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(HttpRequest request, int httpStatus, Exception e) {
                Log.e(TAG, "Request sent failed", e);
                Bundle conData = new Bundle();
                conData.putString("param_result", "ko");
                Intent intent = new Intent();
                intent.putExtras(conData);
                // Failure ends the screen exactly like success, apart from the "ko" marker and the
                // logged exception.
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    private void sendGenericRequest() {
        // Disabled for good: the screen closes on the answer, so a second tap sends no second booking.
        _finishButton.setEnabled(false);
        HashMap<String, String> paramaters = new HashMap<>();
        paramaters.put("title", _elementName);
        paramaters.put("lastname", _lastNameEditText.getText().toString());
        paramaters.put("firstname", _firstNameEditText.getText().toString());
        paramaters.put("mail", _mailEditText.getText().toString());
        paramaters.put("mobile", _mobileEditText.getText().toString());

        paramaters.put("date", _date);
        // Zero-pads both parts, so hour 9 and minute 5 become "09:05", the same text shown in the
        // recap.
        paramaters.put("hour", String.format("%02d", _hour) + ":" + String.format("%02d", _minute));
        // A party size missing from the intent is sent as "0".
        paramaters.put("partySize",String.valueOf(_many));
        paramaters.put("roomNb",_roomNum);

        paramaters.put("elementID",_cID);
        paramaters.put("hotelSectionID",_sID);

        HttpClient.getInstance().post("https://api.booking.example/api/vi/book/" + getResources().getString(R.string.gfi_app_id), paramaters, new HttpResult() {
            @Override
            public void onSuccess(HttpRequest request, int httpStatus, Object result) {
                Bundle conData = new Bundle();
                conData.putString("param_result", "ok");
                Intent intent = new Intent();
                intent.putExtras(conData);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(HttpRequest request, int httpStatus, Exception e) {
                // The exception is logged under TAG before the screen closes with the "ko" marker.
                Log.e(TAG, "Request sent failed", e);
                Bundle conData = new Bundle();
                conData.putString("param_result", "ko");
                Intent intent = new Intent();
                intent.putExtras(conData);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    /**
     * Shows a modal error whose only button dismisses it; the entered fields keep their values and
     * the button stays enabled.
     */
    private void displayErrorMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GenericBookFormRecapAndSendActivity.this);

        builder
                .setMessage(GFIStringUtil.GFIgetString("jpFormValidateErrorBody"))
                .setTitle(GFIStringUtil.GFIgetString("errorLabel"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Hides the title and value rows that belong to the other mode; rows of the active mode keep
     * the visibility the layout gives them.
     */
    private void displayRightData() {
        if(!_fromBookRoomForm) {
            _checkInTitleTextView.setVisibility(View.GONE);
            _checkInValueTextView.setVisibility(View.GONE);
            _checkOutTitleTextView.setVisibility(View.GONE);
            _checkOutValueTextView.setVisibility(View.GONE);
            _adultsTitleTextView.setVisibility(View.GONE);
            _adultsValueTextView.setVisibility(View.GONE);
            _childrenTitleTextView.setVisibility(View.GONE);
            _childrenValueTextView.setVisibility(View.GONE);
        } else {
            _dateTitleTextView.setVisibility(View.GONE);
            _dateValueTextView.setVisibility(View.GONE);
            _hourTitleTextView.setVisibility(View.GONE);
            _hourValueTextView.setVisibility(View.GONE);
            _manyTitleTextView.setVisibility(View.GONE);
            _manyValueTextView.setVisibility(View.GONE);
        }
    }

    private void getDataFromPreviousForm() {
        // Defaults to false, so an intent without this extra is treated as a generic booking.
        _fromBookRoomForm = getIntent().getBooleanExtra("requestRoomForm",false);
        _sID = getIntent().getStringExtra("sectionID");
        _cID = getIntent().getStringExtra("childrenID");
        _elementName = getIntent().getStringExtra("elementName");
        if(!_fromBookRoomForm) {
            _date = getIntent().getStringExtra("date");
            // Missing int extras become 0 and missing string extras become null, and these values
            // are shown and sent as they are.
            _hour = getIntent().getIntExtra("hour",0);
            _minute = getIntent().getIntExtra("minute",0);
            _many = getIntent().getIntExtra("many",0);
            _roomNum = getIntent().getStringExtra("roomNum");

            _dateValueTextView.setText(_date);
            // Same zero-padded "HH:mm" text that sendGenericRequest posts.
            _hourValueTextView.setText(String.format("%02d", _hour) + ":" + String.format("%02d", _minute));
            _manyValueTextView.setText(String.valueOf(_many));
        } else {
            _dateCheckIn = getIntent().getStringExtra("checkin");
            _dateCheckOut = getIntent().getStringExtra("checkout");
            _adults = getIntent().getIntExtra("adults",0);
            _children = getIntent().getIntExtra("children",0);

            _checkInValueTextView.setText(_dateCheckIn);
            _checkOutValueTextView.setText(_dateCheckOut);
            // Concatenating with an empty string turns the int into text; passing the int itself
            // to setText would be read as a string resource id.
            _adultsValueTextView.setText("" + _adults);
            _childrenValueTextView.setText("" + _children);
        }
        // Shown in both modes, since the element name is common to them.
        _elementBookValueTextView.setText(_elementName);
    }

    /**
     * The four contact inputs are cast to EditText because the finish handler reads their text;
     * the others only display labels or values.
     */
    private void loadViews() {
        _elementBookTitleTextView = (TextView) findViewById(R.id.element_book_name_title_text_view);
        _elementBookValueTextView = (TextView) findViewById(R.id.element_book_name_value_text_view);
        _dateTitleTextView = (TextView) findViewById(R.id.date_title_text_view);
        _dateValueTextView = (TextView) findViewById(R.id.date_value_text_view);
        _hourTitleTextView = (TextView) findViewById(R.id.hour_book_title_text_view);
        _hourValueTextView = (TextView) findViewById(R.id.hour_book_value_text_view);
        _manyTitleTextView = (TextView) findViewById(R.id.many_title_text_view);
        _manyValueTextView = (TextView) findViewById(R.id.many_value_text_view);
        _checkInTitleTextView = (TextView) findViewById(R.id.check_in_title_text_view);
        _checkInValueTextView = (TextView) findViewById(R.id.check_in_value_text_view);
        _checkOutTitleTextView = (TextView) findViewById(R.id.check_out_title_text_view);
        _checkOutValueTextView = (TextView) findViewById(R.id.check_out_value_text_view);
        _adultsTitleTextView = (TextView) findViewById(R.id.adults_title_text_view);
        _adultsValueTextView = (TextView) findViewById(R.id.adults_value_text_view);
        _childrenTitleTextView = (TextView) findViewById(R.id.children_title_text_view);
        _childrenValueTextView = (TextView) findViewById(R.id.children_value_text_view);
        _informationTitleTextView = (TextView) findViewById(R.id.information_title_text_view);
        _titleTitleTextView = (TextView) findViewById(R.id.title_title_text_view);
        // Bound as a plain TextView: the title is not typed but chosen through the picker opened
        // by its click listener.
        _titleValueEditText = (TextView) findViewById(R.id.title_value_text_view);
        _firstNameTextView = (TextView) findViewById(R.id.first_name_title_text_view);
        _firstNameEditText = (EditText) findViewById(R.id.first_name_value_text_view);
        _lastNameTextView = (TextView) findViewById(R.id.last_name_title_text_view);
        _lastNameEditText = (EditText) findViewById(R.id.last_name_value_text_view);
        _mobileTextView = (TextView) findViewById(R.id.mobile_title_text_view);
        _mobileEditText = (EditText) findViewById(R.id.mobile_value_text_view);
        _mailTextView = (TextView) findViewById(R.id.mail_title_text_view);
        _mailEditText = (EditText) findViewById(R.id.mail_value_text_view);
        _noteTextView = (TextView) findViewById(R.id.note_title_text_view);
        _finishButton = (Button) findViewById(R.id.finish_button);
    }

    private void setTextViews() {
        // Recap row titles get a trailing space before their value; the contact form labels do
        // not.
        _elementBookTitleTextView.setText(GFIStringUtil.GFIgetString("aboutText") + " ");
        _dateTitleTextView.setText(GFIStringUtil.GFIgetString("fromDateText") + " ");
        _hourTitleTextView.setText(GFIStringUtil.GFIgetString("hourText") + " ");
        _manyTitleTextView.setText(GFIStringUtil.GFIgetString("jpFormNumberOfPeople") + " ");
        _informationTitleTextView.setText(GFIStringUtil.GFIgetString("infosLabel") + " ");
        _checkInTitleTextView.setText(GFIStringUtil.GFIgetString("fromLabel_Android") + " ");
        _checkOutTitleTextView.setText(GFIStringUtil.GFIgetString("toLabel_Android") + " ");
        _adultsTitleTextView.setText(GFIStringUtil.GFIgetString("adultsText") + " ");
        _childrenTitleTextView.setText(GFIStringUtil.GFIgetString("kidsText") + " ");
        _titleTitleTextView.setText(GFIStringUtil.GFIgetString("titleLabel"));
        _firstNameTextView.setText(GFIStringUtil.GFIgetString("firstnameLabel"));
        _lastNameTextView.setText(GFIStringUtil.GFIgetString("lastnameLabel"));
        _mobileTextView.setText(GFIStringUtil.GFIgetString("mobileLabel"));
        _mailTextView.setText(GFIStringUtil.GFIgetString("mailLabel"));
        _noteTextView.setText(GFIStringUtil.GFIgetString("noteLabel"));
        // The finish button's label comes from the "continueLabel" string.
        _finishButton.setText(GFIStringUtil.GFIgetString("continueLabel"));
    }

    @Override
    public void onNumberChanged(Fragment fragment, int oldValue, int newValue) {
        // Acts only on the dialog shown with titleTag, then uses newValue as the index into
        // _titleList.
        if (fragment.getTag().equals(titleTag)) {
            _title_selected = newValue;
            _titleValueEditText.setText(_titleList[_title_selected]);
        }
    }
}
