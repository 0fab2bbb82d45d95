/*
 * Callback contract through which a login flow reports final success or failure, and a user's
 * refusal to grant the requested permissions.
 */
package mobi.jallenix.manzaning.utils.facebook;

public interface FacebookLoginListener {
    void facebookLoginFinished(boolean isSuccess);
    void userCancelledPermissionsRequest();
}
