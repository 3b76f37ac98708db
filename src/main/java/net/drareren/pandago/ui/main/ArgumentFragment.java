/*
 * Shows a licence text from an app asset, with accept and decline buttons. helperMode is set by
 * parseArguments from "openType". It picks the asset and hides the title. On accept it decides
 * which flag is stored and which activity starts. It must be set before onCreateView runs. Both
 * buttons finish the host activity.
 */
package net.drareren.pandago.ui.main;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.IOException;
import java.nio.charset.Charset;

import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.ui.BaseFragment;
import net.drareren.pandago.ui.main.person.AuthActivity;

import okio.BufferedSource;
import okio.Okio;

/**
 * 协议页面
 */
public class ArgumentFragment extends BaseFragment implements View.OnClickListener {

    private boolean helperMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_argument, container, false);
        TextView argumentText = ButterKnife.findById(view, R.id.argument_text);
        TextView argumentTitle = ButterKnife.findById(view, R.id.argument_title);
        Button denyBtn = ButterKnife.findById(view, R.id.argument_deny_btn);
        Button acceptBtn = ButterKnife.findById(view, R.id.argument_accept_btn);

        denyBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);

        // Layout padding is kept only outside helper mode on KitKat and later. SplashActivity,
        // which shows this page in user mode, makes the navigation bar translucent from KitKat on.
        if (helperMode || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, 0, 0, 0);
        }

        // Stays null if the asset cannot be opened or read; the text view then keeps its layout
        // text.
        String argument = null;
        AssetManager assets = getActivity().getAssets();
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(assets.open(helperMode ? "argument_helper" : "argument_user")));
            argument = source.readString(Charset.forName("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // source is still null when assets.open threw; otherwise it is closed even if
            // readString failed.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (argument != null) {
            argumentText.setText(argument);
        }

        if (helperMode) {
            argumentTitle.setVisibility(View.GONE);
            getActivity().setTitle(R.string.title_argument_helper);
        }

        return view;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // Only 1 gives helper mode; a missing key or any other value gives user mode.
        this.helperMode = bundle.getInt("openType", 0) == 1;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Declining stores nothing, so in user mode SplashActivity shows the guide pages and this
        // page again on the next launch.
        if (viewId == R.id.argument_deny_btn) {
            getActivity().finish();
        } else if (viewId == R.id.argument_accept_btn) {
            if (helperMode) {
                SettingsStore.putBoolean("accept_helper_licence", true);
                this.startActivity(new Intent(this.appContext, AuthActivity.class));
            } else {
                // first_boot 1 makes SplashActivity show only the white about page from then on.
                SettingsStore.putInt("first_boot", 1);
                this.startActivity(new Intent(this.appContext, MainActivity.class));
            }
            getActivity().finish();
        }
    }
}
