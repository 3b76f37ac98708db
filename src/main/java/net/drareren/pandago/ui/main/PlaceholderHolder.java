/*
 * An empty class with no fields or methods of its own.
 */
package net.drareren.pandago.ui.main;

class PlaceholderHolder {
}
