/*
 * Callbacks the hosting activity implements to receive the store, local, card and amount chosen on
 * the shop page.
 */
package pe.com.priririo.giftcardexpress.shopStore;

public interface ShopStoreFragmentInteraction {
    void onSuperGiftCardPicked(String storeName, int cardId, int storeId, int localId);
    void onGiftCardPicked(int gift_card_id, int store_id, int local_id,int amount,String messageToShow);
    void pickPayMethod(int amount,String nameGift);
}
