/*
 * Maps a resource name and type to its generated id through Resources.getIdentifier, so code can
 * reach resources by name without compiled R constants.
 */
package com.solnevik.anycore.utils;

import android.content.Context;

/**
 * Finds resources by name in the application's package; 0 when no such resource exists.
 */
public class ResourceUtils {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // A miss is logged with its type and name, e.g. "ResourceUtils layout not found:
        // any_webview", and the 0 is still returned to the caller.
        if (id == 0) {
            LogUtil.e("ResourceUtils " + type + " not found: " + name);
        }
        return id;
    }
}
