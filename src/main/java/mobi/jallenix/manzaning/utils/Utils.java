/*
 * Keeps the signed-in account and app flags in one private SharedPreferences file, and adds
 * helpers that format prices, schedules, dates and query strings for the UI. The save*Data methods
 * write the profile, set the logged-in flag, then register the device's push token with the
 * server. Readers such as getUserData, getToken and isClientProfile read the same keys back.
 * logout clears that file. Schedule helpers turn Timetable lists into display text by matching
 * Calendar weekdays to three-letter day codes. Price helpers combine an order or the app-wide cart
 * with the first promotion and a shipping cost.
 */
package mobi.jallenix.manzaning.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.Banner;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.Promotion;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.api.model.Timetable;
import mobi.jallenix.manzaning.api.model.User;

import retrofit.client.Response;

public class Utils {

    /**
     * Name of the single preferences file that every key in this class is read from and written
     * to.
     */
    private static final String SPREFS = "MANZANING_SPREFS";


    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks; a null stream gives "", and a read
     * failure returns whatever text was gathered before it.
     */
    public static String convertStreamToString(InputStream is) {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (Exception e) {

            }
            return writer.toString();
        } else {
            return "";
        }
    }


    /**
     * SHARED PREFERENCES
     */
    public static SharedPreferences getSharedPrefs(Context context) {
        // Every preference helper goes through here, so all keys, user and app flags alike, share
        // one file and are wiped together by logout.
        return context.getSharedPreferences(SPREFS, Context.MODE_PRIVATE);
    }

    /**
     * False until saveUserData or saveBusinessData sets the flag, and false again after logout
     * clears the file.
     */
    public static boolean isLogged(Context context) {
        return getSharedPrefs(context).getBoolean("prefs.islogged", false);
    }

    /**
     * Stores a client account under the shared prefs.user.* keys, which the business profile also
     * uses, so the last account saved wins.
     */
    public static void saveUserData(Context context, User user) {

        SharedPreferences.Editor editor = getSharedPrefs(context).edit()
                .putBoolean("prefs.islogged", true)
                .putString("prefs.user.email", user.getEmail())
                .putString("prefs.user.profile", user.getProfile())
                .putString("prefs.user.token", user.getToken())
                .putString("prefs.user.name", user.getName())
                .putString("prefs.user.lastname", user.getLastname())
                .putString("prefs.user.birthday", user.getBirthday())
                .putString("prefs.user.phone", user.getPhone())
                .putString("prefs.user.image_url", user.getImageUrl())
                .putString("prefs.user.braintree_token", user.getBraintreeToken());
        // apply writes asynchronously, but the in-memory values are visible to later reads in this
        // process at once.
        editor.apply();

        // After saving, the push token, platform name and the device's ANDROID_ID are sent to the
        // server; both callbacks are empty, so the outcome of this request is not checked.
        String firebaseToken = ((MyApplication) context.getApplicationContext()).getFirebaseToken();
        ApiClient.getApiClient(context).addFirebase(user.getEmail(), user.getToken(), firebaseToken, "android", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID), new ApiCallback<BasicResponse>(context) {
            @Override
            public void success(BasicResponse basicResponse, Response response) {

            }

            @Override
            public void error(BasicResponse errorResponse) {

            }
        });
    }

    /**
     * Stores a business account under the same prefs.user.* keys as a client, plus business-only
     * fields. GPS coordinates are stored as strings and images under indexed IMAGES_n keys.
     */
    public static void saveBusinessData(Context context, Business user) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit()
                .putBoolean("prefs.islogged", true)
                .putString("prefs.user.email", user.getEmail())
                .putString("prefs.user.profile", user.getProfile())
                .putString("prefs.user.token", user.getToken())
                .putString("prefs.user.name", user.getName())
                .putString("prefs.user.phone", user.getPhone())
                .putString("prefs.user.image_url", user.getImageUrl())
                .putString("prefs.user.cif", user.getCif())
                .putString("prefs.user.address", user.getAddress())
                .putString("prefs.user.description", user.getDescription())
                .putString("prefs.user.contact_person", user.getContactPerson())
                .putString("prefs.user.gps_lat", String.valueOf(user.getGpsLat()))
                .putString("prefs.user.gps_lon", String.valueOf(user.getGpsLon()))
                .putString("prefs.billing_account", user.getBillingAccount())
                .putString("prefs.billing_address", user.getBillingAddress());

        // Writes images as IMAGES_0, IMAGES_1 and so on; getBusinessData reads them back only
        // while the indexes are contiguous.
        for (int i = 0; i < user.getImages().size(); i++) {
            editor.putString("IMAGES_" + i, user.getImages().get(i));
        }
        // Removes leftover keys from a longer, earlier list. With 5 stored and 3 new images, it
        // removes IMAGES_3 and IMAGES_4 and stops at IMAGES_5, which is absent. It checks the
        // stored file, not the pending editor.
        for (int i = user.getImages().size(); getSharedPrefs(context).contains("IMAGES_" + i); i++) {
            editor.remove("IMAGES_" + i);
        }
        editor.apply();

        String firebaseToken = ((MyApplication) context.getApplicationContext()).getFirebaseToken();
        ApiClient.getApiClient(context).addFirebase(user.getEmail(), user.getToken(), firebaseToken, "android", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID), new ApiCallback<BasicResponse>(context) {
            @Override
            public void success(BasicResponse basicResponse, Response response) {

            }

            @Override
            public void error(BasicResponse errorResponse) {

            }
        });
    }

    /**
     * Rebuilds a User from preferences; any missing key yields "", never null.
     */
    public static User getUserData(Context context) {

        User user = new User();
        SharedPreferences pref = getSharedPrefs(context);
        user.setEmail(pref.getString("prefs.user.email", ""));
        user.setProfile(pref.getString("prefs.user.profile", ""));
        user.setToken(pref.getString("prefs.user.token", ""));
        user.setName(pref.getString("prefs.user.name", ""));
        user.setLastname(pref.getString("prefs.user.lastname", ""));
        user.setBirthday(pref.getString("prefs.user.birthday", ""));
        user.setPhone(pref.getString("prefs.user.phone", ""));
        user.setImageUrl(pref.getString("prefs.user.image_url", ""));
        user.setBraintreeToken(pref.getString("prefs.user.braintree_token", ""));


        return user;
    }

    /**
     * Rebuilds a Business, using a fresh Business's own field values as defaults when a key is
     * missing.
     */
    public static Business getBusinessData(Context context) {

        Business business = new Business();
        SharedPreferences pref = getSharedPrefs(context);
        business.setEmail(pref.getString("prefs.user.email", business.getEmail()));
        business.setToken(pref.getString("prefs.user.token", business.getToken()));
        business.setProfile(pref.getString("prefs.user.profile", business.getProfile()));
        business.setName(pref.getString("prefs.user.name", business.getName()));
        business.setPhone(pref.getString("prefs.user.phone", business.getPhone()));
        business.setImageUrl(pref.getString("prefs.user.image_url", business.getImageUrl()));
        business.setCif(pref.getString("prefs.user.cif", business.getCif()));
        business.setAddress(pref.getString("prefs.user.address", business.getAddress()));
        business.setDescription(pref.getString("prefs.user.description", business.getDescription()));
        business.setContactPerson(pref.getString("prefs.user.contact_person", business.getContactPerson()));
        // Coordinates were saved with String.valueOf, so they parse back with Double.parseDouble.
        business.setGpsLat(Double.parseDouble(pref.getString("prefs.user.gps_lat", String.valueOf(business.getGpsLat()))));
        business.setGpsLon(Double.parseDouble(pref.getString("prefs.user.gps_lon", String.valueOf(business.getGpsLon()))));
        business.setBillingAccount(pref.getString("prefs.billing_account", business.getBillingAccount()));
        business.setBillingAddress(pref.getString("prefs.billing_address", business.getBillingAddress()));

        // Collects IMAGES_0, IMAGES_1 and so on until the first missing index; anything after a
        // gap is not read.
        ArrayList<String> images = new ArrayList<>();
        int i = 0;
        while (pref.contains("IMAGES_" + i)) {
            images.add(pref.getString("IMAGES_" + i, ""));
            i++;
        }
        business.setImages(images);

        return business;
    }

    /**
     * UTILS
     */
    public static Bitmap getMarkerForCategory(Context context) {
        // Takes no category input; it always scales the same marker drawable to a 42dp square, for
        // example 84×84 px at density 2.0.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker);
        return Bitmap.createScaledBitmap(bitmap, (int) (42 * context.getResources().getDisplayMetrics().density), (int) (42 * context.getResources().getDisplayMetrics().density), true);
    }

    public static String getProfile(Context context) {
        return getSharedPrefs(context).getString("prefs.user.profile", "");
    }

    public static String getEmail(Context context) {
        return getSharedPrefs(context).getString("prefs.user.email", "");
    }

    public static String getToken(Context context) {
        return getSharedPrefs(context).getString("prefs.user.token", "");
    }

    public static String getBraintreeToken(Context context) {
        return getSharedPrefs(context).getString("prefs.user.braintree_token", "");
    }

    /**
     * Adds the DST offset to the raw zone offset and returns the total in seconds. For example,
     * 3600000 + 3600000 ms gives "7200".
     */
    public static String getTZOffset() {
        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        int seconds = offset / 1000;
        return String.valueOf(seconds);
    }

    /**
     * Always two decimals with grouping, followed by a euro sign. The separators come from the
     * default locale, so 1234.5 may show as "1,234.50€" or "1.234,50€".
     */
    public static String getPrice(double price) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(price) + "€";
    }

    /**
     * Prefixes the given text with three masked digit groups, so callers pass only the trailing
     * digits.
     */
    public static String getHiddenCreditCard(String number) {
        return "···· ···· ···· " + number;
    }

    /**
     * True only for the exact stored profile string "client"; an empty or missing profile counts
     * as not a client.
     */
    public static boolean isClientProfile(Context c) {
        String profile = Utils.getProfile(c);
        return profile.contentEquals("client");
    }

    public static String getLastAddress(Context context) {
        return getSharedPrefs(context).getString("prefs.lastaddress", "");
    }

    public static void saveLastAddress(Context context, String address) {
        // commit writes synchronously, unlike the apply calls elsewhere.
        getSharedPrefs(context).edit().putString("prefs.lastaddress", address).commit();
    }

    /**
     * Unregisters the push token on the server, then wipes every preference, including banners,
     * first-use flags and the index timestamp.
     */
    public static void logout(final Context c) {

        // Email and token are read as call arguments before the clear below runs, so the server
        // still gets the old credentials.
        ApiClient.getApiClient(c).logoutFirebase(getEmail(c), getToken(c), "android", Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID), new ApiCallback<BasicResponse>(c) {
            @Override
            public void success(BasicResponse basicResponse, Response response) {

            }

            @Override
            public void error(BasicResponse errorResponse) {

            }
        });
        getSharedPrefs(c).edit().clear().apply();
        // Restores the walkthrough flag right after clearing, so a logged-out user does not see
        // the walkthrough again.
        setWalkthroughBeenShown(c);
    }

    /**
     * Requires both a non-client profile and a non-empty stored CIF; a missing key gives null and
     * so false.
     */
    public static boolean hasCif(Context context) {
        String cif = getSharedPrefs(context).getString("prefs.user.cif", null);
        return !Utils.isClientProfile(context) && (cif != null && cif.length() > 0);
    }

    /**
     * Maps a three-letter day code to its short label; any unknown code falls back to the Monday
     * label.
     */
    private static String getDayOfWeek(Context context, String day) {
        if (day.contentEquals("MON")) {
            return context.getString(R.string.lunes_abbr);
        } else if (day.contentEquals("TUE")) {
            return context.getString(R.string.martes_abbr);
        } else if (day.contentEquals("WED")) {
            return context.getString(R.string.miercoles_abbr);
        } else if (day.contentEquals("THU")) {
            return context.getString(R.string.jueves_abbr);
        } else if (day.contentEquals("FRI")) {
            return context.getString(R.string.viernes_abbr);
        } else if (day.contentEquals("SAT")) {
            return context.getString(R.string.sabado_abbr);
        } else if (day.contentEquals("SUN")) {
            return context.getString(R.string.domingo_abbr);
        } else
            return context.getString(R.string.lunes_abbr);
    }

    private static String getCompleteDayOfWeek(Context context, String day) {
        if (day.contentEquals("MON")) {
            return context.getString(R.string.lunes);
        } else if (day.contentEquals("TUE")) {
            return context.getString(R.string.martes);
        } else if (day.contentEquals("WED")) {
            return context.getString(R.string.miercoles);
        } else if (day.contentEquals("THU")) {
            return context.getString(R.string.jueves);
        } else if (day.contentEquals("FRI")) {
            return context.getString(R.string.viernes);
        } else if (day.contentEquals("SAT")) {
            return context.getString(R.string.sabado);
        } else if (day.contentEquals("SUN")) {
            return context.getString(R.string.domingo);
        } else
            return context.getString(R.string.lunes);
    }

    /**
     * Fixed Monday-first order used to build week-long listings.
     */
    private static List<String> getAllDays() {
        return Arrays.asList(new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"});
    }

    /**
     * Returns "" for a null or empty list. Otherwise it returns the first timetable whose days
     * include today, as short Spanish weekday name, first range and, unless 24h, last range. If
     * none matches, it returns the long weekday name with the closed label.
     */
    public static String getTodaySchedule(Context context, ArrayList<Timetable> timetables) {
        Calendar cal = Calendar.getInstance();
        // Calendar numbers days from 1 = Sunday to 7 = Saturday; getDay turns this into the codes
        // stored in Timetable days.
        int dayNumber = cal.get(Calendar.DAY_OF_WEEK);
        if (timetables != null && timetables.size() > 0) {
            for (Timetable timetable : timetables) {
                if (timetable.getDays().contains(getDay(dayNumber))) {

                    return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, new Locale("es")) + ": " +
                            timetable.getFirstRank().getStringDisplayFormat() + (!timetable.is24h() ? " " + timetable.getLastRank().getStringDisplayFormat() : "");
                }
            }
            return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("es")) + ": " + context.getString(R.string.closed);
        } else {
            return "";
        }
    }

    /**
     * Emits one line per day per timetable, in timetable order rather than weekday order. A 24h
     * entry keeps the trailing space before the newline.
     */
    public static String getSchedules(Context context, ArrayList<Timetable> timetables) {
        String schedule = "";
        if (timetables != null && timetables.size() > 0) {
            for (Timetable timetable : timetables) {
                for (String day : timetable.getDays()) {
                    schedule += getDayOfWeek(context, day) + ": " +
                            timetable.getFirstRank().getStringDisplayFormat() + " " +
                            (timetable.is24h() ? "" : timetable.getLastRank().getStringDisplayFormat()) + "\n";
                }
            }
        }
        return schedule;
    }

    /**
     * A normal failure gives "", while any other Throwable gives null, so callers can see either
     * value.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return "";
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Joins the strings with commas, for example ["3","7"] gives "3,7". Both a null and an empty
     * list give null, never "".
     */
    public static String arrayToQueryParam(ArrayList<String> categories) {
        if (categories != null) {
            String ids = "";
            for (String id : categories) {
                ids += id + ",";
            }
            if (ids.length() > 0) {
                // remove last char "," and return
                return ids.substring(0, ids.length() - 1);
            }
        }
        return null;
    }

    /**
     * Same joining as arrayToQueryParam, using each category's id.
     */
    public static String categoryArrayToQueryParam(ArrayList<Category> categories) {
        if (categories != null) {
            String ids = "";
            for (Category cat : categories) {
                ids += cat.getId() + ",";
            }
            if (ids.length() > 0) {
                // remove last char "," and return
                return ids.substring(0, ids.length() - 1);
            }
        }
        return null;
    }

    /**
     * Formats with two decimals and swaps any comma for a dot, so 3.456 becomes "3.46" whatever
     * the locale's decimal mark.
     */
    public static String doubleToStr(double d) {
        try {
            String tmp = String.format(new Locale("es_ES"), "%.2f", d);
            return tmp.replace(",", ".");
        } catch (Exception e) {
            return "0";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, including forms such as "1e3", "NaN" or
     * "Infinity".
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Base value is the order total when an order exists, otherwise the app-wide cart total. Only
     * the first promotion is applied, and the result is rounded to two decimals.
     */
    public static double getTotalPrice(OrderCart cartAndPromotions, double shippingCost) {
        double value = 0;

        if (cartAndPromotions.getOrder() != null) {
            value = cartAndPromotions.getOrder().getTotal();
        } else {
            value = MyApplication.getMarketCarrito().getTotal();
        }

        // Later promotions in the list are ignored; a null promotion or type falls through to the
        // plain total plus shipping.
        if (cartAndPromotions.getPromotions().size() > 0) {
            Promotion promotion = cartAndPromotions.getPromotions().get(0);
            if (promotion != null && promotion.getType() != null) {
                // For this promotion type the base value is returned without adding shippingCost.
                if (promotion.getType().equals(Promotion.TYPE_PRIMERENVIO)) {
                    return round(value, 2);
                } else if (promotion.getType().equals(Promotion.TYPE_DESCUENTOPROPORCIONAL)) {
                    // Percentage discount: the value must parse as an integer. With value 20, "10"
                    // and shipping 3: 20 − 2 + 3 = 21. Only the discount is clamped at zero, not
                    // the result.
                    double result = value - Math.max(0, (Integer.valueOf(promotion.getValue()) / 100d) * value) + shippingCost;
                    return round(result, 2);
                } else if (promotion.getType().equals(Promotion.TYPE_DESCUENTOVALOR)) {
                    // Fixed discount, clamped so the total is never negative. With value 20, "5"
                    // and shipping 3 the result is 18; with "30" it is max(0, −7) = 0.
                    double result = Math.max(0, value - Double.valueOf(promotion.getValue()) + shippingCost);
                    return round(result, 2);
                }
            }
        }

        // Both branches give the same result: base value plus shipping.
        if (cartAndPromotions.getOrder() != null) {
            return round(value + shippingCost, 2);
        } else {
            return round(value + shippingCost, 2);
        }
    }

    public static double getOrderPrice(OrderCart cartAndPromotions) {
        double value = 0;
        if (cartAndPromotions.getOrder() != null) {
            value = cartAndPromotions.getOrder().getTotal();
        } else {
            value = MyApplication.getMarketCarrito().getTotal();
        }
        return value;
    }

    /**
     * Uses BigDecimal.valueOf, which goes through Double.toString, so 2.675 rounds half-up to
     * 2.68. Negative places throw.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Three outcomes: null when the shop or its timetable is missing, true when the current time
     * falls in either range of any timetable listing today, and false otherwise.
     */
    public static Boolean isShopOpened(Shop shop) {
        if (shop != null && shop.getTimetable() != null) {
            Calendar c = new GregorianCalendar();
            String today = getDay(c.get(Calendar.DAY_OF_WEEK));
            for (Timetable t : shop.getTimetable()) {
                if (t.getDays() != null && t.getDays().contains(today)) {
                    if (t.getFirstRank() != null) {
                        Pair<Date, Date> range = t.getFirstRank().getRankDates();

                        if (range != null) {
                            if (isDateBetween(c.getTime(), range.first, range.second)) {
                                return true;
                            }
                        }
                    }
                    if (t.getLastRank() != null) {
                        Pair<Date, Date> range = t.getLastRank().getRankDates();

                        if (range != null) {
                            if (isDateBetween(c.getTime(), range.first, range.second)) {
                                return true;
                            }
                        }
                    }
                }
            }

            // shop closed
            return false;
        }
        return null;
    }

    /**
     * Both ends are inclusive, so a time exactly equal to the begin or finish counts as inside.
     */
    public static boolean isDateBetween(Date currentDate, Date beginDate, Date finishDate) {

        if (currentDate.compareTo(beginDate) >= 0 && currentDate.compareTo(finishDate) <= 0) {
            return true;
        }

        return false;
    }

    /**
     * Builds two columns, day names and hours, for Monday to Sunday. Each hours line has a
     * matching newline in the days text, so the columns stay aligned. Returns null for a null or
     * empty list.
     */
    public static Pair<String, String> getDaysAndTimetables(Context context, ArrayList<Timetable> timetableList) {

        if (timetableList != null && timetableList.size() > 0) {
            StringBuffer days = new StringBuffer();
            StringBuffer horas = new StringBuffer();
            // A day matched by two timetables adds two hours lines and one extra blank line in
            // days, which keeps the rows aligned.
            for (String day : getAllDays()) {
                days.append(getCompleteDayOfWeek(context, day));
                boolean dayFound = false;
                for (Timetable timetable : timetableList) {
                    if (timetable.getDays().contains(day)) {
                        dayFound = true;
                        horas.append(timetable.getFirstRank().getStringDisplayFormat());
                        horas.append(" ");
                        if (!timetable.is24h()) {
                            horas.append(timetable.getLastRank().getStringDisplayFormat());
                        }
                        horas.append("\n");
                        days.append("\n");
                    }
                }
                // Days with no timetable get the closed label, so every weekday fills at least one
                // row.
                if (!dayFound) {
                    horas.append(context.getString(R.string.closed));
                    horas.append("\n");
                    days.append("\n");
                }
            }
            return new Pair<String, String>(days.toString(), horas.toString());
        }
        return null;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm". It shows only the time when the day of year equals today's, and
     * otherwise day, the localized "of" word as a quoted literal, and the month name. Null or
     * unparseable input gives "".
     */
    public static String getNotificationDate(Context mContext, String date) {

        if (date == null) return "";

        String inputFormat = "yyyy-MM-dd HH:mm";

        String outputFormat;

        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.getDefault());

        Date dateParsed = null;
        try {
            dateParsed = sdf.parse(date);
            Calendar cal = new GregorianCalendar();
            cal.setTime(dateParsed);

            Calendar now = new GregorianCalendar();

            if (cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                outputFormat = "HH:mm";
            } else {
                outputFormat = "dd '" + mContext.getString(R.string.of) + "' MMMM";
            }


            SimpleDateFormat sdfOut = new SimpleDateFormat(outputFormat, Locale.getDefault());
            return sdfOut.format(dateParsed);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static void putBannerId(Context c, String id) {
        getSharedPrefs(c).edit().putString("prefs.banner", id).apply();
    }

    /**
     * Null when no banner id was ever stored, or after logout.
     */
    public static String getPreviousBannerId(Context c) {
        return getSharedPrefs(c).getString("prefs.banner", null);
    }

    /**
     * Returns a fixed literal, unlike the Context overload that asks the package manager.
     */
    public static String getAppVersion() {
        return "1.32.4";
    }

    /**
     * Converts Calendar.DAY_OF_WEEK (1 = Sunday) to day codes; any other number gives "", which
     * matches no timetable day.
     */
    private static String getDay(int i) {
        switch (i) {
            case 1:
                return "SUN";
            case 2:
                return "MON";
            case 3:
                return "TUE";
            case 4:
                return "WED";
            case 5:
                return "THU";
            case 6:
                return "FRI";
            case 7:
                return "SAT";
            default:
                return "";
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Avoids repeating the maker when the model name already starts with it; the check is
     * case-sensitive.
     */
    public static String getPhone() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static void saveIsFirstChat(Context context) {
        getSharedPrefs(context).edit().putBoolean("prefs.chat.firstChat", false).commit();
    }

    /**
     * Defaults to true until saveIsFirstChat stores false; logout clears it back to the default.
     */
    public static boolean isFirstChat(Context context) {
        return getSharedPrefs(context).getBoolean("prefs.chat.firstChat", true);
    }

    public static void saveIsFirstShop(Context context) {
        getSharedPrefs(context).edit().putBoolean("prefs.chops.first", false).commit();
    }

    /**
     * Same pattern as isFirstChat, under its own key.
     */
    public static boolean isFirstShop(Context context) {
        return getSharedPrefs(context).getBoolean("prefs.chops.first", true);
    }

    /**
     * Returns the caller's default until saveInviteText has stored a value.
     */
    public static String getInviteText(Context context, String defaultText) {
        return getSharedPrefs(context).getString("prefs.inviteText", defaultText);
    }

    public static void saveInviteText(Context context, String text) {
        getSharedPrefs(context).edit().putString("prefs.inviteText", text).commit();
    }

    /**
     * Wraps a shop deep link in a share-page URL. The link is Base64-encoded without line breaks
     * and passed as the url parameter, followed by fixed tracking parameters.
     */
    public static String generateShopURL(String shopId) {
        // deep link to the shop, Base64-encoded into the share page URL
        String url = "shopapp://shop/query?sid=" + shopId;
        String data = "";
        try {
            // If UTF-8 encoding fails, data stays "" and the share URL is built with an empty
            // link.
            data = Base64.encodeToString(url.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            Log.v("ERROR ENCODING", e.toString());
        }

        url = "https://shop-share.example/share.php?url=" + data + "&utm_source=androidApp&utm_medium=storePage&utm_campaign=store_share";
        return url;
    }

    /**
     * Passing null stores empty strings, which hides the banner, because shouldShowGridBanner
     * checks only the text.
     */
    public static void setGridBanner(Context context, Banner.GridBanner banner) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        if (banner != null) {
            editor.putString("gridbanner.colorrgb", banner.getColorRGB());
            editor.putString("gridbanner.image", banner.getImage());
            editor.putString("gridbanner.text", banner.getText());
        } else {
            editor.putString("gridbanner.colorrgb", "");
            editor.putString("gridbanner.image", "");
            editor.putString("gridbanner.text", "");
        }
        editor.apply();
    }

    /**
     * Only the text decides visibility; image and color are not checked.
     */
    public static boolean shouldShowGridBanner(Context context) {
        SharedPreferences pref = getSharedPrefs(context);
        String text = pref.getString("gridbanner.text", "");

        return !text.equals("");
    }

    public static String getGridBannerText(Context context) {
        SharedPreferences pref = getSharedPrefs(context);
        return pref.getString("gridbanner.text", "");
    }

    public static String getGridBannerImage(Context context) {
        SharedPreferences pref = getSharedPrefs(context);
        return pref.getString("gridbanner.image", "");
    }

    public static String getGridBannerColor(Context context) {
        SharedPreferences pref = getSharedPrefs(context);
        return pref.getString("gridbanner.colorrgb", "");
    }

    /**
     * Sets a field by name on the object's class or its superclasses, bypassing access checks. A
     * field declared on a subclass wins over one with the same name higher up.
     */
    public static boolean set(Object object, String fieldName, Object fieldValue) {
        Class<?> clazz = object.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, fieldValue);
                return true;
            } catch (NoSuchFieldException e) {
                // Not declared here, so it moves to the superclass; after Object it becomes null
                // and the method returns false.
                clazz = clazz.getSuperclass();
            } catch (Exception e) {
                // Any other reflective failure, such as a value of the wrong type, is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /**
     * Maps a tracking state to its label; an unknown state gives "", and a null state throws.
     */
    public static String getStateName(Context context, String state) {
        if (state.contentEquals("paid")) {
            return context.getString(R.string.tracking_paid);
        } else if (state.contentEquals("fail")) {
            return context.getString(R.string.tracking_fail);
        } else if (state.contentEquals("delivery")) {
            return context.getString(R.string.tracking_delivery);
        } else if (state.contentEquals("delivered")) {
            return context.getString(R.string.tracking_delivered);
        } else if (state.contentEquals("cancelled")) {
            return context.getString(R.string.tracking_cancelled);
        }
        return "";
    }

    /**
     * Expects "MM/YY". The card counts as valid through the whole expiry month. Any parse problem,
     * such as a missing slash or non-digits, yields false.
     */
    public static boolean checkTarjetaNoCaducada(String expirationDate) {
        // return true if the credit card is not expired
        boolean isMajor = false;
        try {
            int month = Integer.valueOf(expirationDate.split("/")[0]);
            // The two-digit year is taken as 2000 plus its value.
            int year = Integer.valueOf(expirationDate.split("/")[1]) + 2000;

            Calendar cal = Calendar.getInstance();
            if (year > cal.get(Calendar.YEAR)) {
                isMajor = true;
            } else if (year == cal.get(Calendar.YEAR)) {
                // Calendar.MONTH is zero-based, so 1 is added to compare with the card's 1–12
                // month.
                int currentMonth = cal.get(Calendar.MONTH) + 1;
                if (month >= currentMonth) {
                    isMajor = true;
                }
            }
        } catch (Exception e) {}
        return isMajor;
    }

    public static boolean hasWalkthroughBeenShown(Context context) {
        return getSharedPrefs(context).getBoolean("prefs.walkthroughbeenshown", false);
    }

    /**
     * Also called from logout, after the file is cleared.
     */
    public static void setWalkthroughBeenShown(Context context) {
        getSharedPrefs(context).edit().putBoolean("prefs.walkthroughbeenshown", true).apply();
    }

    public static boolean hasWalkthroughBeenShownBusiness(Context context) {
        return getSharedPrefs(context).getBoolean("prefs.walkthroughbeenshownbusiness", false);
    }

    public static void setWalkthroughBeenShownBusiness(Context context) {
        getSharedPrefs(context).edit().putBoolean("prefs.walkthroughbeenshownbusiness", true).apply();
    }

    /**
     * 0 when nothing has been stored yet.
     */
    public static long getLastUpdatedIndexTimestamp(Context context) {
        return getSharedPrefs(context).getLong("prefs.indexTimestamp", 0);
    }

    public static void setLastUpdatedIndexTimestamp(Context context, long value) {
        getSharedPrefs(context).edit().putLong("prefs.indexTimestamp", value).apply();
    }

    /**
     * Matches only two exact locality and prefix pairs. The zipcode must be the two-character
     * prefix itself, not a full postal code, and the check is case-sensitive.
     */
    public static boolean isValidPrefix(String locality, String zipcode) {

        if (locality.equals("Barcelona") && zipcode.equals("08")) {
            return true;
        } else if (locality.equals("Madrid") && zipcode.equals("28")) {
            return true;
        }

        return false;
    }
}
