package com.cydaza.outsapp.utils;

/**
 * Returns true for every level and tag, so nothing is filtered out.
 */
class LogFilter extends a.c.a.a_2 {

    LogFilter(a.c.a.f delegate) {
        super(delegate);
    }

    @Override
    public boolean a(int logLevel, String tag) {
        return true;
    }
}
