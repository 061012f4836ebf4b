/*
 * Single no-argument callback contract whose execute method takes and returns nothing.
 */
package app.debug;

public interface Callback {
    void execute();
}
