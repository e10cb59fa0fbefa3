package Eywa;

public class ZxingLoader {
    static {
        // Loads the native library once, when this class is first initialized.
        System.loadLibrary("zxing");
    }
}
