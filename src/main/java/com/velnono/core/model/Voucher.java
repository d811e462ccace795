/*
 * Builds a voucher from a json-smart object: plain string fields, intro and body looked up through
 * I18n, flags and counters with defaults, the redeem method and, for FORM vouchers, a list of form
 * fields. The constructor then parses the start and end dates as UTC into calendars and caches the
 * whole days left until the end date. isValid accepts a voucher only when a FORM voucher has
 * fields and the current instant lies within the date window. The hour and second counts are
 * worked out again from the clock on each call. Equality is decided by the promo code alone.
 */
package com.velnono.core.model;

import android.util.Log;

import com.velnono.core.helper.I18n;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class Voucher implements Serializable {

	private static final String TAG = Voucher.class.getName();
	
	public enum RedeemMethod {
		FORM
	}
	
	public enum FormInputType {
		TEXT, TEXTAREA, CHECKBOX
	}
	
	@SerializedName("_id")
	private String mId;
	
	private String mPromoCode;
	
	@SerializedName("name")
	private String mName; //name of voucher

	private String mIntro; //intro of voucher
	
	private String mBody; //body of voucher

	@SerializedName("image")
	private String mImage; //image of voucher
	
	@SerializedName("dateFrom")
	private String mDateFrom;
	
	@SerializedName("dateTo")
	private String mDateTo;
	
	@SerializedName("limited")
	private boolean mLimited;
	
	@SerializedName("countdown")
	private boolean mCountdown;
	
	@SerializedName("stock")
	private int mStock;
	
	@SerializedName("numberUsed")
	private int mNumberUsed;
	
	@SerializedName("requireShare")
	private boolean mRequireShare;
	
	@SerializedName("redeemMethod")
	private RedeemMethod mRedeemMethod;
	
	@SerializedName("form")
	private ArrayList<FormChamp> mFormChamps;

	
	/**
	 * Stays at 31 when either date fails to parse, because the assignment at the end of the date
	 * block is then skipped.
	 */
	private int mDaysRemaining = 31;
	
	/**
	 * Each voucher has its own formatter. The quoted 'Z' is matched as a literal character and not
	 * read as a zone, so the zone set on the formatter in the constructor decides how the fields
	 * are read.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
	private Calendar mDateFromCalendar;
	private Calendar mDateToCalendar;
	
	public Voucher(JSONObject jsonVoucher) {
		mId = jsonVoucher.getAsString("_id");
		mIntro = I18n.valueForKey("intro",jsonVoucher,true);
		mBody = I18n.valueForKey("body",jsonVoucher,true);
		mName = jsonVoucher.getAsString("name");		
		mImage = jsonVoucher.getAsString("image");
		mPromoCode = jsonVoucher.getAsString("promoCode");
		mDateFrom = jsonVoucher.getAsString("dateFrom");
		mDateTo = jsonVoucher.getAsString("dateTo");
		
		// A missing key gives the defaults false, true, 0 and 0 on these four lines. A key that is
		// present must hold a Boolean or an Integer, because the casts require it.
		mLimited = (jsonVoucher.containsKey("limited")) ? (Boolean)jsonVoucher.get("limited") : false;
		mCountdown = (jsonVoucher.containsKey("countdown")) ? (Boolean)jsonVoucher.get("countdown") : true;
		mStock = (jsonVoucher.containsKey("stock")) ? (Integer)jsonVoucher.get("stock") : 0;
		mNumberUsed = (jsonVoucher.containsKey("numberUsed")) ? (Integer)jsonVoucher.get("numberUsed") : 0;
		// A missing key or a false value both give false.
		mRequireShare = (jsonVoucher.containsKey("requireShare") && (Boolean)jsonVoucher.get("requireShare")) ? true : false;
				
		try {
			// String.valueOf turns a missing value into "null", which upper-cases to "NULL". That
			// is not a constant, so valueOf throws, the catch logs it, and mRedeemMethod stays
			// null. A value of "form" becomes FORM.
			mRedeemMethod = RedeemMethod.valueOf(String.valueOf(jsonVoucher.getAsString("redeemMethod")).toUpperCase());
		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Redeem Method not recognized", ex);
		}
		
		
		// Only FORM vouchers read the "form" array. An empty array leaves mFormChamps null, which
		// isValid then rejects.
		if (mRedeemMethod != null && mRedeemMethod == RedeemMethod.FORM) {
			JSONArray jsonFromChamps = (JSONArray) jsonVoucher.get("form");
						
			if (jsonFromChamps.size() > 0) {
				mFormChamps = new ArrayList<FormChamp>();	
				
				for (int i = 0 ; i<jsonFromChamps.size() ; i++) {
					mFormChamps.add(new FormChamp((JSONObject)jsonFromChamps.get(i)));
				}
			}
		}
		
		try {
			// The dates are UTC, as their "Z" says.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			mDateFromCalendar = Calendar.getInstance();
			mDateFromCalendar.setTime(simpleDateFormat.parse(mDateFrom));
			mDateToCalendar = Calendar.getInstance();
			mDateToCalendar.setTime(simpleDateFormat.parse(mDateTo));
			// getDaysBetween reads both calendars, so it must run after both parses have
			// succeeded.
			mDaysRemaining = getDaysBetween();
		} catch (ParseException e) {
			e.printStackTrace();
			// Without both dates the voucher is not valid.
			mDateToCalendar = null;
		}
	}
	
	public boolean isValid() {
		// A FORM voucher that has no fields is never valid, whatever its dates.
		if (mRedeemMethod == RedeemMethod.FORM && mFormChamps == null) {
			return false;
		}
		
		boolean isValid = false;
		
		Calendar today = Calendar.getInstance();
		// Changing the zone leaves the instant unchanged, and before and after compare instants,
		// so the check does not depend on the zone.
		today.setTimeZone(mDateFromCalendar.getTimeZone());
		try {
			//if today is before the start date or after the expiry date the voucher is not valid
			if (mDateToCalendar != null && !today.before(mDateFromCalendar) && !today.after(mDateToCalendar))  {
				isValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isValid;
	}
	
	/**
	 * The cast truncates toward zero. With 129600000 ms left (36 h), 129600000 / 86400000 gives 1.
	 * With 20 h already past it gives 0, and it turns negative only after more than a full day
	 * past the end.
	 */
	private int getDaysBetween() {
		Calendar today = Calendar.getInstance();
		today.setTimeZone(mDateFromCalendar.getTimeZone());
		long date1 = mDateToCalendar.getTimeInMillis();
		long date2 = today.getTimeInMillis();
		final int ONE_DAY = 1000 * 60 * 60 * 24;
		int days = (int)((date1 - date2) / ONE_DAY);
		
		return days;
	}
	
	/**
	 * The same truncation applies per hour: 90 minutes left gives 1, and 30 minutes left gives 0.
	 */
	public int getHoursBetween() {
		Calendar today = Calendar.getInstance();
		today.setTimeZone(mDateFromCalendar.getTimeZone());
		long date1 = mDateToCalendar.getTimeInMillis();
		long date2 = today.getTimeInMillis();
		final int ONE_HOUR = 1000 * 60 * 60;
		int hours = (int)((date1 - date2) / ONE_HOUR);
		
		return hours;
	}
	
	/**
	 * This is the remaining time in whole seconds, and it is negative once the end date has
	 * passed.
	 */
	public int getSecondsBetween() {
		Calendar today = Calendar.getInstance();
		today.setTimeZone(mDateFromCalendar.getTimeZone());
		long date1 = mDateToCalendar.getTimeInMillis();
		long date2 = today.getTimeInMillis();
		final int ONE_SECOND = 1000;
		int seconds = (int)((date1 - date2) / ONE_SECOND);
		
		return seconds;
	}
	
	public String getIntro() {
		return mIntro;
	}
	
	public String getBody() {
		return mBody;
	}

	public String getImage() {
		return mImage;
	}

	public String getId() {
		return mId;
	}
	
	public String getPromoCode() {
		return mPromoCode;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getDateFrom() {
		return mDateFrom;
	}
	
	public String getDateTo() {
		return mDateTo;
	}
	
	public ArrayList<FormChamp> getFormChamps() {
		return mFormChamps;
	}
	
	public RedeemMethod getRedeemMethod() {
		return mRedeemMethod;
	}
	
	public int getStock() {
		return mStock;
	}
	
	public int getNumberUsed() {
		return mNumberUsed;
	}

	public boolean isCountdown() {
		return mCountdown;
	}
	
	public boolean isLimited() {
		return mLimited;
	}
	
	public int getDaysRemaining() {
		return mDaysRemaining;
	}
	
	public boolean hasShareRequired() {
		return mRequireShare;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Voucher) {
			Voucher v = (Voucher) o;
			return v.getPromoCode().equals(this.mPromoCode);
		}
		
		return super.equals(o);
	}
	
	@Override
	public String toString() {
		return "Voucher{" +
				"daysRemaining=" + mDaysRemaining +
				", id='" + mId + '\'' +
				", promoCode='" + mPromoCode + '\'' +
				", name='" + mName + '\'' +
				", intro='" + mIntro + '\'' +
				", body='" + mBody + '\'' +
				", image='" + mImage + '\'' +
				", dateFrom='" + mDateFrom + '\'' +
				", dateTo='" + mDateTo + '\'' +
				", stock=" + mStock +
				", numberUsed=" + mNumberUsed +
				", countdown=" + mCountdown +
				", limited=" + mLimited +
				", redeemMethod=" + mRedeemMethod +
				", formChamps=" + mFormChamps +
				", simpleDateFormat=" + simpleDateFormat +
				", dateFromCalendar=" + mDateFromCalendar +
				", dateToCalendar=" + mDateToCalendar +
				'}';
	}

	/**
	 * A non-static inner class, so each field object holds a reference to its enclosing voucher.
	 * It is also Serializable, which serialises that voucher along with it.
	 */
	public class FormChamp implements Serializable {

		private FormInputType inputType;
		private String label;
		private String valueType;
		private boolean optional;
		
		public FormChamp(JSONObject jsonForm) {
			// The input type is upper-cased before lookup, so "textarea" gives TEXTAREA. A value
			// outside TEXT, TEXTAREA and CHECKBOX throws IllegalArgumentException, which the
			// voucher constructor does not catch.
			inputType = FormInputType.valueOf(jsonForm.getAsString("inputType").toUpperCase());
			label = jsonForm.getAsString("label");
			valueType = jsonForm.getAsString("valueType");
			// "optional" must hold a Boolean, because of the cast.
			optional = (Boolean) jsonForm.get("optional");
		}

		@Override
		public String toString() {
			return "FormChamp{" +
					"inputType='" + inputType + '\'' +
					", label='" + label + '\'' +
					", valueType='" + valueType + '\'' +
					", optional=" + optional +
					'}';
		}

		public FormInputType getInputType() {
			return inputType;
		}
		
		public void setInputType(FormInputType inputType) {
			this.inputType = inputType;
		}

		public String getLabel() {
			return label;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}

		public String getValueType() {
			return valueType;
		}

		public boolean isOptional() {
			return optional;
		}
		
		
		
	}
	
}
