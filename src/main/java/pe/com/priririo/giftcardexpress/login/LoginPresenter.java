package pe.com.priririo.giftcardexpress.login;

import com.facebook.AccessToken;

import pe.com.priririo.giftcardexpress.models.User;

/**
 * Login actions the login screen calls; the implementation contacts the server.
 */
public interface LoginPresenter {

    void login(String email, String password);

    void guestLogin();

    void facebookLogin(AccessToken accessToken);

    void saveUser(User user);

    void validateFields(String email, String password);

    void sendMailToForgotPassword(String email);
}
