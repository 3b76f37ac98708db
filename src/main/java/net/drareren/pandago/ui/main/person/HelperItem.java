/*
 * One row of the fragment's errands list; helper is null for the leading, title and closing rows
 * that ApplicantsCallback adds and is set for applicant rows.
 */
package net.drareren.pandago.ui.main.person;

import net.drareren.pandago.network.model.Helpers;

class HelperItem {

    final OrderDetailFragment fragment;
    public Helpers.HelperBase helper;
    public int type;

    public HelperItem(OrderDetailFragment fragment, Helpers.HelperBase helper, int type) {
        this.fragment = fragment;
        this.helper = helper;
        this.type = type;
    }
}
