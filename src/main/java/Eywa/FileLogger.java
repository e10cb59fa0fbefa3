package Eywa;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends lines to and deletes the SDK's text logs; a path that cannot be written is skipped.
 */
public class FileLogger {

    public static void appendToFile(String path, String data) {
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(data + "\n");
        } catch (IOException e) {
            Logger.logWarn("FileLogger", "cannot write " + path + ": " + e);
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
