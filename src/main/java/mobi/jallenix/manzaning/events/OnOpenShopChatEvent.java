package mobi.jallenix.manzaning.events;

/**
 * Se ha de crear un chat con la tienda indicada
 */
public class OnOpenShopChatEvent {

    String sId;

    public OnOpenShopChatEvent(String sId) {

        this.sId = sId;
    }

    /**
     * The getter name differs from the field: getShopId returns sId.
     */
    public String getShopId() {
        return sId;
    }
}
