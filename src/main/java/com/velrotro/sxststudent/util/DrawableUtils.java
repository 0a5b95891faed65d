/*
 * Rebuilds a read-only handwriting view from a saved path string whose text before the first '&'
 * holds the drawing size as "width,height". getWidthAndHeight parses that header, and redrawPath
 * uses its height, with the screen width, to size the view before restoring the path in blue on a
 * transparent background.
 */
package com.velrotro.sxststudent.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.velrotro.util.NumberUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.HashMap;
import java.util.Map;

public class DrawableUtils {
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";

    public static HandWritingView redrawPath(Context context, String drawPath) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        Map<String, Integer> map = getWidthAndHeight(drawPath);
        // A null or empty path yields no map, so the caller gets null instead of a view.
        if (map == null) return null;
        HandWritingView handWritingView = new HandWritingView(context, screenWidth, map.get(HEIGHT));
        // 设置不可编辑
        handWritingView.setEnabled(false);
        handWritingView.setCanDraw(false);
        handWritingView.setBackgroundColor(Color.TRANSPARENT);
        // -- 设置路径颜色
        handWritingView.setPenColor(Color.BLUE);
        // -- 还原path
        handWritingView.setToWriting(2); //Path 路径还原
        handWritingView.restoreToImage(drawPath);
        return handWritingView;
    }

    public static Map<String, Integer> getWidthAndHeight(String drawPath) {
        if (drawPath != null && !"".equals(drawPath)) {
            String[] s = drawPath.split("&");
            String[] strings1 = s[0].split(",");
            int width = 0;
            int height = 0;
            // A header without exactly one comma leaves both sizes at 0, e.g. "300,200&..." gives
            // width 300 and height 200, but "300&..." gives 0 and 0.
            if (strings1 != null && strings1.length == 2) {
                width = NumberUtils.toInt(strings1[0]);
                height = NumberUtils.toInt(strings1[1]);
            }
            Map<String, Integer> map = new HashMap<>();
            map.put(HEIGHT, height);
            map.put(WIDTH, width);
            return map;
        }

        return null;
    }
}
