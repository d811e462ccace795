/*
 * Mirrors a push message for Gson under its JSON key names: id, type, attachment, app id,
 * recipient, triggers and rich page. Whether the message has triggers or a rich page depends on
 * each part being present and enabled. prepare fills the app id and a new recipient.
 */
package com.velnono.core.model;

import android.os.Parcel;

import com.velnono.GFIApplication;
import com.velnono.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushTriggers implements Serializable{

	private static final String TAG = PushTriggers.class.getSimpleName();

	@SerializedName("_id")
	private String mId;

	@SerializedName("type")
	private String mType;

	@SerializedName("attachment")
	private String mAttachment;

	@SerializedName("app_id")
	private String mAppId;

	@SerializedName("recipient")
	private Recipient mRecipient;

	@SerializedName("triggers")
	private Triggers mTriggers;

	@SerializedName("richPage")
	private RichPage mRichPage;

	/**
	 * Reads app id, recipient, triggers and rich page in that order, and leaves id, type and
	 * attachment null.
	 */
	protected PushTriggers(Parcel in) {
		mAppId = in.readString();
		mRecipient = in.readParcelable(Recipient.class.getClassLoader());
		mTriggers = in.readParcelable(Triggers.class.getClassLoader());
		mRichPage = in.readParcelable(RichPage.class.getClassLoader());
	}

	/**
	 * Sets only the triggers, so the app id and recipient stay null until prepare runs.
	 */
	public PushTriggers(Triggers triggers) {
		mTriggers = triggers;
	}

	public String getId() {
		return mId;
	}

	public String getType() {
		return mType;
	}

	public String getAttachment() {
		return mAttachment;
	}

	/**
	 * True only when triggers exist and report themselves enabled.
	 */
	public boolean hasTriggers() {

		return mTriggers != null && mTriggers.isEnabled();
	}

	public Triggers getTriggers() {

		return mTriggers;
	}

	/**
	 * True only when a rich page exists and reports itself enabled.
	 */
	public boolean hasRichPage() {

		return mRichPage != null && mRichPage.isEnabled();
	}

	public RichPage getRichPage() {

		return mRichPage;
	}

	/**
	 * Replaces any existing app id and recipient with the application's gfi_app_id string and a
	 * fresh Recipient.
	 */
	public void prepare() {
		
		mAppId = GFIApplication.getInstance().getString(R.string.gfi_app_id);
		mRecipient = new Recipient();
	}
}
