/*
 * Plain holder for an integer success code and a cid string, read only through getters.
 */
package mobi.jallenix.manzaning.api.model;

public class BusinessCreateChatResponse {

    private int success;
    private String cid;

    public BusinessCreateChatResponse(){}

    public int getSuccess() {
        return this.success;
    }

    public String getCid() {
        return this.cid;
    }
}
