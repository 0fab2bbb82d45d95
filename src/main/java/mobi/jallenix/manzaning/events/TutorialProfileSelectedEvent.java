/*
 * Immutable event carrying one profile string, kept apart from ProfileSelectedEvent so subscribers
 * can tell the two apart.
 */
package mobi.jallenix.manzaning.events;

public class TutorialProfileSelectedEvent {

    private final String profile;

    public TutorialProfileSelectedEvent(String profile){
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }
}
