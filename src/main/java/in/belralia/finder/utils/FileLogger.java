package in.belralia.finder.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends text to a file in the app's log folder (app-private storage).
 */
public class FileLogger {

    public void appendToFile(Context context, String text, String fileName) throws IOException {
        File directory = AppUtils.getAppDirectory(AppUtils.LogDirectory.APP_LOG_DIRECTORY, context, false);
        FileWriter writer = new FileWriter(new File(directory, fileName), true);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }
}
