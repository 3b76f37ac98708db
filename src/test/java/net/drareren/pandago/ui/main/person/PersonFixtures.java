package net.drareren.pandago.ui.main.person;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.TestSupport;

import org.robolectric.shadows.ShadowDialog;

/** Backend records for the person tests, made straight on the backend stand-in. */
final class PersonFixtures {
    private PersonFixtures() {
    }

    static void apply(int order, int helper) {
        TestSupport.post("/orders/" + order + "/add/applyer/" + helper + "/", "minutes", "30");
    }

    /** Picks an entry of the list dialog on top (the photo picker). */
    static void pick(Context context, int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemClick(null, new View(context), index, index);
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
