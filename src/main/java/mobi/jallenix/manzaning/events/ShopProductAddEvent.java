/*
 * Event with no data; its type alone is the signal to subscribers.
 */
package mobi.jallenix.manzaning.events;

public class ShopProductAddEvent {

    public ShopProductAddEvent(){
    }
}
