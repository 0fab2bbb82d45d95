/*
 * Carries a single int tab id, set once at construction.
 */
package mobi.jallenix.manzaning.events;

public class ChangeTabEvent {

    private final int tabId;

    public ChangeTabEvent(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }

}
