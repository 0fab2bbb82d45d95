/*
 * Immutable event that carries a single profile string to whoever subscribes to it.
 */
package mobi.jallenix.manzaning.events;

public class ProfileSelectedEvent {

    private final String profile;

    public ProfileSelectedEvent(String profile){
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }
}
