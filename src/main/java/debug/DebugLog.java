/*
 * An eagerly built singleton that writes one Android debug log line whose text is the message
 * followed directly by the value, with no separator.
 */
package debug;

import android.util.Log;

public class DebugLog {
    private static final DebugLog instance = new DebugLog();

    private DebugLog() {
    }

    public static DebugLog getInstance() {
        return instance;
    }

    public void log(String tag, String msg, String value) {
        Log.d(tag, msg + value);
    }
}
