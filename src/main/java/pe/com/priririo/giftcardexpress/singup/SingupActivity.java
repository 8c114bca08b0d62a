/*
 * Sign-up screen that checks the form locally and then hands the values to SingUpPresenterImpl,
 * for which it is the view. The presenter calls back to show or hide a progress dialog and to
 * navigate. sendMain picks the next screen from the stored show-categories flag and clears the
 * task, so the user cannot go back here.
 */
package pe.com.priririo.giftcardexpress.singup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategorieActivity;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * The sign up UI.
 */
public class SingupActivity extends AppCompatActivity implements SingUpPresenterView {

    /**
     * Created in onCreate with this activity as both the view and the Context.
     */
    private SingUpPresenterImpl singUpPresenter;
    /**
     * Null until the first showProgress; hideProgress checks for null and for isShowing before
     * dismissing.
     */
    private ProgressDialog progressDialog;


    @BindView(R.id.nombre)
    EditText mEtNombre;

    @BindView(R.id.apellido)
    EditText mEtApellido;

    @BindView(R.id.telefono)
    EditText mEtTelefono;

    @BindView(R.id.email)
    EditText mEtEmail;

    @BindView(R.id.password)
    EditText mEtPassword;

    @BindView(R.id.c_password)
    EditText mEtcPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup);
        // Must run before any field is used: it fills the EditText fields and wires the register
        // button's click to onRegister.
        ButterKnife.bind(this);
        // The presenter is created after binding, so it exists before any click can reach
        // onRegister.
        singUpPresenter = new SingUpPresenterImpl(this, this);
    }

    @Override
    public void showProgress() {
        progressDialog = Utils.showProgressDialog(this, "Espere un momento por favor.");
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoginError() {
        Toast.makeText(this, "Debe rellenar todos los campos", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGreetings(String name) {
        Utils.toast(this, "Bienvenido " + name);
    }

    @Override
    public void sendMain() {
        // The flag is stored by the splash screen from the server's configuration. matches("1")
        // needs the whole value to be "1"; any other value, e.g. "0", opens MainActivity instead.
        if (StorageUtil.getShowCategoriesView(this).matches("1")) {
            Intent intent = new Intent(this, SelectCategorieActivity.class);
            // NEW_TASK together with CLEAR_TASK drops this screen and everything below it, so Back
            // leaves the app rather than returning to sign-up.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }

    @Override
    public void showEmailFormatError() {
        Utils.toast(this, "Error en el formato del correo");
    }

    @Override
    public void showNetworkError() {
        Utils.toast(this, "Error de conexión verifique e intente de nuevo.");
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which gets an error mark
     * and returns false. E.g. with the name filled and the surname empty, only the surname is
     * marked and the email and passwords are not looked at. It returns true only when every check
     * passes.
     */
    private boolean validateField() {
        if (mEtNombre.getText().toString().isEmpty()) {
            mEtNombre.setError("Campo requerido");
        } else if (mEtApellido.getText().toString().isEmpty()) {
            mEtApellido.setError("Campo requerido");
        } else if (mEtTelefono.getText().toString().isEmpty()) {
            mEtTelefono.setError("Campo requerido");
        } else if (mEtTelefono.getText().toString().isEmpty()) {
            mEtTelefono.setError("Campo requerido");
        } else if (mEtEmail.getText().toString().isEmpty()) {
            mEtEmail.setError("Campo requerido");
        } else if (!Utils.validateEmail(mEtEmail.getText().toString())) {
            mEtEmail.setError("Correo inválido");
        } else if (mEtPassword.getText().toString().isEmpty()) {
            mEtPassword.setError("Campo requerido");
        } else if (!mEtPassword.getText().toString().equals(mEtcPassword.getText().toString())) {
            mEtcPassword.setError("No es similar al campo password");
            Utils.toast(getBaseContext(), "Las contraseñas no son las mismas.");
        } else {
            return true;
        }
        return false;
    }

    @OnClick(R.id.register)
    void onRegister() {

        // Nothing is sent unless local validation passes. The confirmation field's text is passed
        // as the password; the check above has already made it equal to the password field.
        if (validateField()) {
            singUpPresenter.register(mEtNombre.getText().toString(),
                    mEtApellido.getText().toString(),
                    mEtTelefono.getText().toString(),
                    mEtEmail.getText().toString(),
                    mEtcPassword.getText().toString());
        }
    }

}
