/*
 * Edits the signed-in user's profile. initViews binds the views, adds listeners and then calls
 * fillForm, which copies the stored user info into the form. A text edit, a sex change or a new
 * avatar calls markChanged, which sets hasChanges and shows the save menu item. saveProfile checks
 * the nickname, copies the form back into userInfo and sends it through updateUserInfo, attaching
 * the cropped avatar file only when avatarChanged is set. While hasChanges is true, the back
 * button and the home button both open a save-or-discard dialog instead of leaving.
 */
package net.drareren.pandago.ui.main.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soundcloud.android.crop.Crop;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.BitmapUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.mime.TypedFile;

public class ProfileActivity extends BaseToolbarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

    @Bind(R.id.profile_avatar_preview)
    ImageView mAvatarView;
    @Bind(R.id.profile_nickname_edit)
    EditText mNickNameText;
    @Bind(R.id.profile_sex_option)
    RadioGroup mSexRadio;
    @Bind(R.id.profile_signature_edit)
    EditText mSignatureText;
    @Bind(R.id.profile_alipay_edit)
    EditText mAlipayText;
    @Bind(R.id.profile_phone_edit)
    EditText mPhoneText;
    @Bind(R.id.profile_qq_edit)
    EditText mQQText;
    @Bind(R.id.profile_email_edit)
    EditText mEmailText;

    /**
     * Set in fillForm and changed in place by updateUserFromForm; when it is null, saveProfile
     * does nothing.
     */
    Login.UserInfo userInfo;

    /**
     * Kept as a field so onDestroy can dismiss it if it is still open.
     */
    MaterialDialog progressDialog;
    private int maleId = R.id.profile_sex_male, femaleId = R.id.profile_sex_female;
    /**
     * isMale follows the radio group through onCheckedChanged; avatarChanged decides whether the
     * cropped avatar file is uploaded.
     */
    private boolean isMale = true, hasChanges = false, avatarChanged = false;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why markChanged checks it first.
     */
    private MenuItem saveMenuItem;

    private void fillForm()
    {
        userInfo = AvatarUtils.getUserInfo();
        if (userInfo != null)
        {
            AvatarUtils.loadAvatar(userInfo.getAvatar()).into(mAvatarView);
            // A name equal to the phone number counts as no nickname, so the field is left empty
            // and validateInput will ask for one before saving.
            if (userInfo.getPhone().equals(userInfo.getName()))
            {
                mNickNameText.setText("");
            }
            else
            {
                mNickNameText.setText(userInfo.getName());
            }

            // The listeners are already attached when this runs, so checking a button here can
            // call onCheckedChanged, which sets isMale and marks the form as changed.
            mSexRadio.check(userInfo.isMale() ? maleId : femaleId);
            mSignatureText.setText(userInfo.getSignature());
            mAlipayText.setText(userInfo.getAlipay());
            mPhoneText.setText(userInfo.getPhone());
            mQQText.setText(userInfo.getQQ());
            mEmailText.setText(userInfo.getEmail());
            // Resets the flag after filling, because the listener calls above can mark the form as
            // changed; without this, leaving right after opening would ask to save.
            hasChanges = false;
        }
    }

    final void saveProfile()
    {
        // Runs the nickname check first, so the user sees the prompt even when userInfo is
        // missing.
        if (validateInput() && userInfo != null)
        {
            progressDialog = DialogUtils.loadingDialog(this, getString(R.string.msg_saving_profile));
            progressDialog.show();
            // Hiding the save item and clearing the flag before the request stops a second submit
            // and lets the back button leave without a prompt.
            saveMenuItem.setVisible(false);
            hasChanges = false;

            // Must run before the request, because every value in the call is read from userInfo
            // and not from the widgets.
            updateUserFromForm();

            // Sex is sent as 1 for male and 0 for female. The avatar is sent as a PNG file only
            // when avatarChanged is true; otherwise null is passed.
            NetUtils.createUserService().updateUserInfo(AvatarUtils.getUserId(), userInfo.getName(),
                    userInfo.isMale() ? 1 : 0, userInfo.getPhone(),
                    userInfo.getQQ(), userInfo.getSignature(), userInfo.getAlipay(), userInfo.getEmail(),
                    avatarChanged ? new TypedFile("image/png", AppUtils.getCropAvatarFile()) : null,
                    new ProfileSaveCallback(this));
        }
    }

    private boolean validateInput()
    {
        boolean valid = false;
        // The nickname is the only required field; TextUtils.isEmpty is true for both null and
        // zero-length text.
        if (TextUtils.isEmpty(mNickNameText.getText()))
        {
            Toast.makeText(this, R.string.msg_username_input, Toast.LENGTH_SHORT).show();
        }
        else
        {
            valid = true;
        }
        return valid;
    }

    private void updateUserFromForm()
    {
        userInfo.setName(mNickNameText.getText().toString());
        // Uses the isMale field kept by onCheckedChanged, not a fresh read of the radio group.
        userInfo.setIsMale(isMale);
        userInfo.setPhone(mPhoneText.getText().toString());
        userInfo.setQQ(mQQText.getText().toString());
        userInfo.setSignature(mSignatureText.getText().toString());
        userInfo.setAlipay(mAlipayText.getText().toString());
        userInfo.setEmail(mEmailText.getText().toString());
    }

    final void markChanged()
    {
        hasChanges = true;
        if (saveMenuItem != null)
        {
            saveMenuItem.setVisible(true);
        }
    }

    @Override
    protected void initViews()
    {
        ButterKnife.bind(this);

        // The listeners are added before fillForm, so changes made while filling the form reach
        // them; fillForm then resets hasChanges.
        mSexRadio.setOnCheckedChangeListener(this);
        mAvatarView.setOnClickListener(this);

        ProfileTextWatcher textWatcher = new ProfileTextWatcher(this);
        mNickNameText.addTextChangedListener(textWatcher);
        mSignatureText.addTextChangedListener(textWatcher);
        mAlipayText.addTextChangedListener(textWatcher);
        mPhoneText.addTextChangedListener(textWatcher);
        mQQText.addTextChangedListener(textWatcher);
        mEmailText.addTextChangedListener(textWatcher);

        fillForm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            // Each request code takes a different path. Two of them call BitmapUtils, and
            // REQUEST_CROP reads its output with Crop.getOutput.
            if (requestCode == Crop.REQUEST_PICK)
            {
                BitmapUtils.cropImage(data, this);
            }
            else if (requestCode == 9163)
            {
                if (data.getExtras() != null)
                {
                    Parcelable parcelable = data.getExtras().getParcelable("data");
                    if (parcelable != null)
                    {
                        BitmapUtils.cropBitmap(this, (Bitmap) parcelable, AppUtils.getTmpAvatarFile(),
                                AppUtils.getCropAvatarFile());
                        // The cropped bitmap is written to the crop avatar file, the same file
                        // saveProfile uploads when this flag is set.
                        avatarChanged = true;
                        markChanged();
                    }
                }
            }
            else if (requestCode == Crop.REQUEST_CROP)
            {
                // The preview shows the URI that the crop library returns; setting the flag makes
                // the next save include the avatar file.
                mAvatarView.setImageURI(Crop.getOutput(data));
                avatarChanged = true;
                markChanged();
            }
        }
        else if (resultCode == Crop.RESULT_ERROR)
        {
            Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The save-or-discard choice is handed to ProfileLeaveDialogCallback, and the activity
        // stays open until that callback acts.
        if (hasChanges)
        {
            MaterialDialog dialog = DialogUtils
                    .confirmDialog(this, R.string.title_alert, R.string.msg_profile_changed)
                    .positiveText(R.string.btn_save)
                    .negativeText((R.string.btn_discard))
                    .callback(new ProfileLeaveDialogCallback(this))
                    .build();
            dialog.show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id)
    {
        // isMale is true only for the male button; any other checked id counts as female.
        isMale = (id == maleId);
        markChanged();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Only taps on the avatar preview are handled; they open the photo picker dialog.
        if (id == R.id.profile_avatar_preview)
        {
            MaterialDialog dialog = AppUtils.showPhotoPickerDialog(this, true);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // The save item is captured here so markChanged and saveProfile can show or hide it.
        saveMenuItem = menu.findItem(R.id.action_save);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing an open dialog here stops it from outliving the activity's window.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Save and home count as handled here; any other item goes to the base class.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_save)
        {
            saveProfile();
        }
        else if (id == android.R.id.home)
        {
            // Home is routed through onBackPressed so unsaved changes bring up the same prompt as
            // the back button.
            onBackPressed();
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
