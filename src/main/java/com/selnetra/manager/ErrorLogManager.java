/*
 * Appends one line per network error to a UTF-8 file in the app's files directory and reads the
 * whole file back as text. Both methods synchronize on the class, so within this process a read
 * never runs while a line is being written.
 */
package com.selnetra.manager;

import com.selnetra.EasyOrder;
import com.selnetra.utils.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The app's error log: a text file of timestamped entries, which the error log screen shows. */
public class ErrorLogManager {
    private static File logFile() {
        return new File(EasyOrder.getInstance().getFilesDir(), "error.log");
    }

    public static synchronized void logNetworkError(String message) {
        // The file is opened in append mode and closed at once; a failed write is dropped, so
        // logging never throws an IOException.
        try (FileWriter writer = new FileWriter(logFile(), StandardCharsets.UTF_8, true)) {
            writer.write(DateUtils.getTime() + " [network] " + message + "\n");
        } catch (IOException ignored) {
        }
    }

    /** Everything logged, oldest first; "" when nothing is. */
    public static synchronized String getErrorLog() {
        try {
            return logFile().exists() ? new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }
}
