package Eywa;

/**
 * A stored session and how long until it starts; SessionTimeComparator sorts on delayMs.
 */
public class ScheduledSession {
    public Interactive interactive;
    public long delayMs;
}
