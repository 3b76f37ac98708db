/*
 * Mutable boolean holder whose public field callers read and write directly.
 */
package net.drareren.pandago.model.navigation;

public class BooleanValue {
    public boolean value;
}
