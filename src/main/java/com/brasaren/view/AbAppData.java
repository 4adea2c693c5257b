/*
 * Holds three mutable static fields shared process-wide: two boolean flags, both false by default,
 * and a long timestamp that starts at 0.
 */
package com.brasaren.view;

public class AbAppData {
    public static boolean mMonitorOpened = false;
    public static boolean DEBUG = false;
    public static long startLogTimeInMillis = 0;
}
