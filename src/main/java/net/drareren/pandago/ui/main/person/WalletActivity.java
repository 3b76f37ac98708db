/*
 * Shows the signed-in user's wallet balance and sends withdraw requests. initViews binds the
 * views, connects the withdraw button, shows a zero amount and then calls loadBalance. loadBalance
 * opens a loading dialog and requests the wallet, passing both the activity and the dialog to
 * WalletBalanceCallback. A tap on the withdraw button sends a withdraw request for the same user
 * id, with WithdrawCallback handling the reply.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;

public class WalletActivity extends BaseToolbarActivity implements View.OnClickListener
{

    @Bind(R.id.wallet_money)
    TextView mMoneyText;

    final void loadBalance()
    {
        MaterialDialog dialog = DialogUtils.loadingDialog(this, getString(R.string.msg_loading_wallet));
        dialog.show();
        // The callback receives the open dialog along with the activity, so it can act on both
        // when the reply arrives.
        NetUtils.createUserService().getWallet(AvatarUtils.getUserId(), new WalletBalanceCallback(this, dialog));
    }

    private void withdraw()
    {
        // The request is sent as soon as the button is tapped; no confirmation or loading dialog
        // is shown here.
        NetUtils.createUserService().withDrawMoney(AvatarUtils.getUserId(), new WithdrawCallback(this));
    }

    @Override
    protected void initViews()
    {
        ButterKnife.bind(this);
        Button withdrawBtn = ButterKnife.findById(this, R.id.wallet_withdraw_btn);
        withdrawBtn.setOnClickListener(this);
        // A formatted "0" is shown until loadBalance's reply arrives.
        mMoneyText.setText(FormatUtils.formatPrice("0"));
        loadBalance();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.wallet_withdraw_btn)
        {
            withdraw();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithColor(R.layout.activity_wallet, R.color.red);
    }

}
