/*
 * Runs the identity-verification form. It picks the junior or senior layout, fetches any details
 * already on record, collects card photos and uploads them with the typed name and card number.
 * The mode flags, set in parseArguments or derived from the user type, steer onCreateView,
 * shouldLoadData, validateForm and submitAuthInfo alike. A photo tap records in isBackSide which
 * slot is being filled, the picker's result returns through onActivityResult, and loadAuthImage
 * keeps the file path for that slot.
 */
package net.drareren.pandago.ui.main.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseFragment;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.BitmapUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;

import retrofit.mime.TypedFile;

/**
 * Identity form with three uploads: a junior helper sends front and back images, a senior student
 * sends the front only, and a senior worker sends the front only. The mode comes from openType
 * when one is given, otherwise from the user type in onCreateView.
 */
public class AuthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Selects the senior form. Without openType it is recomputed from the user type in both
     * onCreateView and shouldLoadData.
     */
    boolean isSeniorMode = false;
    /**
     * Consulted only in senior mode: true sends the student upload with uploadType 3, and false
     * sends the worker upload with uploadType 2.
     */
    boolean isStudentMode = true;
    /**
     * Set just before the picker opens and read when the picked file reaches loadAuthImage, so it
     * names the slot for the photo in flight: false for the front, true for the back.
     */
    private boolean isBackSide;
    /**
     * True when the arguments carried a positive openType. The form is then fixed by openType and
     * the switch entry is hidden.
     */
    private boolean hasOpenType;

    /**
     * Local paths of the chosen images. They stay null until loadAuthImage stores a pick, and
     * validateForm checks them before the confirmation dialog is shown.
     */
    private String frontImagePath;
    private String backImagePath;

    /**
     * Records which upload was last sent: 1 for a junior helper, 3 for a senior student, 2 for a
     * senior worker.
     */
    int uploadType;

    @Bind(R.id.auth_name)
    EditText mAuthName;

    @Bind(R.id.auth_card_number)
    EditText mAuthNumber;

    @Bind(R.id.auth_type_layout)
    LinearLayout mAuthLayout;

    @Bind(R.id.auth_type_option)
    RadioGroup mAuthCardType;

    @Bind(R.id.auth_card_image_a)
    ImageView mAuthImage;

    @Bind(R.id.auth_card_image_b)
    ImageView mAuthImageContrary;

    @Bind(R.id.auth_switch_title)
    TextView mSwitchTitle;

    @Bind(R.id.auth_switch_summary)
    TextView mSwitchSummary;

    @Bind(R.id.auth_switch_layout)
    LinearLayout mSwitchLayout;

    @Bind(R.id.auth_level_title)
    TextView mAuthTitle;

    @Bind(R.id.auth_level_summary)
    TextView mAuthSummary;

    @Bind(R.id.auth_card_title)
    TextView mAuthPicTitle;

    @Bind(R.id.auth_change_image_btn)
    Button mChangeBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth, container, false);
        ButterKnife.bind(this, view);
        // Without openType the user type picks the form here, before it is drawn: types 2 and 3
        // get the senior form.
        if (!hasOpenType) isSeniorMode = App.getInstance().getUserType() > 1;
        // In senior mode the card-type radio group is shown and gets a listener built with this
        // fragment; in junior mode that group stays hidden.
        if (isSeniorMode) {
            mSwitchTitle.setText(R.string.title_auth_junior_helper_edit_title);
            mAuthTitle.setText(R.string.title_senior_errands_auth);
            mAuthSummary.setText(R.string.hint_senior_errands_auth);
            mAuthPicTitle.setText(R.string.hint_auth_card_upload_senior);
            mSwitchSummary.setVisibility(View.GONE);
            mAuthLayout.setVisibility(View.VISIBLE);
            mAuthCardType.setOnCheckedChangeListener(new AuthTypeChangeListener(this));
            mAuthImageContrary.setVisibility(View.VISIBLE);
        } else {
            mSwitchTitle.setText(R.string.title_auth_senior_helper_title);
            mAuthTitle.setText(R.string.title_junior_errands_auth);
            mAuthSummary.setText(R.string.hint_junior_errands_auth);
            mAuthPicTitle.setText(R.string.hint_auth_card_upload);
            mSwitchSummary.setVisibility(View.VISIBLE);
            mAuthLayout.setVisibility(View.GONE);
        }
        // With a forced openType the user cannot switch to the other form from this screen.
        if (hasOpenType) {
            mSwitchLayout.setVisibility(View.GONE);
        }
        // All four click targets share onClick, which tells them apart by view id.
        mAuthImage.setOnClickListener(this);
        mAuthImageContrary.setOnClickListener(this);
        mSwitchLayout.setOnClickListener(this);
        mChangeBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored, and the slot
        // keeps its earlier image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 9166 reads the picture from the returned intent; 9165 loads a scaled copy of the
                // file at AppUtils.getFullPhotoFile(). Both pass the result to callbacks built
                // with this fragment.
                case 9166:
                    BitmapUtils.loadImageFromIntent(data, true,
                            new AuthPhotoPickCallback(this));
                    break;
                case 9165:
                    BitmapUtils.loadScaledImage(
                            AppUtils.getFullPhotoFile(), new AuthPhotoSelectCallback(this));
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_auth, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so only the submit item is claimed here; any other item returns whatever
        // the superclass reports.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_submit:
                // An invalid form gets a toast from validateForm and no dialog. A valid form gets
                // a confirmation dialog whose callback is built with this fragment.
                if (validateForm()) {
                    DialogUtils.confirmDialog(getAppContext(),
                            R.string.title_alert_important, R.string.title_auth_confirm)
                            .negativeText(null)
                            .callback(new AuthDialogCallback(this))
                            .build()
                            .show();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles the host activity once, when the fragment is created, rather than each time its
        // view is rebuilt.
        getActivity().setTitle(R.string.title_auth);
    }

    @Override
    public void parseArguments(Bundle arguments) {
        // openType 大于0时隐藏切换入口，为2时显示大义工认证界面
        super.parseArguments(arguments);
        // Example: openType 2 sets hasOpenType and selects the senior form, and 1 selects the
        // junior form. A missing key reads 0 and leaves the mode to the user type.
        int openType = arguments.getInt("openType", 0);
        if (openType > 0) {
            hasOpenType = true;
            isSeniorMode = openType == 2;
        } else {
            hasOpenType = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both image slots open the same picker dialog; only the flag set here tells the later
        // result which slot to fill.
        if (id == R.id.auth_card_image_a) {
            isBackSide = false;
            AppUtils.showPhotoPickerDialog(getAppContext(), false).show();
        } else if (id == R.id.auth_card_image_b) {
            isBackSide = true;
            AppUtils.showPhotoPickerDialog(getAppContext(), false).show();
        } else if (id == R.id.auth_switch_layout) {
            // A type 0 user gets a toast instead of being switched to the other form.
            if (App.getInstance().getUserType() == 0) {
                Toast.makeText(getAppContext(), R.string.msg_auth_helper, Toast.LENGTH_SHORT).show();
            } else {
                // 申请界面切换
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AuthFragment authFragment = new AuthFragment();
                Bundle bundle = new Bundle();
                // The new fragment is pinned to the opposite mode (1 from the senior form, 2 from
                // the junior form), and its switch entry is hidden.
                bundle.putInt("openType", isSeniorMode ? 1 : 2);
                authFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, authFragment, "authSwitch");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Added to the back stack, so Back returns to the form that was replaced.
                transaction.addToBackStack("auth");
                transaction.commit();
            }
        } else if (id == R.id.auth_change_image_btn) {
            // Undoes the hiding that shouldLoadData applies after fetching details on record,
            // revealing both slots so new images can be chosen.
            mAuthImage.setVisibility(View.VISIBLE);
            mAuthImageContrary.setVisibility(View.VISIBLE);
            mChangeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldLoadData() {

        // Repeats the mode choice made in onCreateView, so the fetch below matches the form that
        // was drawn.
        int userType = App.getInstance().getUserType();
        if (!hasOpenType) {
            // 用户状态大于1时显示大义工认证信息，否则显示小义工认证信息
            isSeniorMode = userType > 1;
        }
        // Example: in the senior form a type 2 user fetches worker details and a type 3 user
        // fetches student details, and both hide the image slots behind the change button. A
        // senior form opened with openType 2 for a type 0 or 1 user fetches nothing and shows both
        // empty slots.
        if (isSeniorMode) {
            if (userType == 2) {
                getDialog().show();
                NetUtils.createUserService().getWorkerInfo(
                        AvatarUtils.getUserId(), new AuthInfoCallback(this));
                mAuthImage.setVisibility(View.GONE);
                mAuthImageContrary.setVisibility(View.GONE);
                mChangeBtn.setVisibility(View.VISIBLE);
            } else if (userType == 3) {
                getDialog().show();
                NetUtils.createUserService().getStudentInfo(
                        AvatarUtils.getUserId(), new AuthInfoCallback(this));
                mAuthImage.setVisibility(View.GONE);
                mAuthImageContrary.setVisibility(View.GONE);
                mChangeBtn.setVisibility(View.VISIBLE);
            } else {
                mAuthImage.setVisibility(View.VISIBLE);
                mAuthImageContrary.setVisibility(View.VISIBLE);
                mChangeBtn.setVisibility(View.GONE);
            }
        } else if (userType > 0) {
            getDialog().show();
            NetUtils.createUserService().getHelperInfo(
                    AvatarUtils.getUserId(), new AuthInfoCallback(this));
            mAuthImage.setVisibility(View.GONE);
            mAuthImageContrary.setVisibility(View.GONE);
            mChangeBtn.setVisibility(View.VISIBLE);
        }
        // Returns true on every path, including the paths that start no request.
        return true;
    }

    /**
     * Expects validateForm to have passed: the image paths become Files without checks, and the
     * junior branch also reads backImagePath. Each branch sends the current user id, name and card
     * number, with the images as image/png files.
     */
    final void submitAuthInfo() {

        MaterialDialog progressDialog = new MaterialDialog.Builder(getAppContext())
                .title(R.string.title_uploading)
                .content(R.string.msg_uploading_auth)
                .progress(true, 0).build();
        progressDialog.show();
        // The progress dialog is shown before the request starts and is handed to setDialog as the
        // fragment's current dialog.
        setDialog(progressDialog);
        if (!isSeniorMode) {
            uploadType = 1;
            NetUtils.createUserService().updateHelperInfo(
                    AvatarUtils.getUserId(),
                    mAuthName.getText().toString(),
                    mAuthNumber.getText().toString(),
                    new TypedFile("image/png", new File(frontImagePath)),
                    new TypedFile("image/png", new File(backImagePath)),
                    new AuthSubmitCallback(this)
            );
        } else if (isStudentMode) {
            uploadType = 3;
            NetUtils.createUserService().updateStudentInfo(
                    AvatarUtils.getUserId(),
                    mAuthName.getText().toString(),
                    mAuthNumber.getText().toString(),
                    new TypedFile("image/png", new File(frontImagePath)),
                    new AuthSubmitCallback(this)
            );
        } else {
            uploadType = 2;
            NetUtils.createUserService().updateWorkInfo(
                    AvatarUtils.getUserId(),
                    mAuthName.getText().toString(),
                    mAuthNumber.getText().toString(),
                    new TypedFile("image/png", new File(frontImagePath)),
                    new AuthSubmitCallback(this)
            );
        }
    }

    /**
     * A blank name or number is reported first. Example: in the junior form, a name, a number and
     * a front image with no back image fail with msg_auth_choose_image, while the same entries
     * pass in the senior form.
     */
    private boolean validateForm() {
        // 表单验证
        if (FormatUtils.isBlank(mAuthName.getText()) ||
                FormatUtils.isBlank(mAuthNumber.getText())) {
            Toast.makeText(getAppContext(), R.string.msg_form_incomplete, Toast.LENGTH_SHORT).show();
            return false;
        } else if (FormatUtils.isBlank(frontImagePath) ||
                (!isSeniorMode && FormatUtils.isBlank(backImagePath))) {
            Toast.makeText(getAppContext(), R.string.msg_auth_choose_image, Toast.LENGTH_SHORT).show();
            return false;
        } else return true;
    }

    void loadAuthImage(File path) {
        // The picture is drawn fitted into its slot and its path is kept, so picking again for the
        // same slot replaces the earlier path.
        if (!isBackSide) {
            // frontImage 正面
            AppUtils.getPicasso().load(path).fit().into(mAuthImage);
            frontImagePath = path.getPath();
        } else {
            // 反面
            AppUtils.getPicasso().load(path).fit().into(mAuthImageContrary);
            backImagePath = path.getPath();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding after super.onDestroyView() nulls the bound view fields.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
