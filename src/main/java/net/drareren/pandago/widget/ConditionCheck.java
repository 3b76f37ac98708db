/*
 * Declares one yes-or-no test, isSatisfied, for callers to implement.
 */
package net.drareren.pandago.widget;

public interface ConditionCheck {
    public boolean isSatisfied();
}
