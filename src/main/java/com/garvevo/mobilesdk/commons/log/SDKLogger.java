/*
 * Wraps android.util.Log with one process-wide threshold and a version prefix. Each instance tags
 * its output with the simple name of the class it was created for. At construction it builds a
 * prefix from the publisher and analytics SDK versions and puts it in front of every message. All
 * instances read one static SDKLogLevel, so setLogLevel changes every logger at once. A method
 * logs only when the configured level's number is at or below its own, and a() is the only method
 * that splits long text into numbered chunks.
 */
package com.garvevo.mobilesdk.commons.log;

import android.util.Log;

import com.garvevo.mobilesdk.commons.API;
import com.garvevo.mobilesdk.commons.utils.LongString;
import com.garvevo.mobilesdk.commons.utils.SDKVersionProvider;

import java.util.ArrayList;
import java.util.Locale;

public class SDKLogger
{
    /**
     * Chunk size that a() passes to LongString; the prefix and the "n/m - " counter are added on
     * top of each chunk.
     */
    private static final int MAXIMUM_MESSAGE_LENGTH = 2048;
    private String className;

    private String prefix = null;
    /**
     * Static and shared by every logger. The default V(1) lets v() and every method above it
     * through, but it silences a(), which needs A(0).
     */
    private static SDKLogLevel logLevel = SDKLogLevel.V;

    /**
     * The versions are read once per instance, so the prefix is fixed from here on. When both
     * versions are present the prefix names both, as "[PUBLISHER_x|ANALYTICS_y] ". When only one
     * is present, the later branches leave just that one.
     */
    private SDKLogger(Class<?> clazz)
    {
        this.className = clazz.getSimpleName();

        String pubV = SDKVersionProvider.getSDKVersion(API.PUBLISHER);
        String advV = SDKVersionProvider.getSDKVersion(API.ANALYTICS);
        if(null != pubV && null != advV)
        {
            prefix = "[" + API.PUBLISHER.name() + "_" + pubV + "|" + API.ANALYTICS.name() + "_" + advV + "] ";
        }
        else if(null == pubV)
        {
            prefix = "[" + API.ANALYTICS.name() + "_" + advV + "] ";
        }
        if(null == advV)
        {
            prefix = "[" + API.PUBLISHER.name() + "_" + pubV + "] ";
        }
    }

    /**
     * A null argument is ignored and the previous level is kept. OFF(6) silences every method,
     * because the highest method threshold is E(5).
     */
    public static void setLogLevel(SDKLogLevel sdkloglevel)
    {
        if(null != sdkloglevel)
        {
            logLevel = sdkloglevel;
        }
    }

    public static SDKLogLevel getLogLevel()
    {
        return logLevel;
    }

    /**
     * Logs a message in multiple chunks of maximum size 2048 characters in log level 0 (ALL).
     * 
     * @param longMessage Message to be logged in chunks (if it exceeds the imposed max length).
     */
    public void a(String longMessage)
    {
        // Passes only when the threshold is A(0), since no level has a lower number.
        if(logLevel.getLevel() <= SDKLogLevel.A.getLevel())
        {
            // Split into chunks if necessary
            final ArrayList<String> splitOriginalString =
                    new LongString(longMessage).splitOriginalString(MAXIMUM_MESSAGE_LENGTH);
            // Log all chunks
            final String stringFormat = "%d/%d - %s";
            // Each chunk gets its own 1-based counter; if LongString returns three chunks they are
            // logged as "1/3 - ...", "2/3 - ...", "3/3 - ...". Locale.ENGLISH keeps the digits
            // ASCII whatever the device locale is.
            for(int i = 0; i < splitOriginalString.size(); i++)
            {
                // Chunks go out at verbose priority, the same Android priority that v() uses.
                Log.v(className, String.format(Locale.ENGLISH, stringFormat, i + 1, splitOriginalString.size(),
                                               prefix + splitOriginalString.get(i)));
            }
        }
    }

    public void d(String msg)
    {
        // Example: with the threshold at W(4), the test 2 <= 4 fails, so debug output is dropped
        // while e() (5) still logs.
        if(logLevel.getLevel() <= SDKLogLevel.D.getLevel())
        {
            Log.d(className, prefix + msg);
        }
    }

    public void v(String msg)
    {
        if(logLevel.getLevel() <= SDKLogLevel.V.getLevel())
        {
            Log.v(className, prefix + msg);
        }
    }

    public void i(String msg)
    {
        if(logLevel.getLevel() <= SDKLogLevel.I.getLevel())
        {
            Log.i(className, prefix + msg);
        }
    }

    public void w(String msg)
    {
        if(logLevel.getLevel() <= SDKLogLevel.W.getLevel())
        {
            Log.w(className, prefix + msg);
        }
    }

    public void e(String msg)
    {
        if(logLevel.getLevel() <= SDKLogLevel.E.getLevel())
        {
            Log.e(className, prefix + msg);
        }
    }

    public void d(String msg, Throwable t)
    {
        if(logLevel.getLevel() <= SDKLogLevel.D.getLevel())
        {
            Log.d(className, prefix + msg, t);
        }
    }

    public void e(String msg, Throwable t)
    {
        if(logLevel.getLevel() <= SDKLogLevel.E.getLevel())
        {
            Log.e(className, prefix + msg, t);
        }
    }

    public void w(String msg, Throwable t)
    {
        if(logLevel.getLevel() <= SDKLogLevel.W.getLevel())
        {
            Log.w(className, prefix + msg, t);
        }
    }

    /**
     * Builds a new logger on every call, so each caller repeats the version lookup and holds its
     * own prefix; no instance is cached.
     */
    public static SDKLogger getInstance(Class<?> clazz)
    {
        return new SDKLogger(clazz);
    }
}
