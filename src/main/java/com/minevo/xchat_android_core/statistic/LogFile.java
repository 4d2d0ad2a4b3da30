/*
 * Manages the app's local log files. writeLog puts content into a file in the app log directory,
 * named from the current TimeUtils date string and created on first use. deleteLogFiles sorts the
 * directory newest first and removes at most one file beyond the seven newest. zipLogFiles runs
 * that trim and then zips the whole log directory into a dated archive in app storage.
 */
package com.minevo.xchat_android_core.statistic;

import android.support.annotation.Keep;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.file.StorageUtils;
import com.minevo.xchat_android_library.utils.FileUtils;
import com.minevo.xchat_android_library.utils.TimeUtils;
import com.minevo.xchat_android_library.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

@Keep
final class LogFile {
    /**
     * Number of newest files that deleteLogFiles leaves in place.
     */
    private static final int MAX_LOG_FILE = 7;
    private static final String ZIP_PREFIXION = "erban-android-log";
    private static final String PREFIXION = "erban-";
    private static final String SUFFIX = ".log";
    private static final String SUFFIX_ZIP = ".zip";


    private static String getLogStrFile() {
       return PREFIXION + TimeUtils.getDateString()  + SUFFIX;
    }

    private static String getLogZipStrFile() {
        return ZIP_PREFIXION + TimeUtils.getDateString()  + SUFFIX_ZIP;
    }

    /**
     * Calls that see the same TimeUtils date string share one file; the createNewFile result is
     * only logged, so the file is returned even when creation failed.
     */
    private static File getLogFile() throws IOException {
        final File file = new File(BasicConfig.INSTANCE.getAppLogDir(), getLogStrFile());
        if (!file.exists()) {
            boolean isCreate = file.createNewFile();
            Logger.d("创建日志文件:" + file.getAbsolutePath() + (isCreate?"成功":"失败"));
        }

        return file;
    }

    static void writeLog(String content) throws IOException {
        FileUtils.writeToFile(getLogFile(), content);
    }

    /**
     * 对日志文件按修改日期从近到远进行排序
     *
     */
    static  File[] sortLogFileByLastModified() {
        File[] files = null;
        File f = BasicConfig.INSTANCE.getAppLogDir();
        // A missing or non-directory log dir yields null, which deleteLogFiles treats as nothing
        // to delete.
        if (f == null || !f.isDirectory() || !f.exists()) {
            return files;
        }
        files = f.listFiles();
        Arrays.sort(files, new LogFileComparator());
        return files;
    }

    /**
     * 判断如果日志的总个数大于7个单位,删除一个排在最新7个之后的日志文件
     * 说明：日志文件一般最多7个
     *
     * @return 是否删除了日志文件
     */
     static boolean deleteLogFiles() {
        boolean isDelete = false;
        File[] files = sortLogFileByLastModified();
        // Seven or fewer files, or no file array at all, means nothing is deleted and false is
        // returned.
        if (files == null || files.length <= MAX_LOG_FILE) {
            return isDelete;
        }
        // Example: with 10 files sorted newest first, indexes 0–6 are kept and index 7 is the
        // first candidate; if it no longer exists the loop moves on to 8, and the first existing
        // candidate is the only file removed per call.
        for (int i = 0; i < files.length; i++) {
            if (i > MAX_LOG_FILE - 1) {
                File f = files[i];
                if (f.exists()) {
                    isDelete = f.delete();
                    if (isDelete) {
                        Logger.d("删除多余7个日志记录文件成功：" + f.getAbsolutePath());
                    }
                    break;
                }
            }
        }
        return isDelete;
    }

     static String zipLogFiles() {
        // Trims at most one surplus file first, so that file is left out of the archive.
        deleteLogFiles();
        final File file = StorageUtils.getStorageFile(BasicConfig.INSTANCE.getAppContext(), getLogZipStrFile());
        return ZipUtils.zipFolder(BasicConfig.INSTANCE.getAppLogDir().getAbsolutePath(), file.getAbsolutePath());
    }

    private static class LogFileComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            // A larger lastModified sorts first, so index 0 of the sorted array is the newest
            // file.
            if (o1.lastModified() > o2.lastModified()) {
                // 最后修改在前
                return -1;
            } else if (o1.lastModified() < o2.lastModified()) {
                return 1;
            }
            return 0;
        }
    }
}
