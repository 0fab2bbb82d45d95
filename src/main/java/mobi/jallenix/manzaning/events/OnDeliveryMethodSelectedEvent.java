package mobi.jallenix.manzaning.events;

/**
 * Carries the delivery choices made for an order: adid, an int shipping method, a date and a time
 * string, a today flag, and a comment. After construction, only the comment can be changed,
 * through setComment.
 */
public class OnDeliveryMethodSelectedEvent {

    String adid;
    int shippingMethod;
    String shippingTime;
    String comment;
    boolean today;
    String shippingDate;

	/**
	 * The argument order (date before time, then today, then comment) differs from the field
	 * order, so callers must pass values in this signature's order; swapping the two strings would
	 * silently exchange the date and the time.
	 */
	public OnDeliveryMethodSelectedEvent(String adid, int shippingMethod, String shippingDate, String shippingTime, boolean today, String comment) {
	    this.adid = adid;
	    this.shippingMethod = shippingMethod;
	    this.shippingTime = shippingTime;
        this.today = today;
        this.comment = comment;
        this.shippingDate = shippingDate;
	}

	public boolean isToday() {
		return today;
	}

	public String getAdid() {
        return adid;
    }

    public int getShippingMethod() {
        return shippingMethod;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getShippingDate() {
        return shippingDate;
    }
}
