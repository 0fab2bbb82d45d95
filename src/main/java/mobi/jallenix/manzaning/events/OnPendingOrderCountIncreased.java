package mobi.jallenix.manzaning.events;

/**
 * Has no fields, so a receiver learns only that it was raised.
 */
public class OnPendingOrderCountIncreased {
}
