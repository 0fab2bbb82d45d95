package mobi.jallenix.manzaning.events;

/**
 * Carries five card fields as plain strings: number, date, CVV, holder and id. They are set only
 * through the constructor and have no setters.
 */
public class OnPaymentDataFilled {


    String cardNumber;
    String cardDate;
    String cardCVV;
    String cardHolder;
    String cardId;

    /**
     * Arguments are stored in order: number, date, CVV, holder, id. Swapping two strings would not
     * be caught, since all five share the same type.
     */
    public OnPaymentDataFilled(String cardNumber, String cardDate, String cardCVV, String cardHolder, String cardId) {

        this.cardNumber = cardNumber;
        this.cardDate = cardDate;
        this.cardCVV = cardCVV;
        this.cardHolder = cardHolder;
        this.cardId = cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardDate() {
        return cardDate;
    }

    public String getCardCVV() {
        return cardCVV;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardId() {
        return cardId;
    }
}
