/*
 * Finds a writable storage root, reads files as text, removes stale files and writes a test file.
 * getStoragePath returns the external storage directory when it is mounted. Otherwise it probes
 * mount points parsed from /etc/vold.fstab and keeps one where a test directory can be created and
 * removed. readFileAsString feeds that parsing and returns null on any failure, which
 * getMountPoints treats as no mount points. Errors are printed rather than thrown, so callers
 * learn of failure only through null, false or an empty result.
 */
package com.peltanex.nby.Util;

import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;

public class FileUtil {
    private static String basePath = null;

    /**
     * Closes the stream, logging a failure to close instead of throwing it; null is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getStoragePath() {
        String str;
        boolean exists = StorageUtil.isExternalStorageMounted();
        if (exists) {
            str = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getAbsolutePath();
        } else {
            String path = null;
            Iterator it = getMountPoints().iterator();
            // Each writable directory replaces path, so the last one probed decides the result. A
            // later failed probe resets path to null even if an earlier probe succeeded.
            while (it.hasNext()) {
                File file = new File((String) it.next());
                if (file.isDirectory() && file.canWrite()) {
                    path = file.getAbsolutePath();
                    // The timestamped name avoids an existing directory; mkdirs returns false for
                    // a path that already exists, and that would reject a writable mount.
                    String format = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    File file2 = new File(path, "test_" + format);
                    if (file2.mkdirs()) {
                        file2.delete();
                    } else {
                        path = null;
                    }
                }
            }
            str = path != null ? new File(path).getAbsolutePath() : null;
        }
        return str;
    }

    /**
     * Collects only regular files directly inside the directory. listFiles gives null for a
     * missing or unreadable path, and the loop then throws NullPointerException, which
     * deleteOldFiles catches.
     */
    private static void refreshFileList(ArrayList<File> arrayList, String str) {
        File[] listFiles = new File(str).listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            if (listFiles[i].isFile()) {
                arrayList.add(listFiles[i]);
            }
        }
    }

    /**
     * Deletes files at least seven whole days old; days are truncated at 86400000 ms, so 7.9 days
     * counts and 6.9 does not. Returns the last delete result, or false when nothing was
     * attempted or listing failed, as with an empty directory.
     */
    public static boolean deleteOldFiles(String str) {
        boolean z = false;
        Date date = new Date();
        try {
            ArrayList arrayList = new ArrayList();
            refreshFileList(arrayList, str);
            // Only the first listed file's existence gates the loop. get(0) on an empty list
            // throws and ends in the catch.
            File file = (File) arrayList.get(0);
            if (file.exists()) {
                for (int i = 0; i < arrayList.size(); i++) {
                    File file2 = (File) arrayList.get(i);
                    if ((date.getTime() - new Date(file2.lastModified()).getTime()) / 86400000 >= 7) {
                        z = file2.delete();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return z;
    }

    public static String readFileAsString(String str) {
        String str2 = null;
        try {
            File file = new File(str);
            FileInputStream fileInputStream = new FileInputStream(file);
            // available() is taken as the file length and read fills the buffer in one call; the
            // bytes are then decoded as UTF-8.
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            str2 = EncodingUtils.getString(bArr, "UTF-8");
            fileInputStream.close();
        } catch (Exception e2) {
            e2.printStackTrace();
            str2 = null;
        }
        return str2;
    }

    private static ArrayList getMountPoints() {
        int i;
        ArrayList arrayList = new ArrayList();
        String content = readFileAsString("/etc/vold.fstab");
        // the file may be missing, then there are no mount points to offer
        if (content == null) {
            return arrayList;
        }
        // Splitting on single spaces keeps line breaks inside tokens. An entry has the form
        // dev_mount <label> <mount point>, so the path sits two tokens after the keyword, and only
        // paths that exist are kept.
        String[] split = content.split(" ");
        int i2 = 0;
        while (true) {
            i = i2;
            if (i >= split.length) {
                break;
            } else if (split[i].contains("dev_mount") && new File(split[i + 2]).exists()) {
                arrayList.add(split[i + 2]);
                i2 = i + 1;
            } else {
                i2 = i + 1;
            }
        }
        return arrayList;
    }

    /**
     * Writes str to /sdcard/test/file.txt, creating one directory level and the file when absent.
     * The stream opens without append, so each call replaces the earlier content. Nothing is
     * written when external storage is not mounted.
     */
    public static void writeTestFile(String str) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Log.d("TestFile", "SD card is not avaiable/writeable right now.");
            return;
        }
        try {
            String str2 = "file.txt";
            String str3 = "/sdcard/test/";
            File file = new File(str3);
            File file2 = new File(str3 + str2);
            if (!file.exists()) {
                Log.d("TestFile", "Create the path:" + str3);
                file.mkdir();
            }
            if (!file2.exists()) {
                Log.d("TestFile", "Create the file:" + str2);
                file2.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            fileOutputStream.write(str.getBytes());
            fileOutputStream.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
