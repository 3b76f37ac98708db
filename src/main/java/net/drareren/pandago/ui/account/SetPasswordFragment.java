/*
 * Second step of both flows: the user types a password twice, and the fragment sends it with the
 * phone number. It sends a register request when openType is 1 and a reset request otherwise.
 * Inputs are checked first: both fields must be non-blank, equal and at least six characters long.
 * The loading dialog is closed by RegisterCallback or ResetPasswordCallback, or by
 * AutoLoginCallback after a successful registration leads to loginAfterRegister.
 */
package net.drareren.pandago.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.ui.BaseFragment;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;

/**
 * To case:
 * 1. new member registration
 * 2. forget and reset password
 */
public class SetPasswordFragment extends BaseFragment implements View.OnClickListener {

    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Phone number sent with both requests and reused as the login name after registering.
     */
    private String phoneNumber;

    private int openType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_pwd, container, false);
        passwordInput = (EditText) view.findViewById(R.id.pwd_input);
        confirmInput = (EditText) view.findViewById(R.id.pwd_confirm);
        Button confirmButton = (Button) view.findViewById(R.id.pwd_done_btn);
        confirmButton.setEnabled(true);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.title_set_pwd);
    }

    @Override
    public void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);

        Login.UserInfo info = AvatarUtils.getUserInfo();
        // When AvatarUtils has user info, its phone is used; otherwise the phone argument is used,
        // which defaults to an empty string.
        phoneNumber = info != null ? info.getPhone() : arguments.getString("phone", "");
        // Any value other than 1 sends onClick down the reset path, and a missing key means
        // registration.
        openType = arguments.getInt("openType", 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pwd_done_btn) {
            if (validateInputs()) {
                // open type 1: register, 2: reset
                if (openType == 1) {
                    registerAccount();
                } else {
                    resetPassword();
                }
            }
        }
    }

    private void registerAccount() {
        getDialog().show();
        NetUtils.createUserService()
                .register(phoneNumber, passwordInput.getText().toString(),
                        new RegisterCallback(this));
    }

    private void resetPassword() {
        getDialog().show();
        NetUtils.createUserService()
                .resetPassword(phoneNumber, passwordInput.getText().toString(), new ResetPasswordCallback(this)
                );
    }

    /** login after register */
    final void loginAfterRegister() {
        // Reads the password from the field again, which still holds what registerAccount sent.
        AvatarUtils.login(phoneNumber, passwordInput.getText().toString(), new AutoLoginCallback(
                this));
    }

    private boolean validateInputs() {
        boolean result = false;
        // Example: abc12 in both fields is non-blank and equal but only 5 long, so the length
        // toast shows and nothing is sent; abc123 passes.
        if (!FormatUtils.isBlank(passwordInput.getText())
                && !FormatUtils.isBlank(confirmInput.getText())) { // no empty strings for these 2 items
            if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
                Toast.makeText(getAppContext(), R.string.msg_password_confirm_failed,
                        Toast.LENGTH_SHORT)
                        .show();
            } else if (passwordInput.getText().toString().length() < 6) {
                Toast.makeText(getAppContext(), R.string.msg_password_less, Toast.LENGTH_SHORT)
                        .show();
            } else {
                result = true;
            }
        } else {
            Toast.makeText(getAppContext(), R.string.msg_password_required, Toast.LENGTH_SHORT)
                    .show();
        }
        return result;
    }

}
