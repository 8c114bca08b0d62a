/*
 * Declares the sign-up presenter's three operations; in SingUpPresenterImpl, register shows
 * progress and delegates to validateFields, which posts the request.
 */
package pe.com.priririo.giftcardexpress.singup;

import pe.com.priririo.giftcardexpress.models.User;

public interface SingUpPresenter {

    void register(String nombre, String apellido, String telefono, String email, String password);

    void saveUser(User user);

    void validateFields(String nombre, String apellido, String telefono, String email, String password, String cpass);
}
