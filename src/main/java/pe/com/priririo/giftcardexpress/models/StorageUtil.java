/*
 * Keeps the signed-in user's profile and a few app flags in one private SharedPreferences file
 * named "pref", through static methods that each open that file from the Context they are given.
 * saveUser writes every profile key and sets the login flag. editUser rewrites the profile fields
 * but leaves the id, the image and the login flag as they are. removeUser clears the login flag,
 * the profile keys and the card token. Every writer ends with commit(), so its changes are on disk
 * before it returns, and every getter falls back to a fixed default when its key is missing.
 */
package pe.com.priririo.giftcardexpress.models;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtil {

    /**
     * Login flag key, read only through isUserLogged and set only by saveUser.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_ID           = "id";
    public static final String KEY_NAME         = "fullname";
    public static final String KEY_FIRST_NAME   = "firstname";
    public static final String KEY_LAST_NAME    = "lastname";
    public static final String KEY_EMAIL        = "email";
    public static final String KEY_IMAGE        = "image";
    public static final String KEY_API_TOKEN    = "api_token";
    public static final String KEY_CELL_PHONE   = "cellphone";
    public static final String KEY_SHOW_CATEGORIES_VIEW   = "show_categories_view";
    public static final String KEY_NOTIFICATION = "notification";
    public static final String KEY_USER_TOKEN_CARD = "userTokenId";

    private Context _context;
    public User user;

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static boolean isUserLogged(Context context) {
        // Returns false before any saveUser call and again after removeUser deletes the flag.
        return getSharedPreferences(context).getBoolean(IS_LOGIN, false);
    }


    public static void saveUser(Context context, User user) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_LOGIN, true);

        // The id is stored as text; ProfileFragment turns it back into an int with
        // Integer.parseInt.
        editor.putString(KEY_ID, "" + user.getId());
        editor.putString(KEY_NAME, user.getFull_name());
        editor.putString(KEY_FIRST_NAME, user.getFirst_name());
        editor.putString(KEY_LAST_NAME, user.getLast_name());
        editor.putString(KEY_EMAIL, user.getEmail());
        // Backslashes are stripped before storing, so "a\/b.png" is saved as "a/b.png";
        // getAvatar_url() must not return null here, since replace is called on it.
        editor.putString(KEY_IMAGE, user.getAvatar_url().replace("\\",""));
        editor.putString(KEY_API_TOKEN, user.getApiToken());
        editor.putString(KEY_CELL_PHONE, user.getPhone_number());
        editor.commit();
    }


    /**
     * Sets neither IS_LOGIN nor KEY_ID, so calling this without an earlier saveUser still leaves
     * isUserLogged false.
     */
    public static void editUser (Context context, User user) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_NAME, user.getFull_name());
        editor.putString(KEY_FIRST_NAME, user.getFirst_name());
        editor.putString(KEY_LAST_NAME, user.getLast_name());
        editor.putString(KEY_EMAIL, user.getEmail());
        editor.putString(KEY_API_TOKEN, user.getApiToken());
        editor.putString(KEY_CELL_PHONE, user.getPhone_number());
        editor.commit();
    }


    public static void removeUser(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // KEY_SHOW_CATEGORIES_VIEW and KEY_NOTIFICATION are not removed, so those two settings
        // outlive a logout.
        editor.remove(IS_LOGIN);
        editor.remove(KEY_ID);
        editor.remove(KEY_NAME);
        editor.remove(KEY_FIRST_NAME);
        editor.remove(KEY_LAST_NAME);
        editor.remove(KEY_EMAIL);
        editor.remove(KEY_IMAGE);
        editor.remove(KEY_API_TOKEN);
        editor.remove(KEY_CELL_PHONE);
        editor.remove(KEY_USER_TOKEN_CARD);
        editor.commit();
    }

    /* GET */

    public static String getId(Context context) {
        // "-1" is returned when no user has been saved, which still parses as an int.
        return getSharedPreferences(context).getString(KEY_ID, "-1");
    }

    public static String getFullName(Context context) {
        return getSharedPreferences(context).getString(KEY_NAME, null);
    }

    public static String getImage(Context context) {
        // Returns "" when no image is stored; backslashes are stripped again because
        // setProfilePicture stores its URL unchanged.
        String img = getSharedPreferences(context).getString(KEY_IMAGE, "");
        return img.replace("\\","");
    }

    public static String getKeyEmail(Context context) {
        return getSharedPreferences(context).getString(KEY_EMAIL, null);
    }

    public static String getKeyFirstNamey(Context context) {
        return getSharedPreferences(context).getString(KEY_FIRST_NAME, null);
    }

    public static String getKeyLastName(Context context) {
        return getSharedPreferences(context).getString(KEY_LAST_NAME, null);
    }

    public static String getKeyApiToken(Context context) {
        return getSharedPreferences(context).getString(KEY_API_TOKEN, null);
    }

    public static String getKeyCellPhone(Context context) {
        // "000000" is returned when no phone number is stored.
        return getSharedPreferences(context).getString(KEY_CELL_PHONE, "000000");
    }


    /* SET */

    public static void setProfilePicture(Context context, String photo_url){
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // Unlike saveUser, the URL is stored as given; getImage removes any backslashes when
        // reading it.
        editor.putString(KEY_IMAGE, photo_url);
        editor.commit();
    }

    /**
     * Replaces only the API token and leaves the login flag and the other profile keys unchanged.
     */
    public static void setApiToken(Context context, String api_token_guest) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_API_TOKEN, api_token_guest);
        editor.commit();
    }

    /* Mostrar las categorias */
    public static void setKeyShowCategoriesView(Context context, String show_categories_view) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_SHOW_CATEGORIES_VIEW, show_categories_view);
        editor.commit();
    }

    public static String getShowCategoriesView(Context context) {
        // Defaults to "1" until a value has been set.
        return getSharedPreferences(context).getString(KEY_SHOW_CATEGORIES_VIEW, "1");
    }


    public static void setKeyNotification(Context _context, String notification) {
        SharedPreferences pref = getSharedPreferences(_context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_NOTIFICATION, notification);
        editor.commit();
    }

    public static String getKeyNotification(Context _context) {
        // Defaults to "1" until a value has been set.
        return getSharedPreferences(_context).getString(KEY_NOTIFICATION, "1");
    }

    public static void setKeyUserTokenCard(Context _context, String userTokenId) {
        SharedPreferences pref = getSharedPreferences(_context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_TOKEN_CARD, userTokenId);
        editor.commit();
    }

    public static String getKeyUserTokenCard(Context _context) {
        // Returns "none" before a token is set and after removeUser deletes it.
        return getSharedPreferences(_context).getString(KEY_USER_TOKEN_CARD, "none");
    }

}
