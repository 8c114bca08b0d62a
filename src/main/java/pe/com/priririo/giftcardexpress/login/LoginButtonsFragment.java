/*
 * Turns each login button into a call on LoginPresenterImpl, which answers through the
 * LoginPresenterView methods implemented here: showing and hiding progress, one toast per error,
 * and sendMain once logged in. Facebook login goes through the SDK's LoginManager; on success its
 * access token is handed to the presenter. The presenter is created in onCreateView with the
 * listener set in onAttach, which the fragment lifecycle runs earlier.
 */
package pe.com.priririo.giftcardexpress.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategorieActivity;
import pe.com.priririo.giftcardexpress.singup.SingupActivity;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * The login form and its buttons: email login, forgotten password, sign up, guest entry and
 * Facebook. The host activity must implement onLoginFragmentInteraction.
 */
public class LoginButtonsFragment extends Fragment implements LoginPresenterView {

    /**
     * A new presenter is built on each view creation, with this fragment as the view it reports
     * to.
     */
    private LoginPresenterImpl mPresenter;
    /**
     * Set in onAttach and cleared in onDetach. The presenter received the value this field had
     * when the view was created, so clearing the field does not change the presenter's copy.
     */
    private onLoginFragmentInteraction mListener;
    /**
     * This routes the Facebook SDK's login result to the callback registered in onCreateView.
     */
    private CallbackManager callbackManager;
    private ProgressDialog progressDialog;
    private EditText mEt_email;
    private EditText mEt_password;

    public interface onLoginFragmentInteraction {
        void onClickGuestLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_buttons, container, false);
        mEt_email = view.findViewById(R.id.email);
        mEt_password = view.findViewById(R.id.password);
        mPresenter = new LoginPresenterImpl(this, getContext(), mListener);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Progress starts only once Facebook has returned a token, because the wait is for
                // the presenter's server call.
                showProgress();
                mPresenter.facebookLogin(loginResult.getAccessToken());
            }

            // Nothing was shown before the Facebook screen opened, so a cancel has no progress to
            // hide and does nothing.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showFacebookLoginError();
            }
        });

        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike guest and Facebook login, no progress is shown before the raw field text
                // goes to the presenter.
                mPresenter.validateFields(mEt_email.getText().toString(), mEt_password.getText().toString());
            }
        });
        view.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });
        view.findViewById(R.id.singup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SingupActivity.class));
            }
        });
        view.findViewById(R.id.guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                mPresenter.guestLogin();
            }
        });
        view.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the fragment makes the SDK start its login screen from this fragment, so
                // the result comes back to the fragment.
                LoginManager.getInstance().logInWithReadPermissions(LoginButtonsFragment.this, Arrays.asList("public_profile", "email"));
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time catches a host without the callback before any button can be
        // pressed.
        if (context instanceof onLoginFragmentInteraction) {
            mListener = (onLoginFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onLoginFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The reference is dropped so the detached fragment no longer holds its old activity.
        mListener = null;
    }

    /**
     * Goes on as sign up does: to the category pick when the stored flag is "1", else to main.
     */
    @Override
    public void sendMain() {
        Intent intent;
        // matches requires the whole stored string to match, so a value such as "10" or " 1" leads
        // to main instead of the category pick.
        if (StorageUtil.getShowCategoriesView(getContext()).matches("1")) {
            intent = new Intent(getContext(), SelectCategorieActivity.class);
        } else {
            intent = new Intent(getContext(), MainActivity.class);
        }
        // Clearing the task means pressing back on the next screen cannot return to the login
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * A dialog already showing is kept, so a second call does not leave one behind.
     */
    @Override
    public void showProgress() {
        // isShowing is false after a dismiss, so calling hideProgress and then showProgress
        // creates a fresh dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = Utils.showProgressDialog(getContext(), "Espere un momento por favor.");
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog was made or it is already closed, so any reply path may call
        // it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showGreetings(String name) {
        Utils.toast(getContext(), "Bienvenido " + name);
    }

    @Override
    public void showLoginError() {
        Utils.toast(getContext(), "Debe rellenar todos los campos");
    }

    @Override
    public void showLoginFailedError() {
        Utils.toast(getContext(), "Correo o contraseña incorrectos");
    }

    @Override
    public void showNetworkError() {
        Utils.toast(getContext(), "Error de conexión verifique e intente de nuevo.");
    }

    @Override
    public void showSendMail(String email) {
        Utils.toast(getContext(), "Se envió un correo a " + email);
    }

    @Override
    public void showFacebookLoginError() {
        Utils.toast(getContext(), "No se pudo iniciar sesión con Facebook");
    }

    @Override
    public void showEmailFormatError() {
        Utils.toast(getContext(), "Error en el formato del correo");
    }

    @Override
    public void showPasswordLengthCharsError() {
        Utils.toast(getContext(), "La contraseña debe tener al menos 6 caracteres");
    }

    /**
     * Asks for the account's email and sends the reset mail to it.
     */
    @Override
    public void showForgotPasswordDialog() {
        // The input is built each time the dialog opens, so no earlier text carries over.
        final EditText input = new EditText(getContext());
        input.setHint("Correo electrónico");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(getContext())
                .setTitle("Recuperar contraseña")
                .setView(input)
                .setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = input.getText().toString();
                        // A badly formatted address is stopped here before it reaches the
                        // presenter. The alert closes on either path, so the user has to reopen it
                        // after the error toast.
                        if (Utils.validateEmail(email)) {
                            // Progress opens before the request. Hiding it is left to whichever
                            // presenter reply follows.
                            showProgress();
                            mPresenter.sendMailToForgotPassword(email);
                        } else {
                            showEmailFormatError();
                        }
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
