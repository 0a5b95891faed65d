/*
 * Drives a TaskZuotiAlgorithm through 100 rounds on a device and appends a plain-text log of each
 * round to a file on external storage. testZuoti sets the static file and builds one algorithm
 * instance, then zuoti runs one round. It asserts that executeAlgorithm returns true. On a
 * successful selection it takes ten topics, records their ids, judges each as correct and removes
 * it before finishing the game. On a failed selection it logs the selected topics and raises
 * ho_level by one for the next round. Every log line goes through write2SD, which skips the write
 * when storage is unmounted or short of space.
 */
package com.velrotro.sxststudent.test;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.test.InstrumentationTestCase;

import com.velrotro.sxststudent.algorithm.TaskZuotiAlgorithm;
import com.velrotro.util.DateUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestZuoti extends InstrumentationTestCase {

    private static final String TAG = TestZuoti.class.getSimpleName();
    private Context mContext;

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    public void testZuoti() {
        mContext = this.getInstrumentation().getContext();
        file = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "testZuoti");
        TaskZuotiAlgorithm taskZuotiAlgorithm = new TaskZuotiAlgorithm(mContext, 0, 0, null);
        for (int i = 0; i < 100; i++) {
            zuoti(file, taskZuotiAlgorithm);
        }

    }

    /**
     * Shared by testZuoti and the public write2SD overload; the overload lazily creates it with
     * the same path if a caller writes before the test has run.
     */
    private static File file;


    /**
     * 向SD卡文件追加写入一行内容
     */
    public static boolean write2SD(String content) {
        if (file == null)
            file = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "testZuoti");
        return write2SD(file, content.getBytes());
    }


    /**
     * 向SD卡文件追加写入一行内容
     */
    private static boolean write2SD(File file, byte[] content) {
        // Returns false on null content, on a failed file creation, when storage is unmounted or
        // too full, and on a write error; it returns true only after the bytes are flushed.
        boolean result = false;
        if (content != null) {
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
            }

            String sdStatus = Environment.getExternalStorageState();
            BufferedOutputStream bos = null;
            try {
                if (!sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)
                        || content.length >= getSDAvailableSize()) {
                    return result;
                }
                // Append mode keeps output from earlier rounds and runs; the newline goes before
                // the content, so each call starts its own line and a new file begins with a blank
                // line.
                bos = new BufferedOutputStream(new FileOutputStream(file, true));
                bos.write('\n');
                bos.write(content);
                bos.flush();

                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null)
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        return result;
    }

    /***
     * 获取SD卡可用空间
     */
    public static long getSDAvailableSize() {
        long blockSize, availaBlock, size;
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            blockSize = sf.getBlockSize();
            availaBlock = sf.getAvailableBlocks();
            // Free bytes are block size times available blocks, e.g. 4096-byte blocks with 1000
            // free give 4,096,000; an unmounted card reports 0.
            size = blockSize * availaBlock;
        } else {
            size = 0;
        }
        return size;
    }

    private void zuoti(File file, TaskZuotiAlgorithm taskZuotiAlgorithm) {
        write2SD("=============================抽题开始 =====================");
        write2SD(DateUtils.currentDate());
        boolean exeAlgo = taskZuotiAlgorithm.executeAlgorithm();
        assertEquals(exeAlgo, true);
        StringBuilder stringBuilder = new StringBuilder();
        if (taskZuotiAlgorithm.isSelectSuccess()) {
            write2SD("=============================抽题成功=====================");
            for (int i = 0; i < 10; i++) {
                taskZuotiAlgorithm.getOneTopic();
                // getOneTopic runs before getCurProblem, so the id logged belongs to the topic
                // just taken; ids are joined with a trailing comma, e.g. "12,15,".
                stringBuilder.append(taskZuotiAlgorithm.getCurProblem().getHoId() + ",");
                taskZuotiAlgorithm.judgeCurProblem(true);
                taskZuotiAlgorithm.removeOneTopic();
            }
            write2SD(stringBuilder.toString());
            try {
                taskZuotiAlgorithm.finishOneGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            write2SD("=============================抽题失败=======================");
            write2SD(taskZuotiAlgorithm.getSelectTopics().toString());
            taskZuotiAlgorithm.setHo_level(taskZuotiAlgorithm.getHo_level() + 1);
        }
        write2SD("=============================抽题结束=======================\n\n");
    }
}
