package com.ixderen.read.noveltells.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads and writes the chapter text files kept on the device (ChapterItem.localChapterPath()).
 */
public class FileManager {

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile(String path) {
        if (path == null) return null;
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bytes to the file, creating its folders; false when that fails. */
    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
