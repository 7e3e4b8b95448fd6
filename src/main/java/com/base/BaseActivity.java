/*
 * Base activity that drives a fixed setup sequence in onCreate: window hooks (screen-capture
 * block, immersive bars, status bar colour), then the layout from getContentView, a WeakHandler,
 * and initView, initData, initListener and setImmersiveAndFullScreen in that order. Subclasses
 * change the behaviour by overriding the small boolean and int hooks rather than onCreate.
 * Messages sent to mHandler reach myHandleMessage while the activity is still reachable, and
 * onDestroy empties the handler's queue. Static helpers read the status and navigation bar sizes
 * from framework resources.
 */
package com.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import util.DensityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until onCreate fills it from getTag().
     */
    public String TAG;
    private static final String NAVIGATION = "navigationBarBackground";
    /**
     * getStatusBarFlag and getNavigationBarFlag only test for the LIGHT values, so any other int
     * behaves like the DARK one.
     */
    public static final int NAVIGATION_BAR_LIGHT = 1;
    public static final int NAVIGATION_BAR_DARK = 2;
    public static final int STATUS_BAR_LIGHT = 3;
    public static final int STATUS_BAR_DARK = 4;
    /**
     * Created in onCreate before initView runs, so initView and initData can already post to it.
     */
    public BaseActivity.WeakHandler mHandler;

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity reachable; once
     * the activity is collected, messages are dropped without a call.
     */
    public static class WeakHandler extends Handler {
        private WeakReference<BaseActivity> activity;

        public WeakHandler(BaseActivity thisActivity) {
            this.activity = new WeakReference<>(thisActivity);
        }

        public void handleMessage(Message msg) {
            BaseActivity thisActivity = this.activity.get();
            if (thisActivity != null) {
                thisActivity.myHandleMessage(msg);
            }

        }
    }

    /**
     * Defaults to true, so every subclass gets FLAG_SECURE unless it overrides this.
     */
    public boolean isForbidCaptureScreen() {
        return true;
    }

    public boolean isAddImmersive() {
        return false;
    }

    public int getStatusBarStyle() {
        return STATUS_BAR_LIGHT;
    }

    public int getNavigationBarStyle() {
        return NAVIGATION_BAR_LIGHT;
    }

    public boolean isAddStatusBarColor() {
        return false;
    }

    /**
     * Colour value, not a resource id, passed to addStatusViewWithColor; -1 as an ARGB int is
     * opaque white.
     */
    public int addStatusBarColor() {
        return -1;
    }

    public String getTag() {
        return "CF";
    }

    /**
     * Requests FEATURE_NO_TITLE, which the platform only accepts before content is set, so
     * onCreate calls this ahead of setContentView.
     */
    private void addImmersiveScreen(AppCompatActivity activity) {
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Draws the layout under the status bar and adds the stable-layout and light-bar flags
            // chosen below. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent bar
            // colours to apply.
            int vis = this.getNavigationBarFlag() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | this.getStatusBarFlag();
            window.getDecorView().setSystemUiVisibility(vis);
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent, so the layout drawn under the bars shows through.
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        } else {
            // translucent status and navigation bars
            Window window = activity.getWindow();
            LayoutParams winParams = window.getAttributes();
            winParams.flags |= LayoutParams.FLAG_TRANSLUCENT_STATUS | LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.setAttributes(winParams);
        }

    }

    /**
     * STATUS_BAR_LIGHT gets only LAYOUT_STABLE. Any other style adds LIGHT_STATUS_BAR as well, but
     * only on API 23 and up.
     */
    private int getStatusBarFlag() {
        if (this.getStatusBarStyle() == STATUS_BAR_LIGHT) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            return VERSION.SDK_INT >= VERSION_CODES.M
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
    }

    /**
     * NAVIGATION_BAR_LIGHT gets only LAYOUT_STABLE. Any other style adds LIGHT_NAVIGATION_BAR as
     * well, but only on API 26 and up.
     */
    private int getNavigationBarFlag() {
        if (this.getNavigationBarStyle() == NAVIGATION_BAR_LIGHT) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            return VERSION.SDK_INT >= VERSION_CODES.O
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
    }

    /**
     * Pads the content view by the status bar height so views start below the bar, then paints the
     * bar: on API 21 and up through the window, earlier by adding a coloured view of bar height to
     * the decor view.
     */
    public void addStatusViewWithColor(int color) {
        ViewGroup mContentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        mContentView.setPadding(0, getStatusBarHeight(this), 0, 0);
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(color);
        } else {
            ViewGroup mDecorView = (ViewGroup) this.getWindow().getDecorView();
            View mStatusBarView = new View(this);
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            mStatusBarView.setBackgroundColor(color);
            mDecorView.addView(mStatusBarView, params);
        }

    }

    /**
     * Pixel height of the navigation bar from the framework dimen, or 0 when hasNavBar says there
     * is none or the dimen is missing.
     */
    public int getBackButtonHeight() {
        if (hasNavBar(this)) {
            Resources rs = this.getResources();
            int resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return rs.getDimensionPixelSize(resourceId);
            }
        }

        return 0;
    }

    @TargetApi(VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }

            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    // reads the system property that overrides the navigation bar setting
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        try {
            // The class is not public API, so it is reached by reflection; any failure leaves
            // null, which hasNavBar treats as no override.
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
        }

        return sNavBarOverride;
    }

    /**
     * Passing istranslate false removes the animation; overridePendingTransition has to follow
     * startActivity directly to apply to that transition.
     */
    public void goActivity(Class<?> cls, boolean isfinish, boolean istranslate) {
        Intent it = new Intent(this, cls);
        this.startActivity(it);
        if (!istranslate) {
            this.overridePendingTransition(0, 0);
        }

        if (isfinish) {
            this.finish();
        }

    }

    /**
     * Empty default; subclasses that register this activity as a click listener override it.
     */
    public void onClick(View v) {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.isForbidCaptureScreen()) {
            // blocks screenshots and screen recording
            this.getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        }

        if (this.isAddImmersive()) {
            this.addImmersiveScreen(this);
        }

        // addImmersiveScreen first lays the content under a transparent status bar, then
        // addStatusViewWithColor pads the content back down and colours the bar.
        if (this.isAddStatusBarColor()) {
            this.addImmersiveScreen(this);
            this.addStatusViewWithColor(this.addStatusBarColor());
        }

        // Runs after the window features above. The views it inflates must exist before initView,
        // initData and setImmersiveAndFullScreen, which find and resize them.
        this.setContentView(this.getContentView());
        this.mHandler = new BaseActivity.WeakHandler(this);
        this.TAG = this.getTag();
        this.initView();
        this.initData();
        this.initListener();
        this.setImmersiveAndFullScreen();
    }

    /**
     * A null token removes every pending message and callback, so nothing queued runs after the
     * activity is destroyed.
     */
    protected void onDestroy() {
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Reapplies full screen with both bars hidden each time the activity returns to the
     * foreground.
     */
    protected void onResume() {
        super.onResume();
        if (this.isFullScreen()) {
            this.setFullscreen(false, false);
        }

    }

    /**
     * Each false argument hides its bar: setFullscreen(false, false) adds both FULLSCREEN and
     * HIDE_NAVIGATION to the base flags.
     */
    public void setFullscreen(boolean isShowStatusBar, boolean isShowNavigationBar) {
        // Sticky immersive lets a swipe show the bars temporarily without clearing the hide flags.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | this.getNavigationBarFlag() | this.getStatusBarFlag()
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!isShowStatusBar) {
            uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (!isShowNavigationBar) {
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        this.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isCompensateHeight() {
        return false;
    }

    /**
     * Extra height added by setImmersiveAndFullScreen, passed through DensityUtil.dpToPx before
     * use.
     */
    public int compensateViewHeight() {
        return 0;
    }

    public View compensateView() {
        return null;
    }

    public boolean isChangeNavigationBarColor() {
        return false;
    }

    public int getNavigationBarColor() {
        return -1;
    }

    /**
     * Sets compensateView's height to the status bar height plus the converted
     * compensateViewHeight, so a bar drawn under a transparent status bar keeps its own content
     * below it; e.g. a 72 px status bar adds 72 px to the converted title height. The view must
     * already have layout params.
     */
    public void setImmersiveAndFullScreen() {
        if (this.isCompensateHeight()) {
            View v = this.compensateView();
            if (v != null) {
                android.view.ViewGroup.LayoutParams params = this.compensateView().getLayoutParams();
                params.height = getStatusBarHeight(this) + DensityUtil.dpToPx(this, this.compensateViewHeight());
                v.setLayoutParams(params);
            }
        }

        if (this.isChangeNavigationBarColor()) {
            this.setNavigationBarColor(this);
        }

    }

    /**
     * Here getNavigationBarColor is read as a colour resource id and resolved with getColor,
     * unlike addStatusBarColor, which is used as a colour value. Does nothing below API 21.
     */
    public void setNavigationBarColor(Activity activity) {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(activity.getResources().getColor(this.getNavigationBarColor()));
        }

    }

    /**
     * Runs after setContentView, so views from getContentView's layout can be found here.
     */
    public abstract void initView();

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Called on the thread that created mHandler, the one running onCreate.
     */
    public void myHandleMessage(Message msg) {
    }

    /**
     * Layout resource id that onCreate inflates.
     */
    public abstract int getContentView();

    /**
     * Pixel height from the framework status_bar_height dimen, or 0 when that dimen is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
