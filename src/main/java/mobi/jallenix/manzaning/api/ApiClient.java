/*
 * Builds one shared Retrofit REST adapter over OkHttp and declares the shop backend's calls as
 * annotated interface methods. getApiClient creates the adapter the first time it is called and
 * caches the generated ApiInterface proxy in a static field, so all callers share one HTTP client,
 * endpoint, converter and log level. Each interface method maps to one backend path. Retrofit
 * turns the method's annotated parameters into form fields, multipart parts or query parameters,
 * sends the request asynchronously, and hands the Gson-parsed body to the callback passed as the
 * last argument. Most calls identify the session by sending an email and token pair.
 */
package mobi.jallenix.manzaning.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import mobi.jallenix.manzaning.api.model.Address;
import mobi.jallenix.manzaning.api.model.Banner;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.BusinessComment;
import mobi.jallenix.manzaning.api.model.BusinessContract;
import mobi.jallenix.manzaning.api.model.BusinessCreateChatResponse;
import mobi.jallenix.manzaning.api.model.BusinessOrderListResponse;
import mobi.jallenix.manzaning.api.model.BusinessProfile;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.City;
import mobi.jallenix.manzaning.api.model.ConfigResponse;
import mobi.jallenix.manzaning.api.model.CreditCard;
import mobi.jallenix.manzaning.api.model.InstantOrderCart;
import mobi.jallenix.manzaning.api.model.LoginResult;
import mobi.jallenix.manzaning.api.model.Message;
import mobi.jallenix.manzaning.api.model.Notification;
import mobi.jallenix.manzaning.api.model.Order;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.OrderHistory;
import mobi.jallenix.manzaning.api.model.OrderHistoryDetailResponse;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.ProductBusiness;
import mobi.jallenix.manzaning.api.model.ResponseDiscountCode;
import mobi.jallenix.manzaning.api.model.ResponseInvitePromotion;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.api.model.ShopOpenResult;
import mobi.jallenix.manzaning.api.model.User;
import mobi.jallenix.manzaning.api.model.UserProfile;
import mobi.jallenix.manzaning.api.model.responses.AmbassadorCode;
import mobi.jallenix.manzaning.api.model.responses.DataIndexResponse;
import mobi.jallenix.manzaning.api.model.responses.MarketListResponse;
import mobi.jallenix.manzaning.api.model.responses.MarketingBannerListResponse;
import mobi.jallenix.manzaning.api.model.responses.OrderResponse;
import mobi.jallenix.manzaning.api.model.responses.ShippingInfoResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Has no instance members; everything goes through the static getApiClient, which owns the single
 * cached proxy.
 */
public class ApiClient {

    /**
     * Assigned on the first getApiClient call and reused after that. Being private, it is set only
     * in this class and never reset, so the endpoint, log level and client settings chosen on the
     * first call stay in force for the life of the process.
     */
    private static ApiInterface apiService;
    /**
     * Default base URL. Each path in the interface annotations begins with a slash and is appended
     * to it, so /user/login.php becomes this base followed by that path.
     */
    private static final String apiUrl = "https://shop.example/api/v3";

    /**
     * Returns the shared proxy, building it on first use. The context is read only to choose the
     * log level during that first build. A null context is accepted and gives no logging. Any
     * later call's context is ignored, because the cached proxy is returned as is.
     */
    public static ApiInterface getApiClient(Context context) {
        if (apiService == null) {

            // This one OkHttp client carries every request made through the proxy, so its timeouts
            // and hostname check apply to all endpoints.
            OkHttpClient okClient = new OkHttpClient();

            // Connect and read waits are each capped at thirty seconds. A slower server makes the
            // request fail, and with an asynchronous Retrofit callback that failure goes to the
            // callback's failure method instead of blocking the caller.
            okClient.setReadTimeout(30, TimeUnit.SECONDS);
            okClient.setConnectTimeout(30, TimeUnit.SECONDS);

            // Only the service's own hosts are accepted
            okClient.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // The host name is compared against three fixed names, ignoring case, so an
                    // upper-case spelling of a listed name still matches. A match must then also
                    // pass the platform's default verifier, which checks the name against the
                    // server certificate, so both conditions have to hold.
                    if (s.equalsIgnoreCase("shop.example")
                            || s.equalsIgnoreCase("api-pre.shop.example")
                            || s.equalsIgnoreCase("api.shop.example")) {
                        // Delegating here, instead of returning true, keeps the usual
                        // certificate-to-host check for the allowed names.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }

                    // Any unlisted host makes the HTTPS connection fail. This includes an HTTPS
                    // host set through the endpoint system property below.
                    return false;
                }
            });

            // The endpoint can be replaced through the manzaning.endpoint system property, falling
            // back to the constant base. Full logging of headers and bodies is switched on only
            // when a non-null context reports the app as debuggable; otherwise nothing is logged.
            // Gson parses each response body, read as UTF-8, into the type declared by that call's
            // callback.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(System.getProperty("manzaning.endpoint", apiUrl))
                    .setClient(new OkClient(okClient))
                    .setLogLevel(context != null
                            && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                            ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .setConverter(new GsonConverter(new Gson(), "UTF8"))
                    .build();
            // Retrofit generates the proxy from the interface annotations here. Only the proxy is
            // kept; the builder and adapter are not stored.
            apiService = restAdapter.create(ApiInterface.class);
        }

        return apiService;
    }


    /**
     * Declares backend calls for Retrofit. Each method's HTTP annotation gives the path under the
     * endpoint. Its final parameter is the callback that receives the parsed response, which is
     * why every method returns void and runs asynchronously. FormUrlEncoded methods send Field
     * values as a form body, Multipart methods send each Part as its own part, and GET methods put
     * Query values in the URL. Several paths are declared more than once with different parameter
     * sets, so the server can tell the cases apart only by which fields arrive.
     */
    public interface ApiInterface {

        /**
         * Credentials go as form fields named email and pwd, so the password travels in the
         * request body rather than the URL. The parsed LoginResult is handed to the callback.
         */
        @FormUrlEncoded
        @POST("/user/login.php")
        void login(@Field("email") String email,
                             @Field("pwd") String password,
                             ApiCallback<LoginResult> loginCallback);

        /**
         * Signs in with an access token instead of a password and answers with the same
         * LoginResult type as login.
         */
        @FormUrlEncoded
        @POST("/user/login-facebook.php")
        void loginFacebook(@Field("access_token") String accessToken,
                           ApiCallback<LoginResult> loginCallback);

        /**
         * Needs only the email and no session token, and answers with the generic BasicResponse.
         */
        @FormUrlEncoded
        @POST("/user/forgot.php")
        void recoverPass(@Field("email") String email,
                 ApiCallback<BasicResponse> forgotCallback);

        /**
         * Fetches one configuration value by key and sends no session fields. Unlike most calls,
         * it takes Retrofit's plain Callback rather than ApiCallback.
         */
        @FormUrlEncoded
        @POST("/system/config-get.php")
        void checkAppVersion(@Field("config_key") String configKey, Callback<ConfigResponse> configResponseCallback);

        /**
         * Shares its path with changeUserProfilePicture. This form-encoded variant sends name,
         * lastname and phone as text fields, while the multipart one sends an image instead. Both
         * answer with a UserProfile.
         */
        @FormUrlEncoded
        @POST("/user/profile-change.php")
        void changeUserProfile(@Field("email") String email,
                               @Field("token") String token,
                               @Field("profile") String profile,
                               @Field("name") String name,
                               @Field("lastname") String lastname,
                               @Field("phone") String phone,
                               ApiCallback<UserProfile> updateCallback);

        /**
         * Multipart is required because the image is a TypedFile. The email, token and profile
         * values go as separate parts under the same names the form variant uses.
         */
        @Multipart
        @POST("/user/profile-change.php")
        void changeUserProfilePicture(@Part("email") String email,
                               @Part("token") String token,
                               @Part("profile") String profile,
                               @Part("image") TypedFile image,
                               ApiCallback<UserProfile> updateCallback);

        /**
         * Posts the location, a business name filter and categories. Latitude and longitude are
         * strings here, so their formatting and precision are whatever the caller produces.
         */
        @FormUrlEncoded
        @POST("/user/shops-list.php")
        void searchStores(@Field("lat") String lat,
                            @Field("lon") String lon,
                            @Field("business_name") String searchName,
                            @Field("profile") String profile,
                            @Field("email") String email,
                            @Field("token") String token,
                            @Field("categories") String categories,
                            ApiCallback<Shop.ShopListResponse> stores);

        /**
         * Uses the same GET path as getStoresListByMarket. This variant filters by categories,
         * while that one sends market_id; both pass newVersion and marketing_city as given.
         */
        @GET("/user/new-shops-list.php")
        void getStoresListOpt(@Query("lat") String lat,
                              @Query("lon") String lon,
                              @Query("email") String email,
                              @Query("token") String token,
                              @Query("categories") String categories,
                              @Query("newVersion") String newVersion,
                              @Query("marketing_city") String marketing_city,
                              ApiCallback<Shop.ShopListResponseOpt> stores);

        /**
         * Differs from getStoresListOpt only by sending market_id where that method sends
         * categories. The response type, ShopListResponseOpt, is the same.
         */
        @GET("/user/new-shops-list.php")
        void getStoresListByMarket(@Query("lat") String lat,
                              @Query("lon") String lon,
                              @Query("email") String email,
                              @Query("token") String token,
                              @Query("market_id") String market_id,
                              @Query("newVersion") String newVersion,
                              @Query("marketing_city") String marketing_city,
                              ApiCallback<Shop.ShopListResponseOpt> stores);

        /**
         * Needs only the session fields and answers with the category list wrapper.
         */
        @FormUrlEncoded
        @POST("/user/categories-list.php")
        void getCategoryList(@Field("email") String email,
                             @Field("token") String token,
                             ApiCallback<Category.CategoryListResponse> apiCallback);

        // An empty body: OkHttp 2.4+ refuses a POST without one
        @POST("/user/get-cities.php")
        void getCities(@Body TypedString empty, ApiCallback<City.CityResponse> cityResponse);

        /**
         * Identifies the shop by sid and also sends the caller's coordinates and a market id. It
         * takes Retrofit's plain Callback rather than ApiCallback.
         */
        @FormUrlEncoded
        @POST("/user/shop-info.php")
        void getShopInfo(@Field("email") String email,
                             @Field("token") String token,
                             @Field("sid") String sid,
                             @Field("lat") String lat,
                             @Field("lon") String lon,
                             @Field("market_id") String marketId,
                             Callback<Shop.ShopResponse> shopResponse);

        /**
         * Only the shop id is sent, with no session fields. The answer is a ShopOpenResult.
         */
        @FormUrlEncoded
        @POST("/user/shop-open.php")
        void isShopOpened(@Field("sid") String sid, Callback<ShopOpenResult> shopResponse);

        /**
         * The profile field accompanies email and token here, as it does in many user and order
         * calls.
         */
        @FormUrlEncoded
        @POST("/user/profile.php")
        void getUserProfile(@Field("email") String email,
                             @Field("token") String token,
                             @Field("profile") String profile,
                             ApiCallback<UserProfile> userResponse);

        /**
         * Looks up one past order by shoid, the same key callAddRating sends when rating an order.
         */
        @FormUrlEncoded
        @POST("/order/historical-detail.php")
        void getHistoricalOrderDetail(@Field("email") String email,
                            @Field("token") String token,
                            @Field("shoid") String shoid,
                            ApiCallback<OrderHistoryDetailResponse> userResponse);

        /**
         * Shares register.php with registerBusiness. The two send different field sets and expect
         * different response types (UserResponse here, BusinessResponse there), so the caller must
         * pick the method that matches the kind of account.
         */
        @FormUrlEncoded
        @POST("/user/register.php")
        void registerClient(@Field("email") String email,
                            @Field("pwd") String pwd,
                            @Field("ambassador_code") String ambassadorCode,
                            @Field("profile") String profile,
                            ApiCallback<User.UserResponse> registerResponseCallback);

        /**
         * Several Java names differ from the wire names. For example, business_name is sent as
         * name, business_person as person, business_address_city as business_city, and latitude
         * and longitude under those plain keys.
         */
        @FormUrlEncoded
        @POST("/user/register.php")
        void registerBusiness(@Field("email") String email,
                            @Field("pwd") String pwd,
                            @Field("name") String business_name,
                            @Field("business_cif") String business_cif,
                            @Field("person") String business_person,
                            @Field("latitude") String latitude,
                            @Field("longitude") String longitude,
                            @Field("business_address_street") String business_address_street,
                            @Field("business_city") String business_address_city,
                            @Field("business_number") String business_address_number,
                            @Field("address_postal_code") String business_address_postal_code,
                            @Field("profile") String businessProfile,
                            ApiCallback<Business.BusinessResponse> registerResponseCallback);

        /**
         * Stores the chosen city by city_id. getUserBanner sends a city_id under the same field
         * name.
         */
        @FormUrlEncoded
        @POST("/user/set-client-city.php")
        void setUserCity(@Field("email") String email,
                           @Field("token") String token,
                           @Field("city_id") String city_id,
                           ApiCallback<BasicResponse> registerResponseCallback);

        /**
         * tz_offset is a string the caller formats; the same field name recurs across order and
         * chat calls. The result is an order list wrapper.
         */
        @FormUrlEncoded
        @POST("/order/tracking.php")
        void getTracking(@Field("profile") String profile,
                             @Field("email") String email,
                             @Field("token") String token,
                             @Field("tz_offset") String tz,
                             ApiCallback<Order.OrderListResponse> trackingCallback);

        /**
         * Answers with an OrderCart. deleteOrder answers with the same type.
         */
        @FormUrlEncoded
        @POST("/order/order-list.php")
        void getOrderList(@Field("profile") String profile,
                         @Field("email") String email,
                         @Field("token") String token,
                         ApiCallback<OrderCart> orderCallback);

        /**
         * Posts to the new-historical-list path and needs only the session fields.
         */
        @FormUrlEncoded
        @POST("/order/new-historical-list.php")
        void getOrderHistory(@Field("email") String email,
                         @Field("token") String token,
                         ApiCallback<OrderHistory.OrderHistoryListResponse> orderHistoryCallback);

        /**
         * Shares order-payment.php with sendPaymentShopPickupWithoutCode; this variant adds the
         * code field. These calls use the names deliverydate, deliverytime, adid and cardid. The
         * instant-order payments instead use delivery_date, delivery_time, aid and card_id, so the
         * two families cannot be swapped. delivery_day is an int that Retrofit sends as its
         * decimal text.
         */
        @FormUrlEncoded
        @POST("/order/order-payment.php")
        void sendPaymentShopPickupWithCode(@Field("profile") String profile,
                                           @Field("tz_offset") String tz,
                                           @Field("email") String email,
                                           @Field("token") String token,
                                           @Field("deliverydate") String deliverydate,
                                           @Field("deliverytime") String deliverytime,
                                           @Field("adid") String adid,
                                           @Field("cardid") String cardid,
                                           @Field("nonce") String nonce,
                                           @Field("holder") String holder,
                                           @Field("delivery") String delivery,
                                           @Field("oid") String oid,
                                           @Field("code") String code,
                                           @Field("comments") String comments,
                                           @Field("delivery_day") int deliveryDay,
                                           ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Matches the with-code variant field for field, except that no code field is sent at all.
         * Choosing this method is how a payment leaves the code out.
         */
        @FormUrlEncoded
        @POST("/order/order-payment.php")
        void sendPaymentShopPickupWithoutCode(@Field("profile") String profile,
                                           @Field("tz_offset") String tz,
                                           @Field("email") String email,
                                           @Field("token") String token,
                                           @Field("deliverydate") String deliverydate,
                                           @Field("deliverytime") String deliverytime,
                                           @Field("adid") String adid,
                                           @Field("cardid") String cardid,
                                           @Field("nonce") String nonce,
                                           @Field("holder") String holder,
                                           @Field("delivery") String delivery,
                                           @Field("oid") String oid,
                                           @Field("comments") String comments,
                                           @Field("delivery_day") int deliveryDay,
                                           ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Instant-order payment with a code. Compared with order-payment, it also sends the shop
         * id as sid and uses the underscored field names delivery_date, delivery_time, aid and
         * card_id.
         */
        @FormUrlEncoded
        @POST("/order/instant-order-pay.php")
        void sendInstantPaymentShopPickupWithCode(@Field("profile") String profile,
                                                  @Field("tz_offset") String tz,
                                           @Field("email") String email,
                                           @Field("token") String token,
                                           @Field("delivery_date") String deliverydate,
                                           @Field("delivery_time") String deliverytime,
                                           @Field("aid") String adid,
                                           @Field("card_id") String cardid,
                                           @Field("nonce") String nonce,
                                           @Field("holder") String holder,
                                           @Field("delivery") String delivery,
                                           @Field("oid") String oid,
                                           @Field("sid") String sid,
                                           @Field("code") String code,
                                           @Field("comments") String comments,
                                           @Field("delivery_day") int deliveryDay,
                                           ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * The same as sendInstantPaymentShopPickupWithCode, with the code field left out.
         */
        @FormUrlEncoded
        @POST("/order/instant-order-pay.php")
        void sendInstantPaymentShopPickupWithoutCode(@Field("profile") String profile,
                                           @Field("tz_offset") String tz,
                                           @Field("email") String email,
                                           @Field("token") String token,
                                           @Field("delivery_date") String deliverydate,
                                           @Field("delivery_time") String deliverytime,
                                           @Field("aid") String adid,
                                           @Field("card_id") String cardid,
                                           @Field("nonce") String nonce,
                                           @Field("holder") String holder,
                                           @Field("delivery") String delivery,
                                           @Field("oid") String oid,
                                           @Field("sid") String sid,
                                           @Field("comments") String comments,
                                           @Field("delivery_day") int deliveryDay,
                                           ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * shop_ids is one string, so several ids must be joined by the caller in whatever form the
         * server parses. price and isAndroid are strings too. It takes Retrofit's plain Callback.
         */
        @FormUrlEncoded
        @POST("/order/new-check-discount-code.php")
        void checkDiscountCode(@Field("email") String email,
                               @Field("token") String token,
                               @Field("code") String code,
                               @Field("shop_ids") String shop_ids,
                               @Field("price") String price,
                               @Field("isAndroid") String isAndroid,
                               Callback<ResponseDiscountCode> callback);

        /**
         * Unlike the instant payment calls, it posts to create.php and packs the whole order into
         * a single order string, sent alongside price, type and is_web. The answer is parsed as
         * OrderResponse.
         */
        @FormUrlEncoded
        @POST("/order/create.php")
        void sendInstantOrderPayV2(@Field("email") String email,
                                 @Field("token") String token,
                                 @Field("delivery_date") String deliverydate,
                                 @Field("delivery_time") String deliverytime,
                                 @Field("aid") String adid,
                                 @Field("delivery") String delivery,
                                 @Field("code") String code,
                                 @Field("is_web") String is_web,
                                 @Field("order") String order,
                                 @Field("price") String price,
                                 @Field("type") String type,
                                 @Field("comments") String comments,
                                 ApiCallback<OrderResponse> basicResponseCallback);

        /**
         * A GET, so every value is sent as a URL query parameter rather than in a body. shop_ids
         * is a single joined string, as in checkDiscountCode.
         */
        @GET("/order/get-shipping-info.php")
        void getMarketShippingInfo(@Query("email") String email,
                                   @Query("token") String token,
                                   @Query("shop_ids") String shop_ids,
                                   @Query("isAndroid") String isAndroid,
                                   @Query("price") String price,
                                   @Query("market_id") String market_id,
                                   @Query("isNewVersion") String isNewVersion,
                                   ApiCallback<ShippingInfoResponse> callback);

        /**
         * A GET that needs only the session. callSignBusinessContract later sends a contract_id.
         */
        @GET("/contracts/business-check-contract.php")
        void callCheckBusinessContract(@Query("email") String email,
                                       @Query("token") String token,
                                       ApiCallback<BusinessContract.BusinessContractResponse> searchCategoryResponse);

        /**
         * Adds a card from a nonce rather than raw card data. A nonce field also appears in the
         * payment calls and in callCreateTransaction.
         */
        @FormUrlEncoded
        @POST("/user/add-creditcard.php")
        void addCreditcard(@Field("email") String email,
                           @Field("token") String token,
                           @Field("profile") String profile,
                           @Field("nonce") String nonce,
                           ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Selects a stored card by cardid, the same key the order-payment calls send.
         */
        @FormUrlEncoded
        @POST("/user/set-default.php")
        void markCreditcardAsDefault(@Field("email") String email,
                           @Field("token") String token,
                           @Field("profile") String profile,
                           @Field("cardid") String cardid,
                           ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Identifies the card by card_token rather than cardid and answers with a
         * CreditCardListResponse.
         */
        @FormUrlEncoded
        @POST("/user/delete-card.php")
        void callDeleteCard(@Field("email") String email,
                            @Field("token") String token,
                            @Field("card_token") String cardToken,
                            ApiCallback<CreditCard.CreditCardListResponse> searchCategoryResponse);

        /**
         * Fetches an instant order for the shop sent as sid, with a type string. It uses
         * Retrofit's plain Callback.
         */
        @FormUrlEncoded
        @POST("/order/instant-order.php")
        void getInstantOrder(@Field("email") String email,
                           @Field("token") String token,
                           @Field("sid") String shop_id,
                           @Field("type") String type,
                           Callback<InstantOrderCart> basicResponseCallback);

        /**
         * fridge_required and car_required are strings, so the caller chooses how these flags are
         * encoded. price is also sent as text.
         */
        @FormUrlEncoded
        @POST("/order/instant-validate-shop-order.php")
        void instantValidateShopOrder(@Field("email") String email,
                                      @Field("token") String token,
                                      @Field("price") String price,
                                      @Field("name") String name,
                                      @Field("description") String description,
                                      @Field("oid") String oid,
                                      @Field("fridge_required") String fridge_required,
                                      @Field("car_required") String car_required,
                              ApiCallback<Message.MessageListResponse> basicResponseCallback);

        /**
         * Registers a push token for a device. logoutFirebase sends the same platform and deviceid
         * but no push token.
         */
        @FormUrlEncoded
        @POST("/user/add-firebase.php")
        void addFirebase(@Field("email") String email,
                         @Field("token") String token,
                         @Field("firebasetoken") String firebasetoken,
                         @Field("platform") String platform,
                         @Field("deviceid") String deviceid,
                         ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Identifies the device to unregister by platform and deviceid alongside the session
         * fields.
         */
        @FormUrlEncoded
        @POST("/user/logout-firebase.php")
        void logoutFirebase(@Field("email") String email,
                         @Field("token") String token,
                         @Field("platform") String platform,
                         @Field("deviceid") String deviceid,
                         ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Signs the contract named by contract_id and answers with a BasicResponse.
         */
        @FormUrlEncoded
        @POST("/contracts/business-sign-contract.php")
        void callSignBusinessContract(@Field("email") String email,
                                      @Field("token") String token,
                                      @Field("contract_id") String contractId,
                                      ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * The first argument is sent under the wire name sid. The call uses Retrofit's plain
         * Callback.
         */
        @FormUrlEncoded
        @POST("/user/shop-comments.php")
        void callShopComments(@Field("sid") String shid,
                                      @Field("email") String email,
                                      @Field("token") String token,
                                      Callback<BusinessComment.BusinessCommentResult> basicResponseCallback);

        /**
         * Needs only the session fields and returns the business's product list wrapper.
         */
        @FormUrlEncoded
        @POST("/user/business-products-list.php")
        void getBUProducts(@Field("email") String email,
                           @Field("token") String token,
                           Callback<ProductBusiness.ProductBusinessListResponse> basicResponseCallback);

        /**
         * Sends the product id along with a market id and shop id, all as strings.
         */
        @FormUrlEncoded
        @POST("/user/business-products-detail.php")
        void getProductDetail(@Field("email") String email,
                              @Field("token") String token,
                              @Field("pid") String pid,
                              @Field("market_id") String market_id,
                              @Field("sid") String sid,
                              Callback<Product.ProductDetailResponse> basicResponseCallback);

        /**
         * Every product attribute, including prices and the need-car, need-ref and active flags,
         * goes as a string part, and the image goes as a file part. callUpdateProduct sends the
         * same parts plus pid.
         */
        @Multipart
        @POST("/user/business-products-add.php")
        void callAddProduct(@Part("email") String email,
                            @Part("token") String token,
                            @Part("product_name") String productName,
                            @Part("product_description") String productDescription,
                            @Part("product_price") String productPrice,
                            @Part("product_need_car") String productNeedCar,
                            @Part("product_need_ref") String productNeedRef,
                            @Part("product_last_price") String productLastPrice,
                            @Part("product_shop_order") String productShopOrder,
                            @Part("product_shop_promo") String productShopPromo,
                            @Part("product_active") String productActive,
                            @Part("image") TypedFile imagePath,
                            Callback<BasicResponse> basicResponseCallback);

        /**
         * Same parts as callAddProduct, plus pid to select which product is updated.
         */
        @Multipart
        @POST("/user/business-products-update.php")
        void callUpdateProduct(@Part("email") String email,
                            @Part("token") String token,
                            @Part("pid") String pid,
                            @Part("product_name") String productName,
                            @Part("product_description") String productDescription,
                            @Part("product_price") String productPrice,
                            @Part("product_need_car") String productNeedCar,
                            @Part("product_need_ref") String productNeedRef,
                            @Part("product_last_price") String productLastPrice,
                            @Part("product_shop_order") String productShopOrder,
                            @Part("product_shop_promo") String productShopPromo,
                            @Part("product_active") String productActive,
                            @Part("image") TypedFile imagePath,
                            Callback<BasicResponse> basicResponseCallback);

        /**
         * Removes the product named by pid and answers with a BasicResponse.
         */
        @FormUrlEncoded
        @POST("/user/business-products-delete.php")
        void callDeleteProduct(@Field("email") String email,
                               @Field("token") String token,
                               @Field("pid") String pid,
                            Callback<BasicResponse> basicResponseCallback);

        /**
         * Sends the product id and answers with a ProductAskResponse.
         */
        @FormUrlEncoded
        @POST("/user/business-products-buy.php")
        void callAskForProduct(@Field("email") String email,
                               @Field("token") String token,
                               @Field("pid") String pid,
                               Callback<Product.ProductAskResponse> basicResponseCallback);

        /**
         * The image is passed as a URL string under the wire name image-url rather than uploaded;
         * sendTicketMessage uploads a TypedFile instead. The price and the car and fridge flags
         * are strings.
         */
        @FormUrlEncoded
        @POST("/chat/new-create-ticket.php")
        void callSendTicketProduct(@Field("email") String email,
                               @Field("token") String token,
                               @Field("cid") String cid,
                               @Field("name") String name,
                               @Field("description") String description,
                               @Field("type") String type,
                               @Field("tz_offset") String tz_offset,
                               @Field("price") String price,
                               @Field("car_required") String car_required,
                               @Field("fridge_required") String fridge_required,
                               @Field("image-url") String image_url,
                               Callback<BasicResponse> basicResponseCallback);

        /**
         * on_holidays is a string, so the caller decides how the on and off states are written.
         */
        @FormUrlEncoded
        @POST("/user/business-set-onholidays.php")
        void callSetOnHolydays(@Field("email") String email,
                               @Field("token") String token,
                               @Field("on_holidays") String on_holidays,
                               Callback<BasicResponse> basicResponseCallback);

        /**
         * call_disabled is a string flag, and the answer is a BusinessInfoResponse.
         */
        @FormUrlEncoded
        @POST("/user/business-disable-calls.php")
        void disableCalls(@Field("profile") String profile,
                          @Field("email") String email,
                          @Field("token") String token,
                          @Field("call_disabled") String disable,
                          ApiCallback<Business.BusinessInfoResponse> businessInfoCallback);

        /**
         * A GET whose ids, including market_id, go in the query string. The answer is only a
         * BasicResponse.
         */
        @GET("/user/api-tracking-product-detail.php")
        void callAPITrackingProductDetail(@Query("email") String email,
                                  @Query("token") String token,
                                  @Query("pid") String pid,
                                  @Query("sid") String sid,
                                          @Query("market_id") String marketId,
                               ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * rating is sent as a string together with a title and comment, keyed to the order by
         * shoid.
         */
        @FormUrlEncoded
        @POST("/user/add-rating.php")
        void callAddRating(@Field("email") String email,
                           @Field("token") String token,
                           @Field("profile") String profile,
                           @Field("shoid") String shoid,
                           @Field("rating") String rating,
                           @Field("title") String title,
                           @Field("comment") String comment,
                           ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Pairs an order id with a nonce and the is_web flag, which sendInstantOrderPayV2 also
         * sends.
         */
        @FormUrlEncoded
        @POST("/order/create-transaction.php")
        void callCreateTransaction(@Field("email") String email,
                               @Field("token") String token,
                               @Field("oid") String oid,
                               @Field("nonce") String nonce,
                               @Field("is_web") String is_web,
                               ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * Deletes by address_id. Delete, add and edit all answer with the AddressList type.
         */
        @FormUrlEncoded
        @POST("/user/delete-address.php")
        void deleteAddress(@Field("email") String email,
                               @Field("token") String token,
                               @Field("address_id") String address_id,
                           ApiCallback<Address.AddressList> deleteAddressResponse);

        /**
         * The GPS coordinates are strings, like most coordinates in this interface.
         */
        @FormUrlEncoded
        @POST("/user/add-address.php")
        void addAddress(@Field("profile") String profile,
                                    @Field("email") String email,
                                    @Field("token") String token,
                                    @Field("address_name") String address_name,
                                    @Field("address_street") String address_street,
                                    @Field("address_number") String address_number,
                                    @Field("address_floor") String address_floor,
                                    @Field("address_door") String address_door,
                                    @Field("address_city") String address_city,
                                    @Field("address_postal_code") String address_postal_code,
                                    @Field("address_gps_latitude") String address_gps_latitude,
                                    @Field("address_gps_longitude") String address_gps_longitude,
                                    ApiCallback<Address.AddressList> addAddressResponse);

        /**
         * Takes the same fields as addAddress, plus address_id to select the record and
         * address_default.
         */
        @FormUrlEncoded
        @POST("/user/edit-address.php")
        void editAddress(@Field("profile") String profile,
                        @Field("email") String email,
                        @Field("token") String token,
                        @Field("address_id") String address_id,
                        @Field("address_default") String address_default,
                        @Field("address_name") String address_name,
                        @Field("address_street") String address_street,
                        @Field("address_number") String address_number,
                        @Field("address_floor") String address_floor,
                        @Field("address_door") String address_door,
                        @Field("address_city") String address_city,
                        @Field("address_postal_code") String address_postal_code,
                        @Field("address_gps_latitude") String address_gps_latitude,
                        @Field("address_gps_longitude") String address_gps_longitude,
                        ApiCallback<Address.AddressList> editAddressResponse);

        /**
         * Reads the business settings that updateBusinessSettings writes. Both answer with a
         * BusinessProfile.
         */
        @FormUrlEncoded
        @POST("/user/business-settings.php")
        void getBusinessSettings(@Field("profile") String profile,
                        @Field("email") String email,
                        @Field("token") String token,
                        ApiCallback<BusinessProfile> businessProfileCallback);

        /**
         * Sends the tax id, cc, cc_address and contact person together with the session fields.
         */
        @FormUrlEncoded
        @POST("/user/business-settings-change.php")
        void updateBusinessSettings(@Field("business_cif") String businessCif,
                         @Field("cc") String cc,
                         @Field("cc_address") String ccAddress,
                         @Field("person") String person,
                         @Field("profile") String profile,
                         @Field("email") String email,
                         @Field("token") String token,
                         ApiCallback<BusinessProfile> businessProfileCallback);

        /**
         * Has no Multipart or form annotation. The caller builds a MultipartTypedOutput and it
         * becomes the raw body, so part names and content are set entirely by the caller.
         */
        @POST("/user/business-profile-change.php")
        void updateBusinessInfo(@Body MultipartTypedOutput multipartTypedOutput,
                                    ApiCallback<BusinessProfile> businessProfileCallback);

        /**
         * tz_offset accompanies the session here; changeOrderState answers with the same list
         * type.
         */
        @FormUrlEncoded
        @POST("/order/new-business-order-list.php")
        void getBusinessOrderList(@Field("profile") String profile,
                                  @Field("email") String email,
                                  @Field("token") String token,
                                  @Field("tz_offset") String tz,
                                  ApiCallback<BusinessOrderListResponse> businessOrderListCallback);

        /**
         * Sends only the order key shid and no target state, and answers with the business order
         * list.
         */
        @FormUrlEncoded
        @POST("/order/new-business-order-change.php")
        void changeOrderState(@Field("email") String email,
                              @Field("token") String token,
                              @Field("shid") String shid,
                                  ApiCallback<BusinessOrderListResponse> businessOrderListCallback);

        /**
         * Uploads the image as a file part for the order named by shid.
         */
        @Multipart
        @POST("/order/business-set-ticket-image.php")
        void changeOrderImage(@Part("email") String email,
                              @Part("token") String token,
                              @Part("shid") String shid,
                              @Part("image") TypedFile file,
                                  ApiCallback<BasicResponse> basicResponseCallback);

        /**
         * message-create.php serves three methods, all sending a type field: this multipart one
         * with an image, sendTextMessage with a text field, and sendCall with neither.
         */
        @Multipart
        @POST("/chat/message-create.php")
        void sendPhotoMessage(@Part("cid") String cid,
                              @Part("tz_offset") String tz,
                              @Part("profile") String profile,
                              @Part("email") String email,
                              @Part("token") String token,
                              @Part("type") String type,
                              @Part("image") TypedFile file,
                              ApiCallback<Message.MessageListResponse> messageListResponseCallback);

        /**
         * Unlike the photo and call variants, it sends no profile field.
         */
        @FormUrlEncoded
        @POST("/chat/message-create.php")
        void sendTextMessage(@Field("cid") String cid,
                             @Field("tz_offset") String tz,
                             @Field("email") String email,
                             @Field("token") String token,
                             @Field("type") String type,
                             @Field("text") String text,
                              ApiCallback<Message.MessageListResponse> messageListResponseCallback);

        /**
         * Carries no content field; the request holds only the chat id, tz_offset, profile,
         * session fields and type.
         */
        @FormUrlEncoded
        @POST("/chat/message-create.php")
        void sendCall(@Field("cid") String cid,
                      @Field("tz_offset") String tz,
                      @Field("profile") String profile,
                      @Field("email") String email,
                      @Field("token") String token,
                      @Field("type") String type,
                      ApiCallback<Message.MessageListResponse> messageListResponseCallback);

        /**
         * Fetches messages for chat cid and answers with the same MessageListResponse as the send
         * calls.
         */
        @FormUrlEncoded
        @POST("/chat/chats-messages.php")
        void getChatMessages(@Field("cid") String cid,
                             @Field("tz_offset") String tz,
                             @Field("profile") String profile,
                             @Field("email") String email,
                             @Field("token") String token,
                             ApiCallback<Message.MessageListResponse> messageListResponseCallback);

        /**
         * Takes the same fields as openPersonalShopperChat; only the path differs.
         */
        @FormUrlEncoded
        @POST("/chat/open-chat-support.php")
        void openChatSupport(@Field("tz_offset") String tz_offset,
                               @Field("email") String email,
                               @Field("token") String token,
                               ApiCallback<Chat.ChatCreateResponse> chatCreateResponseCallback);

        /**
         * Same fields and response type as openChatSupport, posted to a different path.
         */
        @FormUrlEncoded
        @POST("/chat/open-chat-personal-shopper.php")
        void openPersonalShopperChat(@Field("tz_offset") String tz_offset,
                             @Field("email") String email,
                             @Field("token") String token,
                             ApiCallback<Chat.ChatCreateResponse> chatCreateResponseCallback);

        /**
         * Opens a chat with the shop given as sid and answers with a ChatCreateResponse.
         */
        @FormUrlEncoded
        @POST("/chat/chat-create.php")
        void openChatByStoreId(@Field("sid") String shopId,
                             @Field("tz_offset") String tz,
                             @Field("profile") String profile,
                             @Field("email") String email,
                             @Field("token") String token,
                               ApiCallback<Chat.ChatCreateResponse> chatCreateResponseCallback);

        /**
         * Lists chats for the session; deleteChat answers with the same ChatListResponse type.
         */
        @FormUrlEncoded
        @POST("/chat/chats-list.php")
        void getChatsList(@Field("tz_offset") String tz,
                               @Field("profile") String profile,
                               @Field("email") String email,
                               @Field("token") String token,
                               ApiCallback<Chat.ChatListResponse> chatListResponseCallback);

        /**
         * Opens a chat toward a client by client_id and answers with a BusinessCreateChatResponse.
         */
        @FormUrlEncoded
        @POST("/chat/business-create-chat.php")
        void openChatByClientId(@Field("client_id") String clientId,
                                @Field("email") String email,
                                @Field("token") String token,
                                ApiCallback<BusinessCreateChatResponse> businessCreateChatResponseApiCallback);

        /**
         * A GET for the session's ambassador code. registerClient sends a code under
         * ambassador_code.
         */
        @GET("/user/get-client-ambassador-code.php")
        void getAmbassadorCode(@Query("email") String email,
                               @Query("token") String token,
                               ApiCallback<AmbassadorCode> ambassadorCodeCallback);

        /**
         * Accepts a ticket in chat cid identified by reference.
         */
        @FormUrlEncoded
        @POST("/chat/ticket-accept.php")
        void acceptTicket(@Field("cid") String cid,
                                @Field("reference") String reference,
                                @Field("profile") String profile,
                                @Field("email") String email,
                               @Field("token") String token,
                               ApiCallback<BasicResponse> basicResponseApiCallback);

        /**
         * Removes chat cid and answers with a ChatListResponse.
         */
        @FormUrlEncoded
        @POST("/chat/delete-chat.php")
        void deleteChat(@Field("cid") String cid,
                          @Field("profile") String profile,
                          @Field("email") String email,
                          @Field("token") String token,
                          @Field("tz_offset") String tz,
                          ApiCallback<Chat.ChatListResponse> basicResponseApiCallback);

        /**
         * Removes the shop order shid and answers with an OrderCart, the same type as
         * getOrderList.
         */
        @FormUrlEncoded
        @POST("/order/delete-shop-order.php")
        void deleteOrder(@Field("shid") String shid,
                            @Field("profile") String profile,
                            @Field("email") String email,
                            @Field("token") String token,
                            @Field("tz_offset") String tz,
                            ApiCallback<OrderCart> basicResponseApiCallback);

        /**
         * Uses Retrofit's plain Callback, as does getNotifications.
         */
        @FormUrlEncoded
        @POST("/user/notification-count.php")
        void getNotificationCount(@Field("email") String email,
                         @Field("token") String token,
                              Callback<Notification.NotificationCountResponse> basicResponseCallback);

        /**
         * Takes only the session fields and answers with a NotificationResponse.
         */
        @FormUrlEncoded
        @POST("/user/notification-get.php")
        void getNotifications(@Field("email") String email,
                                  @Field("token") String token,
                                  Callback<Notification.NotificationResponse> basicResponseCallback);

        /**
         * Sends city_id along with the session fields.
         */
        @FormUrlEncoded
        @POST("/user/banner.php")
        void getUserBanner(@Field("email") String email,
                              @Field("token") String token,
                              @Field("city_id") String city_id,
                              Callback<Banner.BannerResponse> basicResponseCallback);

        /**
         * Multipart because of the image file. cid and oid tie the ticket to a chat and an order,
         * and the flags and price are strings.
         */
        @Multipart
        @POST("/order/instant-order-create-ticket.php")
        void createInstantOrder(@Part("cid") String cid,
                             @Part("oid") String oid,
                             @Part("email") String email,
                             @Part("token") String token,
                             @Part("car_required") String car_required,
                             @Part("fridge_required") String fridge_required,
                             @Part("name") String name,
                             @Part("description") String description,
                             @Part("price") String price,
                                @Part("image") TypedFile image,
                             ApiCallback<Message.MessageListResponse> basicResponseCallback);

        /**
         * Carries the same ticket fields as createInstantOrder, plus tz_offset and profile, and
         * without oid.
         */
        @Multipart
        @POST("/chat/message-create-ticket.php")
        void sendTicketMessage(@Part("cid") String cid,
                               @Part("tz_offset") String tz,
                               @Part("profile") String profile,
                               @Part("email") String email,
                               @Part("token") String token,
                               @Part("car_required") String car_required,
                               @Part("fridge_required") String fridge_required,
                               @Part("name") String name,
                               @Part("description") String description,
                               @Part("price") String price,
                               @Part("image") TypedFile image,
                               ApiCallback<Message.MessageListResponse> messageListResponseCallback);

        /**
         * Sends the email under client_email rather than email, as inviteUser does.
         */
        @FormUrlEncoded
        @POST("/user/promotion-invites.php")
        void checkInvitePromotion(@Field("client_email") String email,
                                  @Field("token") String token,
                                  Callback<ResponseInvitePromotion> responseCallback
        );

        /**
         * Sends the invitee under invited_email next to the inviter's client_email.
         */
        @FormUrlEncoded
        @POST("/user/invites.php")
        void inviteUser(@Field("client_email") String email,
                                  @Field("token") String token,
                                  @Field("invited_email") String invited_email,
                                  Callback<BasicResponse> responseCallback
        );

        /**
         * Needs only the session fields and answers with a BasicResponse.
         */
        @FormUrlEncoded
        @POST("/user/send-verification-email.php")
        void callSendVerificationEmail(@Field("email") String email,
                                       @Field("token") String token,
                                       ApiCallback<BasicResponse> responseCallback
        );

        /**
         * A GET selecting banners by type and city_id.
         */
        @GET("/user/get-marketing-banners.php")
        void getMarketingBanners(@Query("email") String email,
                                 @Query("token") String token,
                                 @Query("type") String type,
                                 @Query("city_id") String city_id,
                                         ApiCallback<MarketingBannerListResponse> basicResponseCallback
        );

        /**
         * lat and lon are doubles, so Retrofit writes them with Double.toString. For example, 40.5
         * becomes "40.5", but 0.0001 becomes "1.0E-4", whereas the string coordinates elsewhere
         * are sent exactly as given.
         */
        @GET("/user/get-business-products-index.php")
        void getIndexData(@Query("lat") double lat,
                          @Query("lon") double lon,
                          @Query("isAndroid") String isAndroid,
                          ApiCallback<DataIndexResponse> responseCallback
        );

        /**
         * The only argument is sent under the wire name sid, with no session fields.
         */
        @FormUrlEncoded
        @POST("/user/business-products-shop.php")
        void getShopProducts(@Field("sid") String lat,
                          ApiCallback<Product.ProductListResponse> responseCallback
        );

        /**
         * Coordinates are boxed Double values, turned into query text with toString.
         */
        @GET("/user/business-products.php")
        void getProducts(@Query("email") String email,
                         @Query("token") String token,
                         @Query("lat") Double lat,
                         @Query("lon") Double lon,
                             Callback<Product.ProductListResponse> callback
        );

        /**
         * Sends only the coordinates, as strings, with no session fields.
         */
        @GET("/user/markets-list.php")
        void getMarkets(@Query("lat") String lat,
                          @Query("lon") String lon,
                          ApiCallback<MarketListResponse> apiResponseCallback
        );
    }

}
