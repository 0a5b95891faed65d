/*
 * Resolves Android resource ids by name for the running app's package, with one static method per
 * resource type. Each of these passes its type string to one shared lookup, which reads a static
 * map keyed by name plus type and calls Resources.getIdentifier when the map has no entry. A name
 * that cannot be resolved throws a RuntimeException rather than returning 0.
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取资源ID
 */
public final class LoadRes {

    private Context context;

    /**
     * Static, so one map is shared by every caller; a key is the name followed by the type, e.g.
     * "title" and "string" give "titlestring".
     */
    private static Map<String, Integer> resModelMap = new HashMap<>();

    public static int id(Context context, String name){
        return resolveCachedResId(context, name, "id");
    }

    public static int anim(Context context, String name){
        return resolveCachedResId(context, name, "anim");
    }

    public static int color(Context context, String name){
        return resolveCachedResId(context, name, "color");
    }

    public static int dimen(Context context, String name){
        return resolveCachedResId(context, name, "dimen");
    }

    public static int drawable(Context context, String name){
        return resolveCachedResId(context, name, "drawable");
    }

    public static int layout(Context context, String name){
        return resolveCachedResId(context, name, "layout");
    }

    public static int string(Context context, String name){
        return resolveCachedResId(context, name, "string");
    }

    public static int style(Context context, String name){
        return resolveCachedResId(context, name, "style");
    }

    public static int styleable(Context context, String name){
        return resolveCachedResId(context, name, "styleable");
    }

    public static int xml(Context context, String name){
        return resolveCachedResId(context, name, "xml");
    }

    /**
     * Resolves the resource type "attr".
     */
    public static int arrts(Context context, String name){
        return resolveCachedResId(context, name, "attr");
    }

    /**
     * The key puts the name before the type with no separator, as in the map's key format.
     */
    private static int resolveCachedResId(Context context, String name, String type){
        String key = name + type;
        Integer resId = resModelMap.get(key);
        if(resId == null){
            resId = getResourceId(context, type, name);
        }
        // The Integer is unboxed here, which is safe because getResourceId never returns null.
        return resId;
    }

    private static int getResourceId(Context context, String type, String name){
        Resources resources = context.getResources();
        // Only identifiers from the context's own package name are searched.
        String pkgName = context.getPackageName();
        int id = resources.getIdentifier(name, type, pkgName);
        // getIdentifier returns 0 for an unknown name, so a missing resource fails loudly here and
        // not later with an invalid id.
        if (id <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName="+pkgName+" type="+type+" name="+name);
        }
        return id;
    }
}
