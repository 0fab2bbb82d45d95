package mobi.jallenix.manzaning.events;

/**
 * Carries one chat id string.
 */
public class OnReadedEvent {

	private final String chatId;

	public OnReadedEvent(String chatId) {
		this.chatId = chatId;
	}

	public String getChatId() {
		return chatId;
	}

}
