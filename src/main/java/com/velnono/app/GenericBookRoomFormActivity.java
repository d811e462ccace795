/*
 * Collects a booking for one child element of a section: which element, the date, the hour, the
 * party size and a room number. It then forwards them to a recap activity and reports the outcome.
 * onCreate looks up the views, attaches click handlers that open picker dialogs, and fills
 * defaults from the launching intent and DataManager's children map. Picker callbacks write into
 * shared fields (_element_selected, _date, _hour, _minute, _many) and refresh the matching field;
 * the fragment tag tells dialogs apart. Continue sends those fields as extras with request code
 * 42, and onActivityResult shows a success or error alert that closes the screen.
 */
package com.velnono.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velnono.R;
import com.velnono.core.analytics.Analytics;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.ChildrenElement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GenericBookRoomFormActivity extends 
GFIFragmentActivity             implements DatePickerDialogFragment.OnDateSetListener,
NumberPickerDialogFragment.OnValueChangedListener
{

	/**
	 * Index into both _bookableElements and _bookableChildrenElements; it starts at 0 and moves to
	 * the entry whose id matches the intent's "childrenID".
	 */
	private int _element_selected;
	/**
	 * Id of the chosen child; it starts as the intent extra and is replaced whenever an element is
	 * picked.
	 */
	private String _element_selected_cid;
	private Date _date;


	private Button _continueButton;

	private TextView _bookAnElementTextView;
	private TextView _bookADateTextView;
	private TextView _bookHourTextView;
	private TextView _bookManyTextView;
	private TextView _bookRoomNumberTextView;
	private TextView _bookAnElementEditText;
	private TextView _bookADateEditText;
	private TextView _bookHourEditText;
	private TextView _bookManyEditText;
	private EditText _bookRoomNumberEditText;


	/**
	 * Party size, which starts at 1; the picker allows 0 to 25.
	 */
	private int _many;

	/**
	 * Kept in 24-hour form, 0 to 23, by both initDefaultsValues and the time listener.
	 */
	private int _hour;
	private int _minute;
	/**
	 * Display names parallel to _bookableChildrenElements, so one index selects both a name and
	 * its element.
	 */
	private String[] _bookableElements;
	ArrayList<ChildrenElement> _bookableChildrenElements;
	private DateFormat _dateFormat;


	/**
	 * These tags are used both to show each dialog and to route its callback in onNumberChanged
	 * and onDateSet.
	 */
	private static final String manyTag = "many";
	private static final String dateTag = "date";
	private static final String elementTag = "Element";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "com.velnono.activity.GenericBookRoomFormActivity";
		setContentView(R.layout.generic_book_room_form_layout);
		
		Analytics.logHotelSectionItemBookingOpened();

		// loadViews must run first, because setActions, initDefaultsValues and setTextViews all
		// dereference the view fields it assigns.
		loadViews();
		setActions();
		initDefaultsValues();
		setTextViews();
	}

	private void initDefaultsValues() {
		_date = new Date();
		// The pattern adds the time zone name after the day, month and year, and the same
		// formatter is reused in onDateSet.
		_dateFormat = new SimpleDateFormat("dd/MM/yyyy z");
		Calendar _calendar = Calendar.getInstance();
		_many = 1;
		// HOUR runs 0 to 11, so 12 is added for PM; at 3 PM HOUR is 3 and _hour becomes 15.
		_hour = _calendar.get(Calendar.HOUR);
		if(_calendar.get(Calendar.AM_PM) == Calendar.PM){
			_hour += 12;
		}
		_minute = _calendar.get(Calendar.MINUTE);

		String sID = getIntent().getStringExtra("sectionID");
		String cID = getIntent().getStringExtra("childrenID");

		// The list is loaded only when the map has the intent's "sectionID" key; otherwise it
		// stays null and no names are built.
		if(DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sID))
			_bookableChildrenElements = DataManager.getInstance().getChildrens().get(sID);

		_element_selected_cid = cID;
		_element_selected = 0; //Default Element

		if (_bookableChildrenElements != null && _bookableChildrenElements.size() > 0)		
		{
			_bookableElements = new String[_bookableChildrenElements.size()];

			for (int i = 0; i < _bookableChildrenElements.size(); i++)
			{
				ChildrenElement ce = _bookableChildrenElements.get(i);
				_bookableElements[i] = ce.getName();

				// A null or unmatched cid leaves the default index 0; if several ids match, the
				// last one wins.
				if (ce.getId().equals(_element_selected_cid))
					_element_selected = i;				
			}			
		}

		_bookHourEditText.setText(String.format("%02d", _hour) + ":" + String.format("%02d", _minute));
		if (_bookableElements != null)
			_bookAnElementEditText.setText(_bookableElements[_element_selected]);
		_bookADateEditText.setText(_dateFormat.format(_date));
		_bookManyEditText.setText("" + _many);
	}

	
	private void setActions()
	{
		_bookAnElementEditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				if (_bookableElements == null)
					return;
				// The bounds span every index and the names are passed as labels, so the picked
				// value is an index into the element arrays.
				NumberPickerDialogFragment dialog = NumberPickerDialogFragment.newInstance(GFIStringUtil.GFIgetString("chooseText"), 0, _bookableElements.length - 1, _element_selected , _bookableElements);
				dialog.setOnValueChangedListener(GenericBookRoomFormActivity.this);
				dialog.show(getFragmentManager(), elementTag);
			}
		});

		_bookADateEditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				DatePickerDialogFragment dialog = new DatePickerDialogFragment();
				// Seeds the picker with the currently chosen date, so reopening it shows the last
				// selection.
				dialog.updateDate(_date);
				dialog.setOnDateSetListener(GenericBookRoomFormActivity.this);
				dialog.show(getFragmentManager(), dateTag);
			}
		});

		_bookManyEditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				NumberPickerDialogFragment dialog = NumberPickerDialogFragment.newInstance(GFIStringUtil.GFIgetString("partyText"), 0, 25, _many);
				dialog.setOnValueChangedListener(GenericBookRoomFormActivity.this);
				dialog.show(getFragmentManager(), manyTag);
			}
		});

		_bookHourEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker runs in 24-hour mode, so it starts from the hour of the day
				TimePickerDialogFragment timePickerDialog = new TimePickerDialogFragment(GenericBookRoomFormActivity.this, timeSetListener, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), TimePickerDialogFragment.getRoundedMinute(Calendar.getInstance().get(Calendar.MINUTE)+1), true);
				timePickerDialog.setTitle("Hour");
		        timePickerDialog.show();
			}
		});

		_continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), GenericBookFormRecapAndSendActivity.class);
				
				// Element extras are added only when the index lies inside the list; the other
				// extras are always sent.
				if(_bookableChildrenElements != null && _element_selected < _bookableChildrenElements.size())
				{
					intent.putExtra("sectionID", _bookableChildrenElements.get(_element_selected).getParent());
	    			intent.putExtra("childrenID", _bookableChildrenElements.get(_element_selected).getId());
	    			intent.putExtra("elementName", _bookableElements[_element_selected]);
				}

    			// The date goes as the displayed text, a formatted String, not as a Date object.
    			intent.putExtra("date", _bookADateEditText.getText().toString());
    			intent.putExtra("hour", _hour);
    			intent.putExtra("minute", _minute);
    			intent.putExtra("many", _many);
    			intent.putExtra("roomNum", _bookRoomNumberEditText.getText().toString());

				// Request code 42 is the one onActivityResult matches.
				startActivityForResult(intent, 42);
			}
		});

	}

	/**
	 * Stores the chosen time in 24-hour form and shows it zero-padded; hour 9 and minute 5 display
	 * as "09:05".
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			_bookHourEditText.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
			_hour = hourOfDay;
			_minute = minute;
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode) 
		{
		case 42:
			if (resultCode == RESULT_OK) 
			{
				// Only a "param_result" equal to "ok" counts as success; a missing or different
				// value takes the error branch.
				Bundle extras = data.getExtras();
				String result = extras.getString("param_result");

				if (result != null && result.equals("ok")) 
				{
					Analytics.logHotelSectionItemBookingRequested(true);					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// The dialog is not cancelable, so the only way out is OK, which dismisses it
					// and finishes the activity in both branches.
					builder.setMessage(
							GFIStringUtil.GFIgetDefaultString("orderPopupMsgOk"))
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) 
								{
									dialog.dismiss();
									finish();						
								}
							});				
					AlertDialog alert = builder.create();
					alert.show();
				} 
				else 
				{
					Analytics.logHotelSectionItemBookingRequested(false);					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(
							GFIStringUtil.GFIgetDefaultString("orderPopupMsgError"))
							.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) 
								{
									dialog.dismiss();
									finish();						
								}
							});				
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
			break;

		default:
			break;
		}
	}

	private void loadViews() 
	{
		// The element, date, hour and party fields are plain TextViews that open pickers on click;
		// only the room number is a typed EditText.
		_bookAnElementTextView = (TextView) findViewById(R.id.book_an_element_label);
		_bookADateTextView = (TextView) findViewById(R.id.book_a_date_label);
		_bookHourTextView = (TextView) findViewById(R.id.book_hour_label);
		_bookManyTextView  = (TextView) findViewById(R.id.book_many_label);
		_bookRoomNumberTextView = (TextView) findViewById(R.id.book_room_number_label);

		_bookAnElementEditText = (TextView) findViewById(R.id.book_an_element_field);
		_bookADateEditText = (TextView) findViewById(R.id.book_a_date_field);
		_bookHourEditText = (TextView) findViewById(R.id.book_hour_field);
		_bookManyEditText  = (TextView) findViewById(R.id.book_many_field);
		_bookRoomNumberEditText = (EditText) findViewById(R.id.book_room_number_field);

		_continueButton = (Button) (findViewById(R.id.continue_button));		
	}

	private void setTextViews()
	{
		_bookAnElementTextView.setText(GFIStringUtil.GFIgetString("chooseText"));
		_bookADateTextView.setText(GFIStringUtil.GFIgetString("dateLabel"));
		_bookHourTextView.setText(GFIStringUtil.GFIgetString("hourLabel"));
		_bookManyTextView.setText(GFIStringUtil.GFIgetString("partyText"));
		_bookRoomNumberTextView.setText(GFIStringUtil.GFIgetString("roomText"));
		_continueButton.setText(GFIStringUtil.GFIgetString("continueLabel"));		
	}

	@Override
	public void onNumberChanged(Fragment fragment, int oldValue, int newValue) 
	{
		// Both number pickers report here, so the tag decides whether the value is an element
		// index or a party size.
		if (fragment.getTag().equals(elementTag))
		{
			if (_element_selected < _bookableChildrenElements.size())
			{
				// newValue is the picker position, which indexes both parallel arrays, so the id
				// and the label stay in step.
				_element_selected = newValue;
				_element_selected_cid = _bookableChildrenElements.get(_element_selected).getId();	
				_bookAnElementEditText.setText(_bookableElements[_element_selected]);
			}			
		}

		if (fragment.getTag().equals(manyTag)) 
		{
			_many = newValue;
			_bookManyEditText.setText("" + _many);			
		}
	}

	@Override
	public void onDateSet(Fragment fragment, Date date) 
	{
		// Only the dialog shown with dateTag updates _date; the field is redrawn with the same
		// formatter set in initDefaultsValues.
		if (fragment.getTag().equals(dateTag)) 
		{
			_date = date;
			_bookADateEditText.setText(_dateFormat.format(_date));			
		}
	}

}
