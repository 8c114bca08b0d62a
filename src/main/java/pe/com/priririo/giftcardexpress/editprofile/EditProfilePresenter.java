/*
 * Declares the profile-save call that EditProfileImpl implements.
 */
package pe.com.priririo.giftcardexpress.editprofile;

public interface EditProfilePresenter {

    void saveUserInformation(String api_token, String email, String first_name, String last_name, String cellphone, String password);
}
