/*
 * Ordered log thresholds, A lowest to OFF highest, whose numbers SDKLogger compares to filter
 * output.
 */
package com.garvevo.mobilesdk.commons.log;

public enum SDKLogLevel
{
    A(0), V(1), D(2), I(3), W(4), E(5),OFF(6);

    private int level;

    public int getLevel()
    {
        return this.level;
    }

    SDKLogLevel(int level)
    {
        this.level = level;
    }
}
