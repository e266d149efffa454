/*
 * Stand-in for the old support library's ContextCompat, which no registry here serves: the called
 * member only, handed on to android.content.Context.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
