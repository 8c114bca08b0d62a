/*
 * Callbacks the main screen implements so a presenter can toggle its tab, notification and profile
 * bars, show progress and login, and deliver purchase results, notifications or network errors.
 */
package pe.com.priririo.giftcardexpress.main;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.models.Notifications;

public interface MainPresenterView {
    void showTabLayout();
    void hideTabLayout();
    void showNotificactionBar();
    void hideNotificationBar();
    void showProfileBar();
    void hideProfileBar();
    void showProgress();
    void hideProgress();
    void showDialogLogin();
    void showSuccessGiftCard();
    void loadNotifications(ArrayList<Notifications> listNotifications);
    void showNetworkError();
}
