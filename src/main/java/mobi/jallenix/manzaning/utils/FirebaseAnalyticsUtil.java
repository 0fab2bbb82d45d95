/*
 * Declares an empty utility class with no fields or methods.
 */
package mobi.jallenix.manzaning.utils;

public class FirebaseAnalyticsUtil {
}
