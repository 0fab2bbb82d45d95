package mobi.jallenix.manzaning.api.model;

/**
 * Answer of the invite-promotion check. promotion is null when there is no active promotion.
 */
public class ResponseInvitePromotion extends BasicResponse {

    InvitePromotion promotion;

    public InvitePromotion getPromotion() {
        return promotion;
    }
}
