package com.velnono.core.helper;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for HashMap<String, String>. The DataManager it holds is not used by the token
 * itself.
 */
class StringMapTypeToken extends
TypeToken<HashMap<String, String>> {
 StringMapTypeToken(DataManager dataManager) {
    this.dataManager = dataManager;
  }

  final DataManager dataManager;
}
