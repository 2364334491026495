package com.pridetra.audio.utils;

import android.os.Environment;

import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.pridetra.audio.model.Music;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * The folder of saved works.
     */
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PridetraAudio/";
    private static final String RECORD_DIR = PROJECT_DIR + ".record/";

    /**
     * A fresh path for a raw recording, outside the folder of saved works.
     */
    public static String getSaveFilePath() {
        new File(RECORD_DIR).mkdirs();
        return RECORD_DIR + System.currentTimeMillis() + ".wav";
    }

    /**
     * Returns the number of bytes copied, 0 on failure. Missing folders of dst are made.
     */
    public static long copyFile(String src, String dst) {
        File out = new File(dst);
        if (out.getParentFile() != null)
            out.getParentFile().mkdirs();
        if (out.getAbsoluteFile().equals(new File(src).getAbsoluteFile()))
            return out.length();
        long total = 0;
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                total += n;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return total;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * The name with its extension.
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The folder with a trailing "/".
     */
    public static String getFileDir(String path) {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    public static String getAutoFileOrFilesSize(File file) {
        long size = file.length();
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024)
            return size + "B";
        if (size < 1024 * 1024)
            return df.format(size / 1024.0) + "KB";
        if (size < 1024 * 1024 * 1024)
            return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }

    /**
     * The audio files, by the AudioFormat extensions, under dir and its folders; hidden folders,
     * such as that of the raw takes, are left out.
     */
    public static List<Music> getMusicList(String dir) {
        List<Music> list = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null)
            return list;
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith("."))
                    list.addAll(getMusicList(file.getPath()));
                continue;
            }
            for (AudioFormat format : AudioFormat.values())
                if (file.getName().toLowerCase().endsWith("." + format.getFormat()))
                    list.add(new Music(file.getPath()));
        }
        return list;
    }
}
