/*
 * Carries the five sign-up values from the form to the event's receiver. They are set once in the
 * constructor and only read afterwards, with no check or trim, so null or empty input reaches the
 * receiver unchanged.
 */
package mobi.jallenix.manzaning.events;

/**
 * Event carrying the client sign-up form fields.
 */
public class RegisterUserEvent {

    private String email;
    private String firstname;
    private String lastname;
    private String phone;
    private String password;

    public RegisterUserEvent(String email, String firstname, String lastname, String phone, String password) {
        this.email = email;
        this.firstname = firstname;
        this.lastname = lastname;
        this.phone = phone;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
