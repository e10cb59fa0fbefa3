package Eywa;

/**
 * Public mutable location record; fields default to zero or null.
 */
public class WatchEntry {
    public long timestamp;
    public double latitude;
    public double longitude;
    public long time;
    public String address;
    public String provider;
}
