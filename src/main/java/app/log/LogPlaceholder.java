/*
 * An empty package-private class with no members or behavior.
 */
package app.log;

class LogPlaceholder {

}
