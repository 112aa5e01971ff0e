/*
 * Writes a Bitmap as a PNG into the shared public Pictures folder and reports success as a
 * boolean; every exception is logged and turned into false.
 */
package com.solnevik.core.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 把图片以 PNG 保存到外部存储的 Pictures 目录，文件名为 name.png
     */
    public static boolean saveBitmap(String name, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            // Public external storage, so a file with the same name there is overwritten.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File file = new File(dir, name + ".png");
            out = new FileOutputStream(file);
            // The quality value 100 has no effect for PNG, which is lossless; compress returns
            // false when encoding fails, and that is the value returned.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            LogUtil.d("saveBitmap " + file.getAbsolutePath() + " = " + saved);
            return saved;
        } catch (Exception e) {
            LogUtil.d("saveBitmap error " + e.getMessage());
            return false;
        } finally {
            // The finally block runs on every path, including the error returns; close errors are
            // swallowed so they cannot change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
