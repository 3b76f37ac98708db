/*
 * Merges the result of a helper-list request into ErrandListFragment's helpers list. A loadType of
 * 1 appends a further page, and any other value replaces the list with a fresh first page. A
 * non-empty page or an empty refresh ends with forceLoad on the fragment. An empty load-more page
 * marks the last page and stops refreshing. A non-200 status or a network failure shows the error
 * and stops refreshing.
 */
package net.drareren.pandago.ui.main.home;

import java.util.List;

import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ErrandListCallback implements Callback {
    final ErrandListFragment fragment;
    final int loadType;

    ErrandListCallback(ErrandListFragment fragment, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    public void handleResponse(BaseResponse<Helpers> responseData, Response response) {
        if (responseData.status == 200) {
            List<Helpers.HelpersData> helperDatas = responseData.data.getHelpers();
            if (helperDatas != null && !helperDatas.isEmpty()) {
                // Before appending, only the first helper of the new page is compared with the
                // rows already held. For example, if rows A, B, C are held and the page arrives as
                // C, D, then C is dropped and only D is appended. A page holding only C leaves
                // nothing to add, so the page is treated as the last one.
                if (loadType == 1) {
                    if (!fragment.helpers.isEmpty()) {
                        Helpers.HelpersData firstHelper = helperDatas.get(0);
                        int size = fragment.helpers.size();
                        for (int i = 0; i < size; i++) {
                            if (fragment.helpers.get(i).getHelperInfo().getHelperId() == firstHelper.getHelperInfo().getHelperId()) {
                                helperDatas.remove(0);
                                if (helperDatas.size() == 0) {
                                    fragment.setLastPageLoaded(true);
                                    fragment.stopRefresh();
                                    return;
                                }
                                break;
                            }
                        }
                    }
                    fragment.helpers.addAll(helperDatas);
                } else {
                    // A refresh replaces everything, so rows from earlier pages are discarded.
                    fragment.helpers.clear();
                    fragment.helpers.addAll(helperDatas);
                    // A refreshed first page clears the last-page flag so that later load-more
                    // requests can run again.
                    if (fragment.isLastPageLoaded()) {
                        fragment.setLastPageLoaded(false);
                    }
                }
                fragment.forceLoad();
            } else {
                if (loadType == 1) {
                    fragment.setLastPageLoaded(true);
                    fragment.stopRefresh();
                } else {
                    // An empty refresh still calls forceLoad, so the emptied list is redrawn
                    // rather than left showing stale rows.
                    fragment.helpers.clear();
                    fragment.forceLoad();
                }
            }
        } else {
            NetUtils.showHttpResponseError(response);
            fragment.stopRefresh();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.stopRefresh();
    }

    @Override
    public void success(Object o, Response response) {
        // The raw Callback hands over an Object, which is cast to the response type expected from
        // the helper request.
        handleResponse((BaseResponse<Helpers>) o, response);
    }
}
