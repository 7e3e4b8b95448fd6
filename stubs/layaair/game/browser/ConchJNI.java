package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the game engine's bridge into its JavaScript runtime, which is not rebuilt here:
 * it logs each script it is handed under the tag ConchJNI instead of running it.
 */
public class ConchJNI {

    public static void RunJS(String script) {
        Log.d("ConchJNI", script);
    }
}
