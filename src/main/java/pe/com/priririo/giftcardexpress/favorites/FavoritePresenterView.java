/*
 * Callbacks FavoritePresenterImpl uses for progress and for showing the stored category list.
 */
package pe.com.priririo.giftcardexpress.favorites;

public interface FavoritePresenterView {
    void showProgressBar();
    void hideProgressBar();
    void showFavoriteListInformation();
}
