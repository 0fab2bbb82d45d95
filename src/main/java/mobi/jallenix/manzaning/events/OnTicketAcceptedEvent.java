package mobi.jallenix.manzaning.events;

/**
 * Carries three strings for an accepted ticket: chat id, reference and ticket id. All are set at
 * construction, and none has a setter.
 */
public class OnTicketAcceptedEvent {

    String chatId;
    String reference;
    private String ticketId;

    public OnTicketAcceptedEvent(String chatId, String reference, String ticketId) {
        this.chatId = chatId;
        this.reference = reference;
        this.ticketId = ticketId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getReference() {
        return reference;
    }

    public String getTicketId() {
        return ticketId;
    }
}
