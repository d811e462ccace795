/*
 * Wraps a string-to-string map for lookups; get returns null when no map is set or the key is
 * absent.
 */
package com.velnono.core.model;

import java.io.Serializable;
import java.util.HashMap;

public class TranslatedValues implements Serializable {

  private static final String TAG = TranslatedValues.class.getSimpleName();

  private HashMap<String, String> mValues;



  public void setValues(HashMap<String, String> values) {
    this.mValues = values;
  }

  public String get(String key) {
    return this.mValues != null ? this.mValues.get(key) : null;
  }
}
