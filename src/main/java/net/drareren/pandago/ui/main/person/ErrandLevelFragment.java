/*
 * Shows one errand level: its icon, its title and the user's experience against that level's
 * target. The icon is marked selected once experience passes the previous level's target.
 * parseArguments fills in the level and experience that onCreateView reads, so it has to run
 * first.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.ui.BaseFragment;
import net.drareren.pandago.util.AvatarUtils;

public class ErrandLevelFragment extends BaseFragment {

    private int level;
    private int experience;

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        this.level = bundle.getInt("level", 1);
        Login.UserInfo info = AvatarUtils.getUserInfo();
        // Without stored user info, experience counts as 0, so level 1 shows "0/20" with the icon
        // not selected.
        experience = (info == null) ? 0 : info.getExperience();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_errands, container, false);
        ImageView levelIcon = ButterKnife.findById(rootView, R.id.errands_level_icon);
        TextView levelText = ButterKnife.findById(rootView, R.id.errands_level);
        TextView expText = ButterKnife.findById(rootView, R.id.errands_exp);

        // The targets are 20, 50 and 150, and selection needs experience above 0, 20 and 50.
        // Experience 30 shows "30/50" selected at level 2 and "30/150" unselected at level 3. Any
        // other level, including 0 when parseArguments has not run, leaves the inflated views
        // unchanged.
        switch (level) {
            case 1:
                levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_errands_lv1));
                levelText.setText(getString(R.string.title_errands_level1));
                expText.setText(experience + "/20");
                levelIcon.setSelected(experience > 0);
                break;
            case 2:
                levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_errands_lv2));
                levelText.setText(getString(R.string.title_errands_level2));
                expText.setText(experience + "/50");
                levelIcon.setSelected(experience > 20);
                break;
            case 3:
                levelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_errands_lv3));
                levelText.setText(getString(R.string.title_errands_level3));
                expText.setText(experience + "/150");
                levelIcon.setSelected(experience > 50);
                break;
            default:
                break;
        }

        return rootView;
    }
}
