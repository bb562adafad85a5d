package com.gh.platform.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The event-log buffer, one JSON object per line in the app's files folder, and crash-file reading.
 */
public class GHIOUtil {

    /**
     * In the app's internal files folder: needs no permission and goes with the app's data.
     */
    private static final String LOG_FILE = "gh_event_log.txt";

    /**
     * append=true adds jsonLine as one line; append=false empties the file first (callers pass ""
     * to clear it after an upload).
     */
    public static synchronized void addLogToFile(Context context, boolean append, String jsonLine) {
        // Synchronized with readLog, so a reader never sees a half-written line.
        Writer writer = null;
        try {
            // With append=false the file is truncated on open, so even an empty jsonLine clears
            // it.
            writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), LOG_FILE), append), "UTF-8");
            // jsonLine must hold no newline, or it comes back from readLog as several lines.
            if (jsonLine != null && jsonLine.length() > 0) {
                writer.write(jsonLine + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    /**
     * The buffered lines in the order written; an empty list when there are none.
     */
    public static synchronized List<String> readLog(Context context) {
        List<String> lines = new ArrayList<String>();
        File file = new File(context.getFilesDir(), LOG_FILE);
        if (!file.exists()) {
            return lines;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped, so an empty record leaves no entry.
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // A read error keeps the lines read so far.
            e.printStackTrace();
        } finally {
            close(reader);
        }
        return lines;
    }

    /**
     * The whole text of one crash file, or "" when it can't be read.
     */
    public static String readCrashLog(Context context, File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            // Read in chunks rather than by line, so line breaks are kept as in the file.
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
        return sb.toString();
    }

    /**
     * Close errors are only logged, so they never hide the result or the first exception.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
