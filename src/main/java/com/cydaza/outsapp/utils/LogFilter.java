/*
 * Forwards log calls to the wrapped sink and reports every level and tag as loggable, so nothing
 * is dropped at this stage.
 */
package com.cydaza.outsapp.utils;

import app.log.ForwardingLogPrinter;
import app.log.LogSink;

class LogFilter extends ForwardingLogPrinter {

    LogFilter(LogSink delegate) {
        super(delegate);
    }

    @Override
    public boolean isLoggable(int logLevel, String tag) {
        return true;
    }
}
