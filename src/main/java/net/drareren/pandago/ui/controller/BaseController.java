/*
 * Base class for view controllers. It keeps the Context of the view it was built on and posts
 * events on the default EventBus. It also has empty onStart, onDestroy and onPause hooks that
 * subclasses override.
 */
package net.drareren.pandago.ui.controller;

import android.content.Context;
import android.view.View;

public abstract class BaseController {
    private Context context;

    public BaseController(View contentView) {
        this.context = contentView.getContext();
    }

    protected void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * postSticky keeps the last event of its type on the bus, so subscribers that register later
     * still receive it. post only reaches current subscribers.
     */
    protected void postEvent(Object event) {
        de.greenrobot.event.EventBus.getDefault().postSticky(event);
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    protected Context getContext() {
        return context;
    }

    /**
     * The cast requires the view's context to be an instance of FragmentActivity.
     */
    protected android.support.v4.app.FragmentActivity getActivity() {
        return (android.support.v4.app.FragmentActivity) context;
    }

    /**
     * After this call, getContext and getActivity return null.
     */
    protected void clearContext() {
        context = null;
    }
}
