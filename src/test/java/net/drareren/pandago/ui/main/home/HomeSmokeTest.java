package net.drareren.pandago.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import net.drareren.pandago.R;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeSmokeTest {
    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    @Test
    public void smoke() {
        int owner = HomeFixtures.user(TestSupport.newPhone());
        HomeFixtures.order(owner, "smoke order", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        ViewPager pager = main.findViewById(R.id.base_viewpager);
        net.drareren.pandago.widget.adapter.FragmentTabAdapter ad = (net.drareren.pandago.widget.adapter.FragmentTabAdapter) pager.getAdapter();
        OrdersFragment orders = (OrdersFragment) ad.getItem(0);
        TestSupport.waitFor(() -> orders.orderItems != null && orders.orderItems.size() > 1);
        System.out.println("rows " + orders.orderItems.size() + " title " + ad.getPageTitle(0));
        System.out.println("rv children " + orders.getRecyclerView().getChildCount());
    }
}
