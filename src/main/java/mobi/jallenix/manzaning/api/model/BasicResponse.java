package mobi.jallenix.manzaning.api.model;

/**
 * Common envelope of every server answer: {"success":1,"error":"..."}. success is an int in the
 * JSON, and only 1 counts as success. status is the HTTP status, set by ApiCallback on failures; it
 * is not part of the JSON.
 */
public class BasicResponse {

    int success;
    String error;
    transient int status;

    public BasicResponse() {
    }

    public BasicResponse(boolean success, String error) {
        this.success = success ? 1 : 0;
        this.error = error;
    }

    public boolean success() {
        return success == 1;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
