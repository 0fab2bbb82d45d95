/*
 * Accepts a phone number only if, after trimming surrounding whitespace, it is exactly nine
 * characters long and all of them are digits; null is rejected.
 */
package mobi.jallenix.manzaning.utils;

import android.text.TextUtils;

public class ValidationUtils {

    public static boolean isValidPhoneNumber(String number) {

        if (number == null) return false;

        String trimmedNumber = number.trim();

        if (trimmedNumber.length() != 9) return false;

        if (!TextUtils.isDigitsOnly(trimmedNumber)) return false;

        return true;
    }
}
