/*
 * Holds the display name and avatar URL shown in the person header.
 */
package net.drareren.pandago.ui.main.person;

public class AccountInfo {

    public String avatar;
    public String name;
    final PersonFragment fragment;

    public AccountInfo(PersonFragment fragment) {
        this.fragment = fragment;
    }

}
