/*
 * Declares one callback that reports a toggle's new boolean state.
 */
package net.drareren.pandago.widget;

public interface ToggleListener
{
    public void onStateChanged(boolean toggleState);
}
