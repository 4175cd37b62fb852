/*
 * Static file helpers built on java.io: existence checks, making folders and files, writing a
 * whole byte array, a slice, or a slice at a position, reading a file or stream fully into memory,
 * and recursive deletion. It also reports external storage state and builds a debug folder path.
 * The read and write methods close their streams in finally blocks, and getContent also closes the
 * stream it is given.
 */
package com.drarefen.epos.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

@SuppressWarnings({"PMD", "ResultOfMethodCallIgnored", "unused"})
public class FileUtils {

    ////////////////////////////////////////////////
    // Private Constants
    ////////////////////////////////////////////////

    private static final Class<FileUtils> TAG = FileUtils.class;

    ////////////////////////////////////////////////
    // Public Constants
    ////////////////////////////////////////////////

    public static final String FOLDER_NAME = "EPOSDebug";


    ////////////////////////////////////////////////
    // Public Methods
    ////////////////////////////////////////////////

    public static boolean exists(String path) {
        if (path == null) {
            return false;
        }

        // Any exception from File, such as a SecurityException, is reported as false.
        try {
            File file = new File(path);
            return file.exists();
        }
        catch (Exception e) {
            return false;
        }
    }

    public static boolean ensurePath(String path) {
        File file = new File(path);

        // A missing path that ends in a separator names a directory, which is made with its
        // parents.
        if (file.isDirectory() && file.exists()) {
            return true;
        }
        else if (path.endsWith(File.separator)) {
            return file.mkdirs();
        }
        else if (file.isFile() && file.getParentFile().exists()) {
            return true;
        }

        // Any other missing path is treated as a file and only its parent folders are made; a path with no
        // parent throws NullPointerException.
        return file.getParentFile().mkdirs();
    }

    public static void saveFile(String path, byte[] content) throws IOException {
        FileOutputStream outputStream = null;

        try {
            // A missing file gets its parent folders and an empty file before the stream opens;
            // opening the stream truncates any existing content.
            if (!new File(path).exists()) {
                new File(path).getParentFile().mkdirs();
                new File(path).createNewFile();
            }

            outputStream = new FileOutputStream(path);
            outputStream.write(content);
            outputStream.close();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static void saveFile(String path, byte[] content, int offset, int length) throws IOException {
        FileOutputStream outputStream = null;

        try {
            // Unlike the overload above, no parent folders are made, so a missing folder makes
            // createNewFile throw IOException. The stream then truncates the file and writes
            // length bytes starting at offset.
            if (!new File(path).exists()) {
                new File(path).createNewFile();
            }

            outputStream = new FileOutputStream(path);
            outputStream.write(content, offset, length);
            outputStream.close();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static void saveFile(String path, byte[] content, int offset, int length, long seekPos) throws IOException {
        RandomAccessFile randomAccessFile = null;

        try {
            // "rws" opens or creates the file for reading and writing, with each write reaching
            // storage along with its metadata. The file is not truncated, and seeking past its end
            // lets the write extend it.
            randomAccessFile = new RandomAccessFile(path, "rws");
            randomAccessFile.seek(seekPos);
            randomAccessFile.write(content, offset, length);
            randomAccessFile.close();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static byte[] getFile(String path) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(path);
            final int BUFFER_SIZE = 128;
            byte[] buffer = new byte[BUFFER_SIZE];
            int count = 0;
            // Reads 128-byte chunks until read returns -1 at end of file, so an empty file gives
            // an empty array.
            while ((count = inputStream.read(buffer, 0, BUFFER_SIZE)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            return outputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }

            try {
                outputStream.close();
            } catch (Exception ignore) {
            }
        }
    }

    // The caller's stream is read to its end and then closed here, so it cannot be reused
    // afterwards.
    public static byte[] getContent(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            final int BUFFER_SIZE = 128;
            byte[] buffer = new byte[BUFFER_SIZE];

            int count = 0;
            while ((count = inputStream.read(buffer, 0, BUFFER_SIZE)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            return outputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }

            try {
                outputStream.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static boolean createFile(String path) {
        File newFile = new File(path);
        try {
            // False when the file already exists or creation fails with IOException.
            return newFile.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (path != null) {
            File file = new File(path);
            // After a successful delete, an empty file is created at the same path, its descriptor
            // is synced to storage and it is deleted again. The result reflects only the first
            // delete, and an IOException in these steps is only printed.
            boolean deleted = file.delete();
            if (deleted) {
                try {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.getFD().sync();
                    fos.close();
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return deleted;
        }
        return false;
    }

    public static boolean deleteDir(String path) {
        if (path == null) {
            return false;
        }

        boolean dirDeleted = false;

        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            boolean childrenDeleted = true;

            // Files are deleted directly and subfolders through recursion; any failure clears
            // childrenDeleted, but the remaining children are still tried.
            for (File childFile : files) {
                if (childFile.isFile()) {
                    childrenDeleted &= childFile.delete();
                } else {
                    childrenDeleted &= deleteDir(childFile.getAbsolutePath());
                }
            }

            // file.delete() runs first, so it is attempted even after a child failed, and it fails
            // on a folder that is still non-empty. A path that is missing or is not a directory
            // gives false.
            dirDeleted = file.delete() && childrenDeleted;
        }

        return dirDeleted;
    }

    public static boolean isSDCardMounted() {
        // True only for MEDIA_MOUNTED, which allows reading and writing; a read-only mount gives
        // false.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    public static boolean isSDCardReadable() {
        if (Environment.getExternalStorageDirectory().canRead()) {
            return true;
        }

        return false;
    }

    public static String getExternalStoragePath() {
        String absolutePath = Environment.getExternalStorageDirectory().getPath();

        // Adds a trailing slash only when it is missing, so callers can append names directly.
        return (absolutePath.endsWith("/")) ? absolutePath : absolutePath + "/";
    }

    public static String getSomfyFileStoragePath() {
        // A storage root R/ gives R/EPOSDebug/.
        return getExternalStoragePath() + FOLDER_NAME + "/";
    }
}
