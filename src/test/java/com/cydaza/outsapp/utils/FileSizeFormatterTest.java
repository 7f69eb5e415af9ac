package com.cydaza.outsapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class FileSizeFormatterTest {

    @Test
    public void unitsChangeAboveOneKiloAndOneMega() {
        // The US locale makes the decimal separator a dot.
        Locale.setDefault(Locale.US);
        // 1024 still prints in bytes and K starts above it, but MB starts at exactly 1024 * 1024.
        assertEquals("1024B", FileSizeFormatter.formatSize(1024));
        assertEquals("1.00K", FileSizeFormatter.formatSize(1025));
        assertEquals("1023.99K", FileSizeFormatter.formatSize(1024 * 1024 - 10));
        assertEquals("1.00MB", FileSizeFormatter.formatSize(1024 * 1024));
        assertEquals("35.50MB", FileSizeFormatter.formatSize(35 * 1024 * 1024 + 512 * 1024));
    }
}
