package mobi.jallenix.manzaning.api;

import android.content.Context;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.events.HideProgressEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Retrofit callback that always posts HideProgressEvent on failure, then routes the error: network
 * failures go to the connection dialog, HTTP 403 goes to the credentials dialog, and everything
 * else goes to error().
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private final Context mContext;

    public ApiCallback(final Context context) {
        mContext = context;
    }

    @Override
    public final void failure(final RetrofitError error) {
        // We received an error from the API, so let the screen know that
        // it can hide its progress indicator.
        EventBus.getDefault().post(
                new HideProgressEvent());

        // Network failures have no HTTP response, so they are handled before anything tries to
        // read a response body.
        if (error != null && error.getKind() == RetrofitError.Kind.NETWORK) {
            ActivityUtil.hideProgressDialog(mContext);
            ActivityUtil.showConnectionErrorDialog(mContext);
        } else if(error != null && error.getResponse() != null && error.getResponse().getStatus() == 403) {
            // The 403 body's error text is shown in the dialog, or the generic error when the body
            // is empty or not JSON.
            ActivityUtil.showDialogWrongCredentials(mContext, getError(error).getError());
        } else {
            error(getError(error));
        }
    }

    /**
     * Builds the BasicResponse passed to error(). If the body cannot be read, it falls back to the
     * generic error string. The HTTP status is copied only when a response exists.
     */
    private BasicResponse getError(final RetrofitError error) {
        BasicResponse errorResult = null;
        try {
            errorResult = (BasicResponse) error.getBodyAs(BasicResponse.class);
        } catch (RuntimeException e) {
            // The body could not be converted; the generic error below is used instead.
        }
        if(errorResult==null) {
            errorResult = new BasicResponse(false,mContext.getString(R.string.dialog_generic_error));
        }
        if(error.getResponse()!=null){
            errorResult.setStatus(error.getResponse().getStatus());
        }
        return errorResult;
    }

    public abstract void error(final BasicResponse error);

}
