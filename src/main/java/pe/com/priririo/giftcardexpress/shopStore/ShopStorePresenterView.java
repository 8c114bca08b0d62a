/*
 * Callbacks the store presenter drives: a progress bar around the request, then locals, gift
 * cards, store details and super gift card limits, or a network error, plus toggling the locals
 * list.
 */
package pe.com.priririo.giftcardexpress.shopStore;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.models.GiftCard;
import pe.com.priririo.giftcardexpress.models.Local;
import pe.com.priririo.giftcardexpress.models.Store;

public interface ShopStorePresenterView {
    void showStoreInformation(Store store);
    void showStoreGiftCards(ArrayList<GiftCard> giftCardList);
    void showLocalInformation(ArrayList<Local> localList);
    void showNetworkError();
    void showProgressBar();
    void hideProgressBar();
    void setMinMaxSuper(int min, int max);
    void showLocals();
    void hideLocals();
}
