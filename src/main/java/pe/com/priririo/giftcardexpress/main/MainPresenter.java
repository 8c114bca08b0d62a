/*
 * Presenter contract with four operations: taking a store list, loading an image URL into an
 * ImageView, getting notifications and saving a client gift card.
 */
package pe.com.priririo.giftcardexpress.main;

import android.widget.ImageView;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.Store;

public interface MainPresenter {
    void getStores(ArrayList<Store> stores);
    void setImage(String url, ImageView avatar);
    void getNotifications();
    void saveGiftCard(ClientGiftCard clientGiftCard);
}
