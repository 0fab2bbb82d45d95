package mobi.jallenix.manzaning.events;

public class OnCommentSetEvent {

    /**
     * The comment for the delivery person; "" when the dialog was dismissed without one.
     */
    private String comment;

    public OnCommentSetEvent(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
