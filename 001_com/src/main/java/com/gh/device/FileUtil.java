package com.gh.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small text files in the device folder (machine code, advertising id).
 */
public class FileUtil {

    public static boolean hasFile(String dir, String name) {
        File file = new File(dir, name);
        // An empty file counts as absent, so a zero-length machine-code file gets written again
        // rather than read.
        return file.isFile() && file.length() > 0;
    }

    /**
     * The file's text, trimmed; null when it can't be read.
     */
    public static String readFile(String dir, String name) {
        FileInputStream in = null;
        try {
            File file = new File(dir, name);
            in = new FileInputStream(file);
            // Sized from the length at open; a file that grows meanwhile is read only up to that
            // size.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            // Only the bytes actually read are decoded; trim drops a trailing newline or spaces.
            return new String(data, 0, off, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes text as the whole file, making the folder first; false when it can't be written
     * (e.g. no storage permission).
     */
    public static boolean writeFile(String dir, String name, String text) {
        FileOutputStream out = null;
        try {
            // The result is ignored: an existing folder also returns false, and a real failure
            // shows at the open below.
            new File(dir).mkdirs();
            out = new FileOutputStream(new File(dir, name));
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
