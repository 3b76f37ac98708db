/*
 * Shows the about screen: onCreate inflates activity_about, and initViews fills the about_version
 * text view with the app's version name from AppUtils.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;

public class AboutActivity extends BaseToolbarActivity {

    @Override
    protected void initViews() {
        // Found by id each time initViews runs; no bound field is kept for it.
        TextView version = ButterKnife.findById(this, R.id.about_version);
        version.setText(AppUtils.getAppVersionName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
