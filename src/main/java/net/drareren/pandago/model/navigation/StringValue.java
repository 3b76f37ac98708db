/*
 * Mutable string holder; the no-argument constructor leaves the value null.
 */
package net.drareren.pandago.model.navigation;

public class StringValue {
    public String value;

    public StringValue() {
    }

    public StringValue(String value) {
        this.value = value;
    }
}
