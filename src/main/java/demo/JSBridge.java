/*
 * Two static fields that any code can reach. The handler posts to the main looper, whatever thread
 * first loads the class. The activity stays null until MainActivity.onCreate sets it.
 */
package demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What the game's scripts reach the app through: the launcher activity, and a handler that runs
 * their calls on the main thread.
 */
public class JSBridge {
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity = null;
}
