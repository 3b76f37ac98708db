/*
 * Mutable int holder; the constructor sets the start value, which callers then change directly.
 */
package net.drareren.pandago.model.navigation;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
