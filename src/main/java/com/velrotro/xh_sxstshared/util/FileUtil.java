/*
 * Static helpers that move, copy, write, read and delete files. Each reports failure through a
 * false return or an empty result rather than by throwing. write2SD checks the external storage
 * state and calls getSDAvailableSize before it writes.
 */
package com.velrotro.xh_sxstshared.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    /**
     * Treats destDirName as the full destination file path, not a folder. Parent folders are
     * created first and renameTo does the move, so the result is false for a missing source, a
     * directory source or a rename the filesystem refuses. destDirName must have a parent part,
     * because getParentFile() is dereferenced.
     */
    public static boolean moveFile(String srcFileName, String destDirName) {
        boolean isMoveSuccess = false;
        File file = new File(srcFileName);

        if (file.exists() && file.isFile()) {
            File parentFile = new File(destDirName);
            if (!parentFile.getParentFile().exists()) {
                parentFile.getParentFile().mkdirs();
            }
            isMoveSuccess = file.renameTo(new File(destDirName));
        }
        return isMoveSuccess;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:fqf.txt
     * @param newPath String 复制后路径 如：f:fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean isSuccess = false;
        File file = new File(oldPath);
        if (file.exists()) {
            File newFile = new File(newPath);
            if (!newFile.getParentFile().exists()) {
                boolean isMake = newFile.getParentFile().mkdirs();
                // If mkdirs fails there is nowhere to write, so the copy stops with false before
                // any stream is opened.
                if (!isMake) {
                    return isSuccess;
                }
            }

            InputStream inStream = null;
            FileOutputStream fs = null;
            try {
                // Copies in 4 KB chunks. write uses byteread, so the last partial chunk does not
                // add stale bytes left over from an earlier read.
                byte[] buffer = new byte[1024 * 4];
                int byteread = 0; // 读取的字节数
                inStream = new FileInputStream(oldPath); // 读入原文件
                // Opened in overwrite mode, so an existing file at newPath is replaced rather
                // than extended.
                fs = new FileOutputStream(newPath);
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                isSuccess = true;
            } catch (Exception e) {
                System.out.println("error  ");
                e.printStackTrace();
            } finally {
                // Errors while closing are ignored; isSuccess was already set once the data was
                // flushed.
                try {
                    if (fs != null) {
                        fs.close();
                        fs = null;
                    }
                    if (inStream != null) {
                        inStream.close();
                        inStream = null;
                    }
                } catch (Exception e1) {
                }
            }
        }
        return isSuccess;
    }

    /**
     * 保存图片到文件
     *
     * @return true 保存成功
     *         false 保存失败
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        boolean isSuccess = false;
        FileOutputStream os = null;
        try {
            if (!file.exists()) {
                // A false from createNewFile ends the method early; the finally block still runs,
                // with os still null.
                if (!file.createNewFile()) {
                    return false;
                }
            }
            os = new FileOutputStream(file);
            // Always writes PNG, whatever extension the file has.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 写文件
     *
     * @param file     要写到的文件
     * @param fileData 要写入的内容
     */
    public static boolean write2SD(File file, byte[] fileData) {
        boolean isSuccess = false;
        // Null data returns false without creating any folders.
        if (fileData != null) {
            // Parent folders are created only when the file itself is absent; an existing file is
            // overwritten.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            BufferedOutputStream fos = null;
            try {
                // Writes only if external storage is mounted and the data is smaller than its free
                // space; otherwise it returns false with nothing written. The space check always
                // measures the external storage root, even when file lies elsewhere.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED) &&
                        fileData.length < FileUtil.getSDAvailableSize()) {
                    fos = new BufferedOutputStream(new FileOutputStream(file));
                    fos.write(fileData);
                    fos.flush();
                    isSuccess = true;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 获取 sdcard 可用空间
     */
    public static long getSDAvailableSize() {
        long nAvailaBlock = 0;
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            // Free bytes are available blocks times block size, computed in long: for example,
            // 1000 blocks of 4096 bytes gives 4096000.
            android.os.StatFs statfs = new android.os.StatFs(pathFile.getPath());
            // 获取SDCard上每个block的SIZE
            long nBlocSize = statfs.getBlockSize();
            // 获取可供程序使用的Block的数量
            nAvailaBlock = statfs.getAvailableBlocks();
            //计算 SDCard 剩余大小Byte
            return nAvailaBlock * nBlocSize;
        } else {
            return 0;
        }

    }

    /**
     * 从文本文件中读出内容（不保留换行）
     */
    public static String readFromFile(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;
            // readLine drops line breaks, so the lines a and b come back as ab. A read error
            // returns whatever was read before it, and a missing file gives an empty string.
            while ( (line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(filePath)) {
            File delFile = new File(filePath);
            // A file that is already absent counts as success, so deleting the same path twice
            // returns true both times. A null or empty path returns false.
            if (!delFile.exists() || delFile.delete()) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

}
