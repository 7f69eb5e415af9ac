/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cydaza.outsapp.net;

class PlaceholderHolder {
}
