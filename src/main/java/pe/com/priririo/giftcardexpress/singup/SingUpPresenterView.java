/*
 * Callbacks the sign-up presenter uses to drive progress, messages and navigation on screen.
 */
package pe.com.priririo.giftcardexpress.singup;

public interface SingUpPresenterView {
    void showProgress();
    void hideProgress();
    void showLoginError();
    void showGreetings(String name);
    void sendMain();
    void showEmailFormatError();
    void showNetworkError();
}
