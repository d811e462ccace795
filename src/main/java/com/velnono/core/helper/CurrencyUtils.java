package com.velnono.core.helper;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Class utils for all currency conversions helpers.
 */
public class CurrencyUtils {
  private static final String ENGLISH_CURRENCY_POUNDS = "£";

  public static enum PriceType {
    NUMERIC,
    TEXT
  }

  /**
   * Get the price already formatted with its currency sign given a price value and its currency
   * @param priceType Type of price - Either Numeric (1.20) or Textual (£1.20)
   * @param price The price value, without it currency. Can be one of the following values : -1 , 0 or 10979.40
   * @param currency The price currency. Can one of the following values : GBP - USD or £
   * @return the price formatted with its currency as a String.
   */
  public static String getPriceFormattedByCurrency(PriceType priceType, String price, String currency) {
    Locale locale = Locale.getDefault();
    StringBuilder sb = new StringBuilder();

    // Only exact matches count as English: plain "en", en_GB and en_US. Locales such as en_AU do
    // not.
    boolean englishLocale = locale.equals(Locale.ENGLISH) || locale.equals(Locale.UK) || locale.equals(Locale.US);

    // An empty or null price gives an empty string.
    if (!TextUtils.isEmpty(price)) {
      if (priceType.equals(PriceType.NUMERIC) && !TextUtils.isEmpty(currency)) {
        // A pound sign in the currency string does not by itself change the order. Outside the
        // English locales the price still comes first.
        if (currency.contains(ENGLISH_CURRENCY_POUNDS) || englishLocale) {
          if (englishLocale) {
            sb.append(currency).append(" ").append(price); // For english, sample is : $ 251.00  || £ 251.00
          } else {
            sb.append(price).append(" ").append(currency); // For french, sample is : 251.00 $ || 251.00 £
          }
        } else {
          sb.append(price).append(" ").append(currency); // For french, sample is : 251.00 $ || 251.00 £
        }


      } else if (priceType.equals(PriceType.TEXT) && price.contains(ENGLISH_CURRENCY_POUNDS)) {
        price = price.replace(ENGLISH_CURRENCY_POUNDS, "");
        sb.append("£").append(" ").append(price); // Sample is : £ 251.00
      } else {
        sb.append(price);
      }
    }
    return sb.toString();
  }
}
