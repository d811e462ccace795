/*
 * Single-method check of whether a string is acceptable.
 */
package com.velnono.core.helper;

public interface DataValidator {
    boolean isValid(String data);
}
