/*
 * Collects a room booking request (the chosen bookable element, check-in and check-out dates, and
 * the numbers of adults and children) and hands it to GenericBookFormRecapAndSendActivity.
 * onCreate binds the views, attaches the listeners, seeds the default values into those views,
 * then sets the label texts. Each field opens a date or number picker dialog shown under its own
 * tag, and the dialog calls back onDateSet or onNumberChanged, which use that tag to update both
 * the stored value and its text view. The bookable elements come from DataManager's children map
 * for the section ID in the launching intent, and the "childrenID" extra preselects one of them.
 * When the recap activity returns RESULT_OK, this form finishes too.
 */
package com.velnono.app.hotel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.DatePickerDialogFragment;
import com.velnono.app.GFIActivity;
import com.velnono.app.GenericBookFormRecapAndSendActivity;
import com.velnono.app.NumberPickerDialogFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.ChildrenElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RequestRoomViewForm extends GFIActivity implements DatePickerDialogFragment.OnDateSetListener, NumberPickerDialogFragment.OnValueChangedListener {

	/**
	 * The callbacks compare fragment.getTag() against these constants to tell the pickers apart,
	 * so each dialog must be shown with a distinct tag.
	 */
	private static final String checkinTag = "checkinDatePicker";
	private static final String checkoutTag = "checkoutDatePicker";
	private static final String adultsTag = "adultsNumberPicker";
	private static final String childrenTag = "childrenNumberPicker";
	private static final String roomsTag = "roomsTagPicker";
	
	private Button _continueButton;
	private TextView _bookRoomTitleBookThisTextView;
	private TextView _bookRoomSelectReservationDetailsThisTextView;
	private TextView _bookRoomTextView;
	private TextView _bookRoomEditText;
	private TextView _bookRoomCheckInTextView;
	private TextView _bookRoomCheckInEditText;
	private TextView _bookRoomPeopleTitleTextView;
	private TextView _bookRoomCheckOutTextView;
	private TextView _bookRoomCheckOutEditText;
	private TextView _bookRoomAdultsEditText;
	private TextView _bookRoomAdultsTextView;
	private TextView _bookRoomChildrenEditText;
	private TextView _bookRoomChildrenTextView;

	private DateFormat _dateFormat;
	private Date _checkinDate;
	private Date _checkoutDate;
	private int _adults;
	private int _children;

	/**
	 * Bookable elements of the section, index-aligned with the names in _bookableElements;
	 * _element_selected indexes both.
	 */
	ArrayList<ChildrenElement> _bookableChildrenElements;
	private String[] _bookableElements;
	/**
	 * Index of the chosen element in both lists; stays 0 when no element matches the incoming
	 * childrenID.
	 */
	private int _element_selected=0;
	/**
	 * Id of the chosen element, updated together with _element_selected when the room picker
	 * reports a new value.
	 */
	private String _element_selected_cid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.TAG = "com.velnono.activity.hotel.RequestRoomViewForm";
		this.setContentView(R.layout.request_room_view_form_layout);
		// loadViews must run first, because setActions and initDefaultsValues both use the view
		// fields it assigns.
		this.loadViews();
		setActions();
		initDefaultsValues();
		setTextViews();
	}

	private void initDefaultsValues() {
		this._adults = 2;
		this._children = 0;

		// One pattern formats both the displayed dates and the check-in and check-out extras,
		// because the continue button sends the field text rather than Date objects.
		this._dateFormat = new SimpleDateFormat("dd/MM/yyyy z");

		// Check-in defaults to now. Check-out is two calendar days later through Calendar.add,
		// which rolls over the month and year, so the 30th of a 31-day month becomes the 1st of
		// the next.
		this._checkinDate = new Date();

		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 2);
		this._checkoutDate = c.getTime();

		this._bookRoomCheckInEditText.setText(_dateFormat.format(this._checkinDate));
		this._bookRoomCheckOutEditText.setText(_dateFormat.format(this._checkoutDate));
		this._bookRoomAdultsEditText.setText(""+this._adults);
		this._bookRoomChildrenEditText.setText(""+this._children);

		// The section ID keys DataManager's children map; cID only selects which element of that
		// section starts selected.
		final String sID = getIntent().getStringExtra(newDynamicSectionFragmentActivity.SECTION_ID);
		final String cID = getIntent().getStringExtra("childrenID");
		
		// Each null check guards one step of the lookup chain. If the section has no entry,
		// _bookableChildrenElements keeps its previous value.
		if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sID)) {
			this._bookableChildrenElements = DataManager.getInstance().getChildrens().get(sID);
		}

		_element_selected_cid = cID;
		_element_selected = 0;
		
		// Builds the display names in list order and picks the index whose id equals cID. With
		// several matches the last one wins; with none, index 0 stays.
		if (this._bookableChildrenElements != null && this._bookableChildrenElements.size() > 0) {
			this._bookableElements = new String[this._bookableChildrenElements.size()];
			for (int i=0;i<this._bookableChildrenElements.size();i++) {
				ChildrenElement ce = this._bookableChildrenElements.get(i);
				this._bookableElements[i] = ce.getName();
				if (ce.getId().equals(_element_selected_cid))
					_element_selected = i;
			}
		}
		
		// Shows the name of the preselected element in the room field, when there is one.
		if (this._bookableElements != null)
			this._bookRoomEditText.setText(this._bookableElements[_element_selected]);
		
	}

	private void setActions() {

		
		// These TextViews act as buttons, each opening a picker instead of taking typed input.
		this._bookRoomCheckInEditText.setClickable(true);
		this._bookRoomCheckOutEditText.setClickable(true);
		this._bookRoomAdultsEditText.setClickable(true);
		this._bookRoomChildrenEditText.setClickable(true);

		// Room picker: a number picker over 0..length-1 that shows element names from
		// _bookableElements and starts at the current index. The chosen index comes back through
		// onNumberChanged under roomsTag.
		_bookRoomEditText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (_bookableElements == null)
					return;
				NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(GFIStringUtil.GFIgetString("bookTitle"), 0, _bookableElements.length-1, _element_selected,
						_bookableElements);
				fragment.setOnValueChangedListener(RequestRoomViewForm.this);
				fragment.show(getFragmentManager(), roomsTag);
			}
		});
		
		
		this._bookRoomCheckInEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The clicked view's context is cast to Activity to reach its fragment manager;
				// the picker opens on the current check-in date.
				Activity activity = (Activity) v.getContext();

				DatePickerDialogFragment fragment = new DatePickerDialogFragment();
				fragment.updateDate(_checkinDate);
				fragment.setOnDateSetListener(RequestRoomViewForm.this);
				fragment.show(activity.getFragmentManager(), checkinTag);
			}
		});
		
		this._bookRoomCheckOutEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Activity activity = (Activity) v.getContext();

				DatePickerDialogFragment fragment = new DatePickerDialogFragment();
				// Opens on the stored check-out date, so reopening the picker shows the last
				// chosen value.
				fragment.updateDate(_checkoutDate);
				fragment.setOnDateSetListener(RequestRoomViewForm.this);
				fragment.show(activity.getFragmentManager(), checkoutTag);
			}
		});

		this._bookRoomAdultsEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Activity activity = (Activity) v.getContext();

				String adultSTR = GFIStringUtil.GFIgetString("adultsText");
				// Adults can range from 0 to 25, starting from the current count (2 by default).
				NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(adultSTR, 0, 25, _adults);
				fragment.setOnValueChangedListener(RequestRoomViewForm.this);
				fragment.show(activity.getFragmentManager(), adultsTag);
			}
		});

		this._bookRoomChildrenEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Activity activity = (Activity) v.getContext();

				String childrenSTR = GFIStringUtil.GFIgetString("kidsText");
				// Children can use the same 0 to 25 range, starting from the current count (0 by
				// default).
				NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(childrenSTR, 0, 25, _children);
				fragment.setOnValueChangedListener(RequestRoomViewForm.this);
				fragment.show(activity.getFragmentManager(), childrenTag);
			}
		});

		this._continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),GenericBookFormRecapAndSendActivity.class);
				
				// Element extras are added only when the index is within the list. The section ID
				// passed on is the element's parent rather than the incoming sID.
				if (_bookableChildrenElements != null && _element_selected < _bookableChildrenElements.size()) {
					intent.putExtra(newDynamicSectionFragmentActivity.SECTION_ID, _bookableChildrenElements.get(_element_selected).getParent());
				    intent.putExtra("childrenID", _bookableChildrenElements.get(_element_selected).getId());
				    intent.putExtra("elementName", _bookableElements[_element_selected]);
				}
				intent.putExtra("requestRoomForm", true);
				// The displayed text, formatted with _dateFormat, goes into the intent as a String
				// rather than a Date.
				intent.putExtra("checkin", _bookRoomCheckInEditText.getText().toString());
				intent.putExtra("checkout", _bookRoomCheckOutEditText.getText().toString());
				intent.putExtra("adults", _adults);
				intent.putExtra("children", _children);
				
				// Request code 42 is the one matched in onActivityResult.
				startActivityForResult(intent, 42);
				
						
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 42:
			// Only RESULT_OK closes this form. Any other result, such as the user backing out of
			// the recap, leaves the form open with its values for editing.
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;

		default:
			break;
		}	
	}

	private void loadViews() {
		this._bookRoomTitleBookThisTextView = (TextView) findViewById(R.id.book_room_title_book_this_text_view);
		this._bookRoomSelectReservationDetailsThisTextView = (TextView) findViewById(R.id.book_room_select_reservation_details_text_view);
		this._bookRoomTextView = (TextView) findViewById(R.id.book_room_title_label);
		this._bookRoomEditText = (TextView) findViewById(R.id.book_room_title_field);
		this._bookRoomCheckInTextView = (TextView) findViewById(R.id.book_room_check_in_label);
		this._bookRoomCheckInEditText = (TextView) findViewById(R.id.book_room_check_in_field);
		this._bookRoomPeopleTitleTextView = (TextView) findViewById(R.id.book_room_people_title_text_view);
		this._bookRoomCheckOutTextView = (TextView) findViewById(R.id.book_room_check_out_label);
		this._bookRoomCheckOutEditText = (TextView) findViewById(R.id.book_room_check_out_field);
		this._bookRoomAdultsTextView = (TextView) findViewById(R.id.book_room_adults_label);
		this._bookRoomAdultsEditText = (TextView) findViewById(R.id.book_room_adults_field);
		this._bookRoomChildrenTextView = (TextView) findViewById(R.id.book_room_children_label);
		this._bookRoomChildrenEditText = (TextView) findViewById(R.id.book_room_children_field);
		this._continueButton = (Button) findViewById(R.id.continue_button);
	}

	private void setTextViews() {
		// The underline spans the whole title, from 0 to its length.
		SpannableString spanString = new SpannableString(GFIStringUtil.GFIgetString("bookTitle"));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		_bookRoomTitleBookThisTextView.setText(spanString);
		_bookRoomSelectReservationDetailsThisTextView.setText(GFIStringUtil.GFIgetString("reservDetailsText"));
		_bookRoomTextView.setText(GFIStringUtil.GFIgetString("chooseRoomText"));
		_bookRoomCheckInTextView.setText(GFIStringUtil.GFIgetString("checkInLabel"));
		_bookRoomCheckOutTextView.setText(GFIStringUtil.GFIgetString("checkOutLabel"));
		_bookRoomPeopleTitleTextView.setText(GFIStringUtil.GFIgetString("selectNbText"));
		_bookRoomAdultsTextView.setText(GFIStringUtil.GFIgetString("adultsText"));
		_bookRoomChildrenTextView.setText(GFIStringUtil.GFIgetString("kidsText"));
		_continueButton.setText(GFIStringUtil.GFIgetString("continueLabel"));
	}
	
	
	@Override
	public void onNumberChanged(Fragment fragment, int oldVal, int newVal) {
		// One listener serves all three number pickers, so the dialog's tag decides which value
		// and field change.
		if (fragment.getTag().equals(adultsTag)) {
			this._adults = newVal;
			this._bookRoomAdultsEditText.setText(""+newVal);
		} else if (fragment.getTag().equals(childrenTag)) {
			this._children = newVal;
			this._bookRoomChildrenEditText.setText(""+newVal);
		} else if (fragment.getTag().equals(roomsTag) && _element_selected < _bookableChildrenElements.size()) {
			// For the room picker, newVal is an index into the element lists; the stored id and
			// the shown name are both refreshed from it.
			_element_selected = newVal;
			_element_selected_cid = _bookableChildrenElements.get(_element_selected).getId();

			_bookRoomEditText.setText(_bookableElements[_element_selected]);

		}
		
	}
	

	@Override
	public void onDateSet(Fragment fragment, Date date) {
		// The tag selects which date and field to update; the new date is reformatted with the
		// same pattern as the defaults.
		if (fragment.getTag().equals(checkinTag)) {
			this._checkinDate = date;
			this._bookRoomCheckInEditText.setText(_dateFormat.format(_checkinDate));
		} else if (fragment.getTag().equals(checkoutTag)) {
			this._checkoutDate = date;
			this._bookRoomCheckOutEditText.setText(_dateFormat.format(_checkoutDate));
		}
	}
}
