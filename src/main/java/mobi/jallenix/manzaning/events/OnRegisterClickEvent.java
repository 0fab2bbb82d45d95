package mobi.jallenix.manzaning.events;

/**
 * Carries the email, password and promo code entered for a registration, or three empty strings
 * when built with no arguments.
 */
public class OnRegisterClickEvent {

    private String email;
    private String password;
    private String promoCode;

    public OnRegisterClickEvent() {
        email = "";
        password = "";
        promoCode = "";
    }

    /**
     * The referral argument is stored as promoCode.
     */
    public OnRegisterClickEvent(String email, String password, String referral) {
        this.email = email;
        this.password = password;
        this.promoCode = referral;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPromoCode() {
        return promoCode;
    }

    /**
     * Returns true when either the email or the password is empty. It is always true for the
     * no-argument constructor; for email "x" with an empty password it is also true. A null email
     * or password would throw here, so callers must pass non-null strings.
     */
    public boolean isFromMainFragment(){
        return email.isEmpty() || password.isEmpty();
    }
}
