package Eywa;

import java.util.Date;

/**
 * Snapshot of the device state (time, thread, free memory) that the SDK adds to its log lines, in
 * both naming forms its callers use; with AppConfig.isLoggingEnabled the lines also go to
 * /sdcard/TriggerLog.txt, the log SDKInitializer.deleteTextLog removes.
 */
public class DeviceResolver {
    static final String TRIGGER_LOG = "/sdcard/TriggerLog.txt";

    public static String getDeviceInfo() {
        Runtime runtime = Runtime.getRuntime();
        return new Date() + " [" + Thread.currentThread().getName() + "] free "
                + (runtime.freeMemory() / 1024) + " of " + (runtime.totalMemory() / 1024) + " KB";
    }

    public static void logDeviceInfo(String msg) {
        Logger.logDebug("DeviceResolver", msg);
        if (AppConfig.isLoggingEnabled) {
            FileLogger.appendToFile(TRIGGER_LOG, msg);
        }
    }

    public static void logDeviceState(String msg) {
        logDeviceInfo(msg + " " + getDeviceInfo());
    }

    public static String snapshot() {
        return getDeviceInfo();
    }

    public static void record(String msg) {
        logDeviceInfo(msg);
    }
}
