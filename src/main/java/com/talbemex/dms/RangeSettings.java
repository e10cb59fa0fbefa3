/*
 * Plain holder for a minimum, a maximum and an enabled flag, each stored exactly as given by its
 * setter; only the two bounds have getters.
 */
package com.talbemex.dms;

public class RangeSettings {
    private boolean enabled;
    private double minValue;
    private double maxValue;

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double value) {
        this.minValue = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

}
