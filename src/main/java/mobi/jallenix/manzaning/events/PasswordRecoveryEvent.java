package mobi.jallenix.manzaning.events;

/**
 * Carries the email string for a password recovery request.
 */
public class PasswordRecoveryEvent {

    private String email;

    public PasswordRecoveryEvent(String email) {

        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
