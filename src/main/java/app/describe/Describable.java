/*
 * Declares the callback an object uses to write itself into a Description.
 */
package app.describe;

public interface Describable {
    void describeTo(Description description);
}
