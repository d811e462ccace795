/*
 * Parcelable creator that rebuilds Triggers through its Parcel constructor and allocates arrays of
 * the requested size.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TriggersCreator implements Parcelable.Creator<Triggers> {
  @Override
  public Triggers createFromParcel(Parcel source) {
    return new Triggers(source);
  }

  @Override
  public Triggers[] newArray(int size) {
    return new Triggers[size];
  }
}
