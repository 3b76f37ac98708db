package net.drareren.pandago.ui.main.person;

/**
 * One row of the person menu; separator rows are drawn as spacers.
 */
class MenuEntry {

    final PersonFragment fragment;
    public int position;
    public boolean separator;
    public boolean showIcon;
    public String title;
    public String content;
    public String dot;

    public MenuEntry(PersonFragment fragment, int position, boolean showIcon, String title,
            String content, String dot) {
        this.fragment = fragment;
        this.position = position;
        this.showIcon = showIcon;
        this.title = title;
        this.content = content;
        this.dot = dot;
    }
}
