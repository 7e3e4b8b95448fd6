/*
 * Static helpers for ad code: one joins two strings but yields an empty string when either part is
 * empty, and one checks whether any installed activity answers a given intent action.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import debug.DebugLog;

import java.util.List;

public class BusinessUtil {
    
    /**
     * 拼接字段，如果任何一个为空字符串，则不拼接，直接返回一个空字符串
     * */
    public static String joinIfNotEmpty(String first, String second) {
        // TextUtils.isEmpty treats null and "" alike, so joinIfNotEmpty(null, "x") and
        // joinIfNotEmpty("a", "") both return "", while joinIfNotEmpty("a", "b") returns "ab".
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return "";
        }
        return first + second;
    }
    
    private static boolean isActivityResolvable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY counts only activities that declare the default category, the
            // ones an implicit start would pick; any error from the lookup is printed and reported
            // as false.
            List<ResolveInfo> activities =
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return activities != null && !activities.isEmpty();
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
    
    /**
     * 判断广告Intent action是否存在对应的Activity
     */
    public static boolean isAdActionSupported(final String expectAction, Context context) {
        DebugLog.getInstance().log("BusinessUtil", "isSupportAdAction action: ", expectAction);
        // A null or empty action, or a null context, is reported as unsupported without building
        // an intent.
        if (TextUtils.isEmpty(expectAction) || context == null) {
            return false;
        }
        Intent adIntent = new Intent(expectAction);
        adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return isActivityResolvable(context, adIntent);
    }
}
