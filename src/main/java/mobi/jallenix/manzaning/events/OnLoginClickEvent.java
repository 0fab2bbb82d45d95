package mobi.jallenix.manzaning.events;

public class OnLoginClickEvent {

    private String email;
    private String password;

    /**
     * Posted by the main login screen's button: empty strings, so isFromMainFragment returns true
     * and the getters never return null.
     */
    public OnLoginClickEvent() {
        email = "";
        password = "";
    }

    /**
     * Posted by the login form with the credentials to submit.
     */
    public OnLoginClickEvent(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * True when either email or password is empty, as for the no-argument constructor.
     */
    public boolean isFromMainFragment() {
        return email.isEmpty() || password.isEmpty();
    }
}
