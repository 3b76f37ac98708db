/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package net.drareren.pandago.model.navigation;

public class PlaceholderValue {
}
