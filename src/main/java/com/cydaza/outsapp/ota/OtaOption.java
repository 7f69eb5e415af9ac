/*
 * Holds a single public enabled flag, set by the constructor.
 */
package com.cydaza.outsapp.ota;

public class OtaOption {
    public boolean enabled = false;

    public OtaOption(boolean enabled) {
        this.enabled = enabled;
    }
}
