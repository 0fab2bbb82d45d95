package mobi.jallenix.manzaning.events;

public class EmailInvitationEvent {

    /**
     * The e-mail address of the friend to invite, as typed.
     */
    private String email;

    public EmailInvitationEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
