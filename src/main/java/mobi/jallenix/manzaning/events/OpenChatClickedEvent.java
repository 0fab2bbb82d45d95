package mobi.jallenix.manzaning.events;

/**
 * Carries the shop id of the chat to open.
 */
public class OpenChatClickedEvent {

    private final String shopId;

    public OpenChatClickedEvent(String shopId) {

        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
}
