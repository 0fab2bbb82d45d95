package mobi.jallenix.manzaning.events;

import mobi.jallenix.manzaning.api.model.BusinessOrderListResponse;

/**
 * Carries the BusinessOrderListResponse that goes with an order state change. It is held in a
 * final field, so the event always refers to the object it was built with.
 */
public class OrderStateChangedEvent {

    private final BusinessOrderListResponse businessOrderListResponse;

    public OrderStateChangedEvent(BusinessOrderListResponse businessOrderListResponse) {

        this.businessOrderListResponse = businessOrderListResponse;
    }

    public BusinessOrderListResponse getBusinessOrderListResponse() {
        return businessOrderListResponse;
    }

}
