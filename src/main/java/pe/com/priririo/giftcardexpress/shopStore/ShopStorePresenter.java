/*
 * Asks for a store's details and locals for the store screen.
 */
package pe.com.priririo.giftcardexpress.shopStore;

public interface ShopStorePresenter {
    void getStoreInformation(int store_id);
    void getLocalsInformation();
}
