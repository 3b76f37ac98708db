/*
 * Shows a one-time showcase that points at HomeFragment's floating add menu, then stores
 * first_boot as 2. HomeFragment schedules this only while first_boot is 1, so the showcase does
 * not come back on later starts.
 */
package net.drareren.pandago.ui.main.home;

import com.github.amlcurran.showcaseview.ShowcaseView;

import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.util.DialogUtils;

class FirstBootShowcaseRunnable implements Runnable {
    final HomeFragment fragment;

    FirstBootShowcaseRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The runnable runs two seconds after it is posted, so it does nothing if the fragment is
        // no longer visible by then.
        if (fragment.isVisible()) {
            // The target point lies 36dp left of the menu view's right edge and 72dp below its
            // bottom edge, both taken from the laid-out menu view.
            fragment.showcaseView = new ShowcaseView.Builder(fragment.getActivity(), true)
                    .setTarget(new com.github.amlcurran.showcaseview.targets.PointTarget(fragment.fabController.getMenuView().getRight() - DialogUtils.dpToPx(36),
                            fragment.fabController.getMenuView().getBottom() + DialogUtils.dpToPx(72)))
                    .setContentTitle("发布任务")
                    .setContentText("点击进行文字发单以及语音发单")
                    .setStyle(R.style.Showcase)
                    .hideOnTouchOutside()
                    .build();
            // The built view is kept on the fragment so that ShowcaseDismissListener can hide it
            // once the menu opens.
            fragment.showcaseView.setBlocksTouches(true);
            fragment.showcaseView.hideButton();
            SettingsStore.putInt("first_boot", 2);
        }
    }
}
