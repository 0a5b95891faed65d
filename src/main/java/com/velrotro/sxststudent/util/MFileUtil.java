/*
 * Writes bitmaps to disk as PNG and shows a plot image from an answer-image reference, either
 * straight away or after a download. The two plot methods share one flow. They skip empty or
 * literal "null" references, build a BigDataAlgorithm for the reference, and download only when
 * neither an in-memory bitmap nor a local file exists. Once the bitmap is available they hand it
 * to the target view.
 */
package com.velrotro.sxststudent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velrotro.sxststudent.algorithm.BigDataAlgorithm;
import com.velrotro.velrotroAppInterface.CallBack;
import com.velrotro.zhitongyundotitle.problem.DoSubjectProblem;
import com.velrotro.zhitongyundotitle.util.PlotImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * Class: MFileUtil
 * <p>
 * 文件处理.
 * <p>
 */
public class MFileUtil {
    /**
     * 保存图片到磁盘文件夹中
     */
    public static boolean saveMyBitmap(Bitmap mBitmap, File f) {
        FileOutputStream fOut = null;
        try {
            // createNewFile throws an IOException when the parent directory is missing, which
            // lands in the catch below.
            if (!f.exists()) {
                f.createNewFile();
            }
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 does not change the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // a failed close counts as a failed save
                    return false;
                }
            }
        }
        // Reached only after an IOException was caught while creating, writing or flushing the
        // file.
        return false;
    }

    public static void showPlotByAnswerImage(Context activity, String answerImage, final DoSubjectProblem doSubjectProblem) {
        if (!TextUtils.isEmpty(answerImage)) {
            // The literal text "null" is treated like an empty reference and shows nothing.
            if (!answerImage.equals("null")) {
                BigDataAlgorithm bigDataAlgorithm = new BigDataAlgorithm(activity, answerImage, 11);
                // A download starts only when no bitmap is held and no local file exists;
                // otherwise the bitmap comes from what BigDataAlgorithm already has.
                if (!bigDataAlgorithm.exsitBitmapContent() && !bigDataAlgorithm.judgeLocalFileExist()) {
                    bigDataAlgorithm.downloadByHttpDevelopmentKit(new CallBack() {
                        @Override
                        public void back(int tag, int statusCode, Object obj) {
                            // Only tag 0 updates the problem view; any other tag leaves it
                            // unchanged.
                            if (tag == 0) {
                                BigDataAlgorithm bAlgorithm = (BigDataAlgorithm) obj;
                                doSubjectProblem.setPlotImageView(bAlgorithm.getBitmapContent());
                            }
                        }
                    });
                } else {
                    doSubjectProblem.setPlotImageView(bigDataAlgorithm.getBitmapContent());
                }
            }
        }
    }

    public static void showPlotByAnswerImage(Context activity, String answerImage, final ImageView plotImg) {
        if (!TextUtils.isEmpty(answerImage)) {
            if (!answerImage.equals("null")) {
                BigDataAlgorithm bigDataAlgorithm = new BigDataAlgorithm(activity, answerImage, 11);
                if (!bigDataAlgorithm.exsitBitmapContent() && !bigDataAlgorithm.judgeLocalFileExist()) {
                    bigDataAlgorithm.downloadByHttpDevelopmentKit(new CallBack() {
                        @Override
                        public void back(int tag, int statusCode, Object obj) {
                            if (tag == 0) {
                                BigDataAlgorithm bAlgorithm = (BigDataAlgorithm) obj;
                                // The bitmap is scaled for plot display before it is set. The view
                                // is made visible only once an image is in place, so a download
                                // that does not report tag 0 leaves its visibility as it was.
                                plotImg.setImageBitmap(PlotImageUtil.scaleBitmapForPlot(bAlgorithm.getBitmapContent()));
                                plotImg.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    plotImg.setImageBitmap(PlotImageUtil.scaleBitmapForPlot(bigDataAlgorithm.getBitmapContent()));
                    plotImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
