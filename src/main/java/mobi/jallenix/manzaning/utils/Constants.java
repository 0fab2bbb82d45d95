/*
 * Holds the app's shared string keys and fixed values in one place, as top-level fields plus
 * nested interfaces grouped by feature. Most values are dotted string keys whose first part groups
 * them ("extra.", "args.", "state.", "prefs."). Code that writes an entry and code that reads it
 * must use the same constant, and two constants with equal strings would address the same slot.
 * The class keeps no state and has no methods; the nested interfaces serve only as namespaces for
 * their constants.
 */
package mobi.jallenix.manzaning.utils;

import mobi.jallenix.manzaning.BuildConfig;

public class Constants {
    /**
     * The two shipping-method values. The pickup string does not echo its constant's name, so
     * compare against these constants rather than typing literals.
     */
    public static final String SHIPPING_METHOD_PICKUP = "new_shop";
    public static final String SHIPPING_METHOD_DELIVERY = "delivery";
    /**
     * This is a double, so 1.1 is held as the nearest binary fraction. Compare it with this same
     * constant rather than with a value computed by arithmetic.
     */
    public static final double APP_VERSION_CODE = 1.1;
    public static final String LOGIN_DISMISS = "login.dismiss";
    public static final String REDIRECT = "redirect";
    /**
     * The FileProvider's android:authorities in the manifest, which hands the camera its photo URI.
     */
    public static final String FILE_PROVIDER_AUTHORITY = BuildConfig.APPLICATION_ID + ".fileprovider";
    /**
     * This is the only top-level int among the string keys. Code that matches on it should use
     * this constant, so the value can change in one place.
     */
    public static final int SELECT_LOCATION = 12;
    /**
     * The three grid-banner keys share the "gridbanner." prefix and name separate fields: image,
     * text and colour.
     */
    public static final String GRID_BANNER_IMAGE = "gridbanner.image";
    public static final String GRID_BANNER_TEXT = "gridbanner.text";
    public static final String GRID_BANNER_COLORRGB = "gridbanner.colorrgb";
    /**
     * These top-level preference keys share the "prefs." prefix with User.PREF_* and Chat's
     * "prefs.chat." keys. A new key must not repeat any existing string, or it will overwrite that
     * entry.
     */
    public static final String PREF_INVITE_TEXT = "prefs.inviteText";
    public static final String PREF_FIRST_PROD = "prefs.prod";
    public static final String PREF_BANNER = "prefs.banner";
    public static final String PREF_LAST_TIME_INDEX = "prefs.indexTimestamp";
    public static final String PREF_IS_LOGGED = "prefs.islogged";
    public static final String PREF_HASWALKTHROUGHBEENSHOWN = "prefs.walkthroughbeenshown";
    public static final String PREF_HASWALKTHROUGHBEENSHOWBUSINESS = "prefs.walkthroughbeenshownbusiness";

    /**
     * Its field has no modifiers, but interface fields are implicitly public, static and final, so
     * it is a constant like the explicitly declared ones elsewhere.
     */
    public interface Walkthrough {
        String EXTRA_WALKTHROUGH_IS_BUSINESS = "extra.walkthrough.is_business";
    }

    public interface Notification{
        public static final String EXTRA_NOTIFICATION =  "extra.notification";

    }

    /**
     * Order keys span three prefixes. SCHEDULES_ORDER_ISTODAY extends the SCHEDULES_ORDER string
     * with a suffix, yet as keys the two are fully independent.
     */
    public interface Order{
        public static final String EXTRA_ORDER = "extra.order";
        public static final String SCHEDULES_ORDER = "schedules.order";
        public static final String EXTRA_TODAY = "extra.today";
        public static final String EXTRA_CART_SID = "extra.cart.sid";
        public static final String EXTRA_CART = "extra.cart";
        public static final String EXTRA_MARKET_CART = "extra.market.cart";
        public static final String EXTRA_TICKET_SHOP = "extra.ticket.shop.cart";
        public static final String EXTRA_TICKET = "extra.ticket.cart";
        public static final String SCHEDULES_ORDER_ISTODAY = "schedules.order.istoday";
        public static final String EXTRA_HOUR_DAY = "extra.hour_of_day";
        public static final String EXTRA_HOUR_DISPLAY = "extra.hour_display";

        public static final String STATE_ORDER = "state.order";
    }

    public interface Home{
       public static final String EXTRA_TAB = "extra.tab";
    }



    /**
     * Chat keys mix "args.", "extra.", "state." and "prefs." values. Its EXTRA_DESCRIPTION string
     * differs from Shops.EXTRA_DESCRIPTION, so the two are not interchangeable even though their
     * names match.
     */
    public interface Chat{
        public static final String ARGS_CHAT_ID = "args.chat_id";
        public static final String ARGS_CHATS = "args.chats";
        public static final String ARGS_CHAT = "args.chat";
        public static final String EXTRA_CHAT_ID = "extra.cid";
        public static final String EXTRA_CLIENT_ID = "extra.clientid";
        public static final String EXTRA_ORDER_ID = "extra.oid";
        public static final String EXTRA_DESCRIPTION = "extra.descripction";
        public static final String EXTRA_PRICE = "extra.price";
        public static final String EXTRA_BUSCAMELO = "extra.isbuscamelo";
        public static final String EXTRA_SUPPORT= "extra.issupport";
        public static final String STATE_CHATS = "state.chats";
        public static final String STATE_MESSAGES = "state.messages";
        public static final String HIDE_COBRARPEDIDO =  "prefs.chat.hidecobrarpedido";
        public static final String PREF_FIRST_CHAT =  "prefs.chat.firstChat";
        public static final String EXTRA_CHAT_INSTANT_SHOP =  "extra.chatinstantshop";

    }
 /**
  * Every EXTRA_ key here has an "args." value, so a reader must fetch with these constants rather
  * than assume an "extra." prefix.
  */
 public interface Shops{
        public static final String EXTRA_SHOP = "args.shop";
        public static final String EXTRA_SHOP_ID = "args.shop_id";
        public static final String EXTRA_PRODUCT = "args.shop.product";
        public static final String EXTRA_MARKET_ID = "args.market_id";

        public static final String EXTRA_PRODUCT_ID = "args.shop.product_id";
        public static final String EXTRA_PRODUCT_UNITS = "args.shop.units";
        public static final String EXTRA_PRODUCT_SHOWADDANDREMOVE = "args.shop.showaddandremove";
        public static final String EXTRA_PRODUCT_SHOWBUTTON = "args.shop.showbutton";

        public static final String EXTRA_EDIT_PRODUCT = "args.shop.edit_product";
        public static final String EXTRA_SEND_PRODUCT = "args.shop.send_product";
        public static final String EXTRA_NEW_PRODUCT = "args.shop.new_product";
        public static final String EXTRA_FROM_CART = "args.shop.cart";
        public static final String EXTRA_NEED_CAR = "args.shop.need_car";
        public static final String EXTRA_NEED_REF = "args.shop.need_ref";
        public static final String EXTRA_SHOP_ACTIVATED = "args.shop.activated";
        public static final String EXTRA_SHOP_ACTIVATED_PUSH = "args.shop.activated.push";
        public static final String EXTRA_ORDER_HISTORY = "args.order.history";
        public static final String EXTRA_ORDER_DETAIL_HISTORY = "args.order.detail.history";
        public static final String EXTRA_DESCRIPTION = "args.description";
        public static final String EXTRA_COMMENTS = "args.comments";
        public static final String EXTRA_BUCONTRACT = "args.shop.bucontract";
        public static final String EXTRA_BUCONTRACT_MODEVIEW = "args.shop.bucontract.modeview";
        public static final String EXTRA_BUCONTRACT_AMOUNT = "args.shop.bucontract.amount";
        public static final String EXTRA_BUCONTRACT_MODEPAYMENT = "args.shop.bucontract.modepayment";

        public static final String STATE_SHOPLIST = "state.shoplist";
        public static final String STATE_PENDING = "state.pending";
        /**
         * It is named without STATE_, but its value carries the "state." prefix like the two keys
         * above.
         */
        public static final String OPEN_MARKETS = "state.openmarkets";
        public static final String PREF_FIRST_SHOP = "prefs.chops.first";


        public static final String EXTRA_SHOP_PRODUCTS = "args.shop_products";


 }

    /**
     * USER_CLIENT and USER_BUSINESS are plain values rather than dotted keys. The rest are extra,
     * state and preference keys.
     */
    public interface User {
        public static final String USER_CLIENT = "client";
        public static final String USER_BUSINESS = "business";

        public static final String EXTRA_ADDRESS = "extra.address";
        public static final String EXTRA_ADDRESS_LIST = "extra.address_list";
        public static final String EXTRA_LOCATION = "extra.location";
        public static final String LAST_ADDRESS = "prefs.lastaddress";
        public static final String STATE_USER_PROFILE = "state.user.profile";
        public static final String PREF_TOKEN = "prefs.user.token";
        public static final String PREF_NAME = "prefs.user.name";
        public static final String PREF_LASTNAME = "prefs.user.lastname";
        public static final String PREF_EMAIL = "prefs.user.email";
        public static final String PREF_IMAGE_URL = "prefs.user.image_url";


        public static final String PREF_DESCRIPTION = "prefs.user.description";
        public static final String PREF_ADDRESS = "prefs.user.address";
        public static final String PREF_GPS_LAT = "prefs.user.gps_lat";
        public static final String PREF_GPS_LON = "prefs.user.gps_lon";
        public static final String PREF_PHONE = "prefs.user.phone";
        public static final String PREF_CIF = "prefs.user.cif";
        public static final String PREF_CONTACT_PERSON = "prefs.user.contact_person";
        public static final String PREF_BIRTHDAY = "prefs.user.birthday";
        public static final String PREF_SCHEDULE = "prefs.user.schedule";
        public static final String PREF_PROFILE = "prefs.user.profile";
        public static final String PREF_IMAGES = "prefs.user.images";

        /**
         * The two billing keys sit directly under "prefs." rather than "prefs.user.", so their
         * strings do not follow the pattern of the keys above.
         */
        public static final String PREF_BRAINTREE_TOKEN = "prefs.user.braintree_token";
        public static final String PREF_BILLING_ADDRESS = "prefs.billing_address";
        public static final String PREF_BILLING_ACCOUNT = "prefs.billing_account";





    }

    public interface Category{
        public static final String EXTRA_CATEGORY = "extra.category";
        public static final String EXTRA_CATEGORY_ID = "extra.category_id";
        public static final String EXTRA_CATEGORY_LIST = "extra.category_list";
        public static final String EXTRA_CATEGORY_CHOICE_MODE = "extra.category_mode";
        public static final String OPEN_CATEGORIES = "extra.category.open";

        /**
         * These are distinct ints for the choice mode. Code must compare against these constants,
         * and any value other than 2, 4 or 6 matches none of them.
         */
        public static final int SINGLE_CHOICE = 2;
        public static final int MULTI_CHOICE = 4;
        public static final int MULTI_CHOICE_REGISTER = 6;

    }


    /**
     * These are bare names with no dotted prefix. ID uses the underscored form "_id", while the
     * others are plain snake_case.
     */
    public interface Database {
        public static final String SHOP_CATEGORY = "shop_category";
        public static final String SHOP_IMAGE = "shop_image";
        public static final String SHOP_NAME = "shop_name";
        public static final String SHOP_ADDRESS = "shop_address";
        public static final String SHOP_DISTANCE = "shop_distance";
        public static final String ID = "_id";
        public static final String NAME = "name";
    }

    public interface Regex {
        /**
         * The lookahead demands at least one digit anywhere, and the body then allows only ASCII
         * letters and digits, anchored at both ends. So "abc12" matches, "abcde" fails for lacking
         * a digit, "ab1" is too short, and "abc1!" fails on the symbol.
         */
        public static final String PASSWORD_REGEX = "^(?=.*[0-9])[a-zA-Z0-9]{5,}+$"; // 1 number, 5 alfanum chars.
    }



}
