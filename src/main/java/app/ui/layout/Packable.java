/*
 * Declares pack, with which a group sizes itself to its children and places them.
 */
package app.ui.layout;

public interface Packable {
    public void pack();
}
