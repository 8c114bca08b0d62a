/*
 * Hosts the login buttons fragment. When that fragment reports a guest choice, it opens main as a
 * new task with the login screen cleared from the back stack.
 */
package pe.com.priririo.giftcardexpress.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.main.MainActivity;

/**
 * The login screen: holds LoginButtonsFragment and lets a guest go on to main.
 */
public class LoginActivity extends AppCompatActivity implements LoginButtonsFragment.onLoginFragmentInteraction {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and replacing it here would swap in a blank instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, new LoginButtonsFragment())
                    .commit();
        }
    }

    @Override
    public void onClickGuestLogin() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes login from the task, so pressing back in main
        // leaves the app instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
