/*
 * Receives the applicant list for an order and rebuilds the fragment's errands rows from it: a
 * leading type 1 row, a title row, one row per applicant and a closing type 2 row. Each response
 * ends either by reloading the fragment's display or by stopping its refresh. A successful
 * response also sets hasApplied when the current user is among the applicants.
 */
package net.drareren.pandago.ui.main.person;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ApplicantsCallback implements Callback<BaseResponse<Helpers>> {

    final OrderDetailFragment fragment;

    ApplicantsCallback(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(BaseResponse<Helpers> helpersBaseResponse, Response response) {
        handleApplicantsResponse(helpersBaseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.stopRefresh();
        NetUtils.showRetrofitError(error);
    }

    public void handleApplicantsResponse(BaseResponse<Helpers> helpersBaseResponse, Response response) {
        // Only status 200 rebuilds the list; any other status shows the HTTP error and stops the
        // refresh without touching errands.
        if (helpersBaseResponse.status == 200) {
            // A null list is created with the type 1 row, and a list with more than that row is
            // cut back to it, so repeated loads don't stack rows; a list of exactly one row is
            // kept as it is.
            if (fragment.errands == null) {
                fragment.errands = new ArrayList<HelperItem>();
                fragment.errands.add(new HelperItem(fragment, null, 1));
            } else if (fragment.errands.size() > 1) {
                fragment.errands.clear();
                fragment.errands.add(new HelperItem(fragment, null, 1));
            }
            List<Helpers.HelpersData> helpers = helpersBaseResponse.data.getHelpers();
            // No applicants marks the last page, but the closing row is still appended below.
            if (helpers == null || helpers.isEmpty()) {
                fragment.setLastPageLoaded(true);
            } else {
                int uid = AvatarUtils.getUserId();
                for (int i=0; i<helpers.size(); ++i) {
                    Helpers.HelperBase helper = helpers.get(i).getHelperInfo();
                    // The title row goes in once, just before the first applicant; starting from a
                    // null list, two applicants give the rows 1, title, errand, errand, 2.
                    if (i == 0) {
                        fragment.errands.add(new HelperItem(fragment, null, OrderDetailFragment.ITEM_TYPE_TITLE));
                    }
                    fragment.errands.add(new HelperItem(fragment, helper, OrderDetailFragment.TYPE_ERRANDS));

                    if (helper.getHelperId() == uid) {
                        fragment.hasApplied = true;
                    }
                }
            }
            // The closing row is added last, then forceLoad reloads the display and
            // updateActionButton runs after the loop has set hasApplied.
            fragment.errands.add(new HelperItem(fragment, null, 2));
            fragment.forceLoad();
            fragment.updateActionButton();
        } else {
            NetUtils.showHttpResponseError(response);
            fragment.stopRefresh();
        }
    }
}
