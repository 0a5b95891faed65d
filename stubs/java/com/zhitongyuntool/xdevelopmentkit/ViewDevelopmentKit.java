/*
 * Sets each @ViewInject field declared on the object's own class to root.findViewById of its id.
 */
package com.zhitongyuntool.xdevelopmentkit;

import android.app.Activity;
import android.view.View;

import com.zhitongyuntool.xdevelopmentkit.view.annotation.ViewInject;

import java.lang.reflect.Field;

/** Stand-in for the maker's view kit (not served): fills each @ViewInject field by findViewById. */
public class ViewDevelopmentKit {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Field field : handler.getClass().getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject != null) {
                try {
                    field.setAccessible(true);
                    field.set(handler, root.findViewById(viewInject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
