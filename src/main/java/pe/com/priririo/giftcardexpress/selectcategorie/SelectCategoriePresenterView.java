package pe.com.priririo.giftcardexpress.selectcategorie;

/**
 * Callback SelectCategorieAdapter makes on each tap of a category, before it toggles it.
 */
public interface SelectCategoriePresenterView {
    void showCheckFavorite();
}
