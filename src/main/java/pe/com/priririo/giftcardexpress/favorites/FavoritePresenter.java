/*
 * Operations to load the category list and send the user's checked categories.
 */
package pe.com.priririo.giftcardexpress.favorites;

public interface FavoritePresenter {
    void getCategories();

    void setFavoritesCategories();
}
