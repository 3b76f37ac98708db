/*
 * Retrofit callback that merges one page of activities into the fragment's shared activities list
 * and then either redraws the list with forceLoad or only stops the refresh. Page 1 is told apart
 * from every other page number. A non-empty page 1 fills or extends the list, while later pages
 * replace it. An empty page 1 keeps the current list, and an empty later page clears the list and
 * its cache. A non-200 status and a transport failure are handled the same way: the refresh stops
 * and the error is shown.
 */
package net.drareren.pandago.ui.main.home;

import java.util.List;

import net.drareren.pandago.network.model.Activities;
import net.drareren.pandago.network.model.Activities.Activity;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ActivityListCallback implements Callback<BaseResponse<Activities>> {

    final PlazaListFragment fragment;
    /**
     * Page number the request was made for; only the value 1 gets its own branches.
     */
    final int page;

    ActivityListCallback(PlazaListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void success(BaseResponse<Activities> result, Response response) {
        if (result.status == 200) {

            final List<Activity> list = result.data.getActivityList();
            if (null != list && !list.isEmpty()) {
                if (1 == page) {
                    // The clear and the cache write happen only while isLoaded() is false; once it
                    // is true, page 1 is added after the entries already in the list and nothing
                    // is cached.
                    if (!fragment.isLoaded()) {
                        fragment.activities.clear();
                        NetUtils.cacheActivities(list);
                    }
                    fragment.activities.addAll(list);
                } else {
                    // Any page other than 1 replaces the list instead of appending, and clears a
                    // last-page mark.
                    fragment.activities.clear();
                    fragment.activities.addAll(list);
                    if (fragment.isLastPageLoaded()) {
                        fragment.setLastPageLoaded(false);
                    }
                }
                // Every non-empty result, whatever the page, ends by redrawing through forceLoad.
                fragment.forceLoad();
            } else {
                // An empty page 1 marks the last page loaded and only stops the refresh, keeping the
                // current list.
                if (1 == page) {
                    fragment.setLastPageLoaded(true);
                    fragment.stopRefresh();
                } else {
                    // An empty later page leaves no entries, and null is passed to cacheActivities
                    // before the redraw.
                    fragment.activities.clear();
                    NetUtils.cacheActivities(null);
                    fragment.forceLoad();
                }
            }
        } else {
            // Other statuses leave the list untouched.
            fragment.stopRefresh();
            NetUtils.showHttpResponseError(response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.stopRefresh();
        NetUtils.showRetrofitError(error);
    }
}
