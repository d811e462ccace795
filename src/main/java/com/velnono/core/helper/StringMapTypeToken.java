package com.velnono.core.helper;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for HashMap<String, String>.
 */
class StringMapTypeToken extends
TypeToken<HashMap<String, String>> {
}
