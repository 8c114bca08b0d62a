/*
 * Screen actions the login presenter calls: progress on and off, moving to the main screen, a
 * greeting, and error or confirmation messages.
 */
package pe.com.priririo.giftcardexpress.login;

public interface LoginPresenterView {

    void sendMain();
    void showProgress();
    void hideProgress();
    void showGreetings(String name);
    void showLoginError();
    void showLoginFailedError();
    void showNetworkError();
    void showSendMail(String email);
    void showFacebookLoginError();
    void showEmailFormatError();
    void showPasswordLengthCharsError();
    void showForgotPasswordDialog();
}
