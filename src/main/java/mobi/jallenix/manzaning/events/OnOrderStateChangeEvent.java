package mobi.jallenix.manzaning.events;

/**
 * Carries an shId string together with its new state string, both set at construction.
 */
public class OnOrderStateChangeEvent {

	String shId;
	String state;

	public OnOrderStateChangeEvent(String shId, String state) {
		this.shId = shId;
		this.state = state;
	}

	public String getShId() {
		return shId;
	}

	public String getState() {
		return state;
	}
}
