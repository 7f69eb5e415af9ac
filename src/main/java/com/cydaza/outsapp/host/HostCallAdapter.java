/*
 * Empty IHostInterface implementation that ignores deviceDataChanged unless a subclass overrides
 * it.
 */
package com.cydaza.outsapp.host;

public class HostCallAdapter implements  IHostInterface{

    @Override
    public void deviceDataChanged(String json, HostData.DevDataChanged data) {
    }
}
