/*
 * Declares loading the configuration and a callback for its response.
 */
package pe.com.priririo.giftcardexpress.splash;

public interface SplashPresenter {

   void loadConfiguration();
   void onResponeConfig();
}
