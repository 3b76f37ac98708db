/*
 * Login screen: it checks that both fields are filled, shows a loading dialog and hands the
 * credentials to AvatarUtils.login, whose answer goes to LoginResultCallback. Registration is
 * started for a result, so a successful registration also closes this screen with RESULT_OK. The
 * forgotten password screen is started without a result, so finishing it returns here.
 */
package net.drareren.pandago.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;

/**
 * Login
 * <ul>
 *     <li>Username & password</li>
 * </ul>
 * <ul>
 *     <li>Forget password</li>
 *     <li>Register</li>
 * </ul>
 */
public class LoginActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Package-visible so LoginResultCallback can move focus back here when the user is not found.
     */
    EditText userIdInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * All three clickable views share this activity as their listener; onClick tells them apart by
     * view id.
     */
    @Override
    protected void initViews() {
        userIdInput = (EditText) findViewById(R.id.login_user_id);
        passwordInput = (EditText) findViewById(R.id.login_passwd);
        Button buttonLogin = (Button) findViewById(R.id.login_action_btn);
        Button buttonRegister = (Button) findViewById(R.id.login_register_btn);
        TextView forgetPassword = (TextView) findViewById(R.id.login_remember);

        buttonLogin.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    }

    /**
     * Any RESULT_OK is passed on to this screen's caller before finishing. In this class only
     * RegisterActivity is started for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void attemptLogin() {
        if (validateInput()) {
            // The dialog is handed to the callback, which dismisses it when the login answer
            // arrives.
            MaterialDialog dialog = DialogUtils.loadingDialog(this, getString(R.string.msg_login));
            dialog.show();
            AvatarUtils.login(userIdInput.getText().toString(),
                    passwordInput.getText().toString(), new LoginResultCallback(this, dialog));
        }
    }

    private boolean validateInput() {
        boolean isOk = false;
        // When FormatUtils.anyEmpty reports true, only a toast is shown and returning false stops
        // the login attempt before any request.
        if (FormatUtils.anyEmpty(userIdInput, passwordInput)) {
            Toast.makeText(this, R.string.msg_user_field_empty, Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_action_btn) {
            attemptLogin();
        } else if (id == R.id.login_register_btn) {
            // onActivityResult checks only the result code, not this request code 1.
            startActivityForResult(new Intent(this, RegisterActivity.class), 1); // request register
        } else if (id == R.id.login_remember) {
            startActivity(new Intent(this, ForgetPwdActivity.class));
        }
    }

}
