/*
 * Keeps task payloads as files on external storage named by an MD5, so a database row need hold
 * only the name. store2File writes the content and returns that name. readFromFile turns the name
 * back into the same path and reads it; both use buildFilePath, so the paths always agree.
 */
package com.velrotro.zhitongyunupload;

import android.content.Context;
import android.os.Environment;

import com.velrotro.util.FileUtil;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;

import java.io.File;

public class IntervalContentAlgorithm {

    public IntervalContentAlgorithm() {

    }

    /**
     * The file name is the MD5 of the current millis, the user id and the content, and it is
     * returned for storage; two payloads stored in the same millisecond keep their own files.
     */
    public String store2File(Context context, String content) {
        ZTYParam mZTYParam = ZTYParam.getInstance(context);
        String md5ofName = SessionMD5.getMD5Str(String.valueOf(System
                .currentTimeMillis())
                + mZTYParam.getUsId() + content);

        String path = buildFilePath(context, md5ofName);
        File saveFilePath = new File(path);
        // The payload is written as bytes in the platform default charset, which readFromFile also
        // uses to decode it.
        FileUtil.getInstance().write2SD(saveFilePath, content.getBytes());
        return md5ofName;
    }

    public String readFromFile(Context context, String md5name) {
        String xmlContentContent;
        String path = buildFilePath(context, md5name);
        File file = new File(path);

        // A missing file yields an empty string, not null or an error.
        if (!file.exists()) {
            xmlContentContent = "";
        } else {

            byte[] array = FileUtil.getInstance().readFromSD(file);
            xmlContentContent = new String(array);
        }
        return xmlContentContent;
    }

    private String buildFilePath(Context context, String md5) {

        ZTYParam ztyParam = ZTYParam.getInstance(context);
        StringBuilder filePath = new StringBuilder();
        String filePreParameter = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + ztyParam.getPathZalnerex()
                + File.separator
                + ztyParam.getSchoolId()
                + File.separator
                + ztyParam.getPathFilebase()
                + File.separator
                + ztyParam.getPackageName()
                + File.separator + "inteval_content";

        filePath.append(filePreParameter).append(File.separator);
        // Shards files by the first eight characters into four two-character folders. A name
        // starting ab12cd34 lands in inteval_content/ab/12/cd/34/ under that name plus .ic. A name
        // shorter than eight characters would make substring throw.
        for (int i = 0; i < 4; i++) {
            filePath.append(md5.substring(i * 2, i * 2 + 2)).append(
                    File.separator);
        }
        filePath.append(md5).append(".ic");
        String pathStr = filePath.toString();

        return pathStr;
    }

}
