/*
 * Looks up translated strings in the per-language tables held by DataManager, keyed first by
 * language code and then by string key. A lookup tries the device's current language, then
 * English, then gives an empty string. Any value found passes through unescapeCString, so escapes
 * written in the data become real characters. The resource-id variant reads an Android string
 * resource and uses its text as the lookup key.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Locale;

public class GFIStringUtil {

	private final static String PREFS_NAME = "gfiPrefs";
	private final static String PREFS_KEY_LANGUAGE = "language";


    /**
     * Re-applies the default locale to the resources before reading resID; the resource text found
     * is used as a key into the language tables, not shown directly.
     */
    public static String GFIgetString(Context ctx, int resID) {
        Locale locale = Locale.getDefault();
        Configuration config = new Configuration();
        config.locale = locale;
        ctx.getResources().updateConfiguration(config, null);

        String keyConfig = ctx.getResources().getString(resID);
        return GFIStringUtil.GFIgetString(keyConfig);
    }

    @Deprecated
    public static String GFIgetString(Context ctx, String key) {
        return GFIStringUtil.GFIgetString(key);
    }

	public static String GFIgetString(String key) {
		String localLanguage = Locale.getDefault().getLanguage();

        HashMap<String, HashMap<String, String>> langsStrings = DataManager.getInstance().getLangStrings();

        // A current-language value that exists but is empty counts as missing and falls through to
        // the English lookup.
        if(langsStrings != null && langsStrings.containsKey(localLanguage)) {
            HashMap<String, String> langKeyVal = langsStrings.get(localLanguage);
            if(langKeyVal.containsKey(key) && !langKeyVal.get(key).isEmpty()) {
                return unescapeCString(langKeyVal.get(key));
            }
        }

        return GFIgetDefaultString(key);
	}

    public static String GFIgetDefaultString(String key) {
        // English fallback; unlike the current-language lookup, an empty English value is returned
        // as is.
        String defaultLanguage = "en";
        HashMap<String, HashMap<String, String>> langsStrings = DataManager.getInstance().getLangStrings();

        if(langsStrings != null && langsStrings.containsKey(defaultLanguage)) {
            HashMap<String, String> langKeyVal = langsStrings.get(defaultLanguage);
            if(langKeyVal.containsKey(key)) {
                return unescapeCString(langKeyVal.get(key));
            }
        }

        // No tables, no English table or no such key: the result is an empty string, never null.
        return "";
    }

	// Resolves C-style escape sequences; unknown escapes are kept as written.
	public static String unescapeCString(String str) {
		// A string with no backslash is returned as the same object, with no copy made.
		if (str.indexOf('\\') >= 0) {
			StringBuilder sb = new StringBuilder();

			char c;
			int pos = 0;
			int len = str.length();

			while (pos < len) {
				c = str.charAt(pos++);
				// A backslash that is the last character has nothing to escape, so it is kept
				// literally.
				if (c != '\\' || pos >= len) {
					sb.append(c);
				} else {
					c = str.charAt(pos++);
					switch (c) {
					case 'a':
						sb.append('\007');
						break;
					case 'b':
						sb.append('\b');
						break;
					case 'f':
						sb.append('\f');
						break;
					case 'n':
						sb.append('\n');
						break;
					case 'r':
						sb.append('\r');
						break;
					case 't':
						sb.append('\t');
						break;
					case 'v':
						sb.append((char) 0x0B);
						break;
					case '\\':
						sb.append('\\');
						break;
					case '\'':
						sb.append('\'');
						break;
					case '\"':
						sb.append('\"');
						break;
					case '?':
						sb.append('?');
						break;
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
						// octal escape .... read up to 3 octal digits.

						// already read first digit.
						int code = c - '0';
						// Up to three octal digits in all: "\101" gives 1*64 + 0*8 + 1 = 65, which
						// is 'A'; "\18" stops at '8', giving char 1 followed by '8'.
						if (pos < len && isOctal(str.charAt(pos))) {
							c = str.charAt(pos++);
							code = code * 8 + c - '0';
						}
						if (pos < len && isOctal(str.charAt(pos))) {
							c = str.charAt(pos++);
							code = code * 8 + c - '0';
						}

						sb.append((char) code);

						break;
					// Up to two hex digits: "\x41z" gives 4*16 + 1 = 65 ('A') then 'z'; "\xg" has
					// no hex digit, so "\x" is kept and 'g' is read as an ordinary character.
					case 'x':
						// hex escape => read upto 2 hex digits
						if (pos < len && isHex(str.charAt(pos))) {
							c = str.charAt(pos++);
							code = hexValue(c);

							if (pos < len && isHex(str.charAt(pos))) {
								c = str.charAt(pos++);
								code = code * 16 + hexValue(c);
							}

							sb.append((char) code);
						} else {
							sb.append('\\');
							sb.append(c);
						}

						break;
					// Unknown escapes such as "\q" keep both characters.
					default:
						sb.append('\\');
						sb.append(c);
						break;
					}
				}
			}
			str = sb.toString();
		}

		return str;
	}

	private static boolean isOctal(char c) {
		return c >= '0' && c <= '7';
	}

	private static boolean isHex(char c) {
		return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A'
				&& c <= 'F';
	}

	/**
	 * Meaningful only for characters that passed isHex; anything else falls into the uppercase
	 * branch.
	 */
	private static int hexValue(char c) {
		return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a'
				+ 10 : c - 'A' + 10;
	}
}
