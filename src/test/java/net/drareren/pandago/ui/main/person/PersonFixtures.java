package net.drareren.pandago.ui.main.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.drareren.pandago.TestSupport;

import org.robolectric.shadows.ShadowDialog;

/** Backend records for the person tests, made straight on the backend stand-in. */
final class PersonFixtures {
    private PersonFixtures() {
    }

    static void apply(int order, int helper) {
        TestSupport.post("/orders/" + order + "/add/applyer/" + helper + "/", "minutes", "30");
    }

    /** Like TestSupport.waitFor, but also lets the clock run so that layout passes happen. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Picks an entry of the list dialog on top (the photo picker). */
    static void pick(Context context, int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemClick(null, new View(context), index, index);
    }

    /** The row at the position once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).getAdapterPosition() == position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An order of owner done by helper and rated: the helper earns the price and the comment. */
    static int doneOrder(int owner, int helper, String price, String comment) {
        int order = TestSupport.order(owner, "取快递", price);
        apply(order, helper);
        TestSupport.get("/orders/" + order + "/set/helper/" + helper + "/");
        TestSupport.get("/orders/" + order + "/finish");
        TestSupport.post("/orders/" + order + "/comment/give/", "content", comment, "mark", "4");
        return order;
    }
}
