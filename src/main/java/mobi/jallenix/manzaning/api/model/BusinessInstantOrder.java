/*
 * A Parcelable model of a customer order as received from the API, with Gson keys given by
 * @SerializedName. Most members are plain getters and setters; needCar and needRef are "1" flag
 * strings read as booleans, and getOrderDeliveryDate turns the stored timestamp into a one-hour
 * delivery window labelled for today, tomorrow or a full date. The Parcel order is not the
 * declaration order: needCar and needRef are declared first but written after marketId, and the
 * product comes last. writeToParcel and the Parcel constructor must therefore be changed together.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Objeto para representar una orden de usuario
 */
public class BusinessInstantOrder implements Parcelable{

    /**
     * Log tag used when the delivery date cannot be parsed.
     */
    private final static String TAG="BusinessInstantOrder";

    /**
     * Atributo needCar
     */
    @SerializedName("needs-car")
    private String needCar;

    /**
     * Atributo needRef
     */
    @SerializedName("needs-ref")
    private String needRef;

    /**
     * Atributo clientName
     */
    @SerializedName("client-name")
    private String clientName;
    /**
     * identificador del cliente
     */
    @SerializedName("client-id")
    private String clientID;
    /**
     * Ruta a la imagen del ticket
     */
    @SerializedName("ticket-image-url")
    private String ticketImageUrl;
    /**
     * Id de la orden
     */
    @SerializedName("oid")
    private String orderId;
    /**
     * Id del chat de la orden
     */
    @SerializedName("chatid")
    private String chatId;
    /**
     * Imagen del comercio
     */
    @SerializedName("client-image-url")
    private String shopImageUrl;
    /**
     * Nombre del producto
     */
    @SerializedName("ticket-description")
    private String ticketDescription;
    /**
     * Maximo el anunciado
     */
    @SerializedName("ticket-price")
    private String ticketPrice;
    /**
     * Hora de entrega anunciada
     */
    @SerializedName("order_delivery_date")
    private String orderDeliveryDate;
    /**
     * Id del local
     */
    @SerializedName("market_id")
    private String marketId;

    @SerializedName("product")
    private Product product;

    /**
     * Leaves every field null until set or filled from JSON.
     */
    public BusinessInstantOrder(){}

    /**
     * Read order must match writeToParcel: the twelve strings in the same sequence, then product.
     */
    protected BusinessInstantOrder(Parcel in) {
        this.clientName = in.readString();
        this.clientID = in.readString();
        this.ticketImageUrl = in.readString();
        this.orderId = in.readString();
        this.chatId = in.readString();
        this.shopImageUrl = in.readString();
        this.ticketDescription = in.readString();
        this.ticketPrice = in.readString();
        this.orderDeliveryDate = in.readString();
        this.marketId = in.readString();
        this.needCar = in.readString();
        this.needRef = in.readString();
        // Uses Product's class loader so the nested Parcelable can be found; a product written as
        // null reads back as null.
        this.product = in.readParcelable(Product.class.getClassLoader());
    }

    public static final Creator<BusinessInstantOrder> CREATOR = new Creator<BusinessInstantOrder>() {
        @Override
        public BusinessInstantOrder createFromParcel(Parcel in) {
            return new BusinessInstantOrder(in);
        }

        @Override
        public BusinessInstantOrder[] newArray(int size) {
            return new BusinessInstantOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.clientName);
        parcel.writeString(this.clientID);
        parcel.writeString(this.ticketImageUrl);
        parcel.writeString(this.orderId);
        parcel.writeString(this.chatId);
        parcel.writeString(this.shopImageUrl);
        parcel.writeString(this.ticketDescription);
        parcel.writeString(this.ticketPrice);
        parcel.writeString(this.orderDeliveryDate);
        parcel.writeString(this.marketId);
        parcel.writeString(this.needCar);
        parcel.writeString(this.needRef);
        // Passes the write flags on to the nested product.
        parcel.writeParcelable(this.product,i);
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getTicketImageUrl() {
        return ticketImageUrl;
    }

    public void setTicketImageUrl(String ticketImageUrl) {
        this.ticketImageUrl = ticketImageUrl;
    }

    /**
     * True only for a non-null, non-empty ticket image URL.
     */
    public boolean hasTicketImage() {
        return ticketImageUrl!=null && !ticketImageUrl.isEmpty();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getTicketDescription() {
        return ticketDescription;
    }

    public void setTicketDescription(String ticketDescription) {
        this.ticketDescription = ticketDescription;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getOrderDeliveryDate() {
        String date="";
        try {
            final SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final SimpleDateFormat format2= new SimpleDateFormat("HH:mm");

            final Calendar calDelivery = Calendar.getInstance();
            // Malformed or null text throws here; the catch below keeps date empty.
            final Date dateObj = format.parse(orderDeliveryDate);
            calDelivery.setTime(dateObj);

            Calendar cal = Calendar.getInstance();
            // Tomorrow is now plus one calendar day, so on the last day of a year it moves to the
            // next year, and the YEAR plus DAY_OF_YEAR check below still matches it.
            Calendar calTomorrow = (Calendar) cal.clone();
            calTomorrow.add(Calendar.DATE,1);
            Calendar calDeliveryTo = (Calendar) calDelivery.clone();
            // The end time is one hour later and only its HH:mm is shown, so a 23:30 delivery
            // reads "23:30 - 00:30".
            calDeliveryTo.add(Calendar.HOUR_OF_DAY,1);

            String timeFrom = format2.format(calDelivery.getTime());
            String timeTo = format2.format(calDeliveryTo.getTime());

            // Today means the same year and day of year as now; both are checked so the same day
            // of another year is not mistaken for today.
            if((calDelivery.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) && (calDelivery.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR))) {
                date="Hoy " + timeFrom +" - "+timeTo;
            } else if((calDelivery.get(Calendar.YEAR) == calTomorrow.get(Calendar.YEAR)) && (calDelivery.get(Calendar.DAY_OF_YEAR) == calTomorrow.get(Calendar.DAY_OF_YEAR))) {
                date="Ma\u00f1ana " + timeFrom +" - "+timeTo;
            } else {
                final SimpleDateFormat format3= new SimpleDateFormat("dd-MM-yyyy HH:mm");
                date=format3.format(calDelivery.getTime())+" - "+timeTo;
            }
        }catch (Exception e){
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        return date.length() >0 ? date :"";
    }

    public void setOrderDeliveryDate(String orderDeliveryDate) {
        this.orderDeliveryDate = orderDeliveryDate;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getMarketId() {
        return marketId;
    }

    /**
     * True only when the flag string is exactly "1"; isNeedRef below uses the same rule for its
     * flag.
     */
    public boolean isNeedCar() {
        return needCar.equals("1");
    }

    public boolean isNeedRef() {
        return needRef.equals("1");
    }
}
