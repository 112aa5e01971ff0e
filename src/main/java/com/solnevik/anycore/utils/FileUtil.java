/*
 * Reads and writes whole text files as UTF-8. Both methods log I/O errors and swallow them, and
 * they close the stream in finally on every path.
 */
package com.solnevik.anycore.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Writes content as the whole file filePath + fileName, creating the folder when needed.
     */
    public static void writeTxtToFile(String content, String filePath, String fileName) {
        File dir = new File(filePath);
        // The write gives up only when the folder is missing and mkdirs cannot make it; in that
        // case nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("writeTxtToFile mkdirs failed: " + filePath);
            return;
        }
        OutputStream out = null;
        try {
            // FileOutputStream without append truncates, so any earlier content of the file is
            // replaced.
            out = new FileOutputStream(new File(dir, fileName));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.e("writeTxtToFile error " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String getFileContent(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Bytes are collected and decoded once at the end, so a multi-byte UTF-8 character
            // split across two 1024-byte reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("getFileContent error " + e.getMessage());
            // An empty file and an unreadable one both give "", so callers cannot tell them apart.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
