/*
 * A Parcelable model of a business contract: its id, number and dates, flags for whether signature
 * and payment are needed, two fees and two terms. The fields have no annotations except in the
 * response class, so Gson matches JSON keys to the field names as written. The need flags are
 * stored as strings and their getters turn them into Booleans, true only for "1". Fees are boxed
 * Doubles but cross a Parcel as primitive doubles. writeToParcel and the Parcel constructor must
 * keep the same order of eleven values, and BusinessContractResponse wraps a contract found under
 * the "contract" key.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Objeto contrato de Empresa
 */
public class BusinessContract implements Parcelable {
    // Contract properties
    /**
     * Atributo contract_id
     */
    private String contract_id;
    /**
     * Atributo contract_number
     */
    private String contract_number;
    /**
     * Atributo contract_date
     */
    private String contract_date;
    /**
     * Atributo contract_need_signature
     */
    private String contract_need_signature;
    /**
     * Atributo contract_need_payment
     */
    private String contract_need_payment;
    /**
     * Atributo contract_signature_date
     */
    private String contract_signature_date;
    /**
     * Atributo contract_payment_date
     */
    private String contract_payment_date;
    /**
     * Atributo contract_subscription_fee
     */
    private Double contract_subscription_fee;
    /**
     * Atributo contract_transaction_fee
     */
    private Double contract_transaction_fee;
    /**
     * Atributo contract_subscription_term
     */
    private String contract_subscription_term;
    /**
     * Atributo contract_transaction_term
     */
    private String contract_transaction_term;

    /**
     * Order: seven strings, subscription fee, transaction fee, subscription term, transaction
     * term; the Parcel constructor reads back in this sequence. The fees are unboxed to write them
     * as primitive doubles.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contract_id);
        dest.writeString(this.contract_number);
        dest.writeString(this.contract_date);
        dest.writeString(this.contract_need_signature);
        dest.writeString(this.contract_need_payment);
        dest.writeString(this.contract_signature_date);
        dest.writeString(this.contract_payment_date);
        dest.writeDouble(this.contract_subscription_fee);
        dest.writeDouble(this.contract_transaction_fee);
        dest.writeString(this.contract_subscription_term);
        dest.writeString(this.contract_transaction_term);
    }

    /**
     * Reads values in writeToParcel's order; the two fees are read as primitive doubles and boxed
     * back into Double.
     */
    protected BusinessContract(Parcel in) {
        this.contract_id = in.readString();
        this.contract_number = in.readString();
        this.contract_date = in.readString();
        this.contract_need_signature = in.readString();
        this.contract_need_payment = in.readString();
        this.contract_signature_date = in.readString();
        this.contract_payment_date = in.readString();
        this.contract_subscription_fee = in.readDouble();
        this.contract_transaction_fee = in.readDouble();
        this.contract_subscription_term = in.readString();
        this.contract_transaction_term = in.readString();
    }

    /**
     * Android uses this to rebuild contracts from a Parcel through the protected constructor.
     */
    public static final Creator<BusinessContract> CREATOR = new Creator<BusinessContract>() {
        @Override
        public BusinessContract createFromParcel(Parcel in) {
            return new BusinessContract(in);
        }

        @Override
        public BusinessContract[] newArray(int size) {
            return new BusinessContract[size];
        }
    };

    public String getContract_id() {
        return contract_id;
    }

    public String getContract_number() {
        return contract_number;
    }

    public String getContract_date() {
        return contract_date;
    }

    /**
     * Compares the stored flag string: only "1" gives true, so "0", "true" or "yes" all give
     * false.
     */
    public Boolean getContract_need_signature() {
        return contract_need_signature.equals("1");
    }

    /**
     * Same rule as the signature flag: true only when the stored string is exactly "1".
     */
    public Boolean getContract_need_payment() {
        return contract_need_payment.equals("1");
    }

    public String getContract_signature_date() {
        return contract_signature_date;
    }

    public String getContract_payment_date() {
        return contract_payment_date;
    }

    public String getContract_subscription_term() {
        return contract_subscription_term;
    }

    public Double getContract_subscription_fee() {
        return contract_subscription_fee;
    }

    public String getContract_transaction_term() {
        return contract_transaction_term;
    }

    public Double getContract_transaction_fee() {
        return contract_transaction_fee;
    }

    /**
     * The setters store raw flag strings; they are only turned into Booleans when the getters are
     * called.
     */
    public void setContract_need_payment(String contract_need_payment) {this.contract_need_payment = contract_need_payment; }

    public void setContract_need_signature(String contract_need_signature) {
        this.contract_need_signature = contract_need_signature;
    }

    /**
     * response
     */
    public class BusinessContractResponse extends BasicResponse {
        /**
         * Atributo contract
         */
        @SerializedName("contract")
        BusinessContract contract;

        /**
         * Returns the contract Gson read from the "contract" key.
         */
        public BusinessContract getContract() { return contract; }
    }

    /**
     * Zero because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
