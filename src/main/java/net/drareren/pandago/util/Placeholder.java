/*
 * An empty package-private class with no members.
 */
package net.drareren.pandago.util;

class Placeholder {
    
}
