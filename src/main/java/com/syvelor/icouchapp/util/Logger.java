/*
 * Static logging facade with error, debug and info overloads taking a tag with a message, a
 * Throwable, or both.
 */
package com.syvelor.icouchapp.util;

// Logging is disabled: every method here does nothing.
public class Logger {
    /**
     * String arguments built by callers are still evaluated before each call.
     */
    public static void error(String tag, String msg) {
    }

    public static void error(String tag, String msg, Throwable e) {
    }

    public static void error(String tag, Throwable e) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void debug(String tag, Throwable e) {
    }

    public static void info(String tag, String msg) {
    }
}
