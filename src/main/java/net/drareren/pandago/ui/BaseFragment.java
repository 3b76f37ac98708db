/*
 * Base fragment that keeps the hosting activity as appContext, reads a title from its arguments,
 * builds one loading dialog on demand and posts sticky EventBus events. It gates first-time data
 * loading through shouldLoadData, which both onResume and setUserVisibleHint call. Both entry
 * points read the shared loaded and pendingLoad flags, and a load runs only while loaded is false.
 */
package net.drareren.pandago.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.util.DialogUtils;

/**
 * loaded becomes true only through forceLoad or when shouldLoadData returns true. With pendingLoad
 * set, loading waits for setUserVisibleHint to report visible, or for onResume while visible. Otherwise loading runs from onResume.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onCreate to the hosting activity, so it is null before onCreate, and getDialog must
     * not run before then.
     */
    public Context appContext;
    private MaterialDialog dialog;
    private String title = "";
    private boolean loaded = false;
    private boolean pendingLoad = false;

    protected boolean shouldLoadData() {
        return false;
    }

    public void forceLoad() {
        setLoaded(true);
    }

    public boolean isLoaded() {
        return loaded;
    }


    public MaterialDialog getDialog() {
        if (dialog == null) {
            // Created on the first call and reused after that; dismissDialog and onDestroyView
            // hide it but keep the same instance.
            dialog = DialogUtils.loadingDialog(getAppContext(), null);
        }
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public Context getAppContext() {
        return appContext;
    }

    protected void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }


    protected void postEvent(Object event) {
        // Sticky posting keeps the last event of each type in EventBus, so subscribers that
        // register later still receive it.
        de.greenrobot.event.EventBus.getDefault().postSticky(event);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getActivity();
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null)
            parseArguments(args);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !loaded && pendingLoad) {
            setLoaded(shouldLoadData());
        }
    }


    protected void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void parseArguments(Bundle args) {
        final String title = args.getString("title");
        // A missing or empty "title" argument leaves title as the empty string, never null.
        this.title = TextUtils.isEmpty(title) ? "" : title;
    }


    public void onResume() {
        super.onResume();
        // With pendingLoad false, this calls shouldLoadData on every resume until loaded turns
        // true, not just on the first one.
        if (!loaded && (!pendingLoad || getUserVisibleHint()))
            setLoaded(shouldLoadData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing dialog from outliving the view; ButterKnife.unbind then
        // clears the views bound to this fragment.
        dismissDialog();
        ButterKnife.unbind(this);
    }
}
