/*
 * Callbacks EditProfileImpl uses to show progress, the saved user, and general or network errors.
 */
package pe.com.priririo.giftcardexpress.editprofile;

import pe.com.priririo.giftcardexpress.models.User;

public interface EditProfilePresenterView {
    void showUserInformation(User user);
    void showError();
    void showNetworkError();
    void showProgressBar();
    void hideProgressBar();
    void showProfilePicture(String  url);
}
