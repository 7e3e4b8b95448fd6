/*
 * Abstract activity that shows a web page in a WebView under its own title bar, titled as the
 * privacy policy by default; subclasses only supply getLoadUrl. initView finds the views of
 * activity_privacy, wires the clients and progress bar and loads the URL, then initData sizes the
 * back button and title. Through the base class's hooks the title bar is stretched under the
 * transparent status bar and the navigation bar turns white. Both the back button and the system
 * back key step back through web history before finishing, and onDestroy tears the WebView down.
 */
package com.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dxbydh.meta.R;

import util.DensityUtil;

public abstract class PrivacyBaseActivity extends BaseActivity {
    private RelativeLayout privacyTitleBar;
    private ProgressBar privacyProgressBar;
    private WebView privacyWebView;
    private ImageView privacyBackBtn;
    private TextView privacyTitleText;

    public PrivacyBaseActivity() {
    }

    /**
     * Read once in initView and handed straight to loadUrl.
     */
    protected abstract String getLoadUrl();

    /**
     * Relies on initView having found the views first. The back button becomes a square of title
     * height, and the title text wraps its width.
     */
    public void initData() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.privacyBackBtn.getLayoutParams();
        // Both sides come from getTitleHeight, 56 by default, so the button is as tall as the
        // title bar's content area.
        params.width = DensityUtil.dpToPx(this, this.getTitleHeight());
        params.height = DensityUtil.dpToPx(this, this.getTitleHeight());
        this.privacyBackBtn.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)this.privacyTitleText.getLayoutParams();
        params2.height = DensityUtil.dpToPx(this, this.getTitleHeight());
        params2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        this.privacyTitleText.setLayoutParams(params2);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void initView() {
        // Any exception here is logged and the remaining setup is skipped; fields found before the
        // failure keep their values.
        try {
            this.privacyTitleBar = this.findViewById(R.id.privacy_title_bar);
            this.privacyBackBtn = this.findViewById(R.id.privacy_back_btn);
            this.privacyProgressBar = this.findViewById(R.id.privacy_progress_bar);
            this.privacyWebView = this.findViewById(R.id.privacy_web_view);
            this.privacyTitleText = this.findViewById(R.id.privacy_title_text);
            this.privacyTitleText.setText(this.getTitleContent());
            this.privacyProgressBar.setProgressDrawable(this.getResources().getDrawable(this.getProgressBarStyle()));
            this.privacyBackBtn.setOnClickListener(this);
            final String loadUrl = this.getLoadUrl();
            // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
            this.privacyProgressBar.setMax(100);
            this.privacyProgressBar.setProgress(0);
            this.privacyProgressBar.setVisibility(View.VISIBLE);
            this.privacyWebView.setWebViewClient(new WebViewClient() {
                // Web links open inside this WebView; other links (mail, phone) go to the app that
                // handles them.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (URLUtil.isNetworkUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            PrivacyBaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Log.d("CF", "shouldOverrideUrlLoading: " + e.getMessage());
                        }
                    }
                    // Returning true in both branches stops the WebView's own handling; network
                    // URLs are loaded again explicitly by view.loadUrl.
                    return true;
                }
            });
            this.privacyWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    PrivacyBaseActivity.this.privacyProgressBar.setProgress(newProgress);
                    // Nothing in this code makes the bar visible again, so later pages load
                    // without it.
                    if (newProgress == 100) {
                        PrivacyBaseActivity.this.privacyProgressBar.setVisibility(View.GONE);
                    }

                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.privacyWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            this.privacyWebView.getSettings().setBuiltInZoomControls(false);
            this.privacyWebView.getSettings().setJavaScriptEnabled(true);
            this.privacyWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            this.privacyWebView.getSettings().setBlockNetworkImage(false);
            this.privacyWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.privacyWebView.getSettings().setAllowFileAccess(true);
            this.privacyWebView.getSettings().setAppCacheEnabled(true);
            // Comes last so the first page already uses the clients and settings above.
            this.privacyWebView.loadUrl(loadUrl);
        } catch (Exception e) {
            Log.d("CF", "initView: " + e.getMessage());
        }

    }

    /**
     * Does nothing if the title bar has not been found yet.
     */
    public void setTitleBarColor(int color) {
        if (this.privacyTitleBar != null) {
            this.privacyTitleBar.setBackgroundColor(color);
        }

    }

    /**
     * Unlike setTitleBarColor there is no null check, so call only after initView has found the
     * title.
     */
    public void setTitleTextColor(int color) {
        this.privacyTitleText.setTextColor(color);
    }

    /**
     * TextView.setTextSize with one argument reads the value as scaled pixels.
     */
    public void setTitleTextSize(int textSize) {
        this.privacyTitleText.setTextSize(textSize);
    }

    /**
     * Needed because isAddImmersive lays the layout under the status bar; the title bar gets the
     * status bar height plus getTitleHeight.
     */
    public boolean isCompensateHeight() {
        return true;
    }

    public int compensateViewHeight() {
        return this.getTitleHeight();
    }

    public View compensateView() {
        return this.privacyTitleBar;
    }

    public boolean isChangeNavigationBarColor() {
        return true;
    }

    /**
     * A colour resource id, which setNavigationBarColor resolves.
     */
    public int getNavigationBarColor() {
        return R.color.white;
    }

    public int getContentView() {
        return R.layout.activity_privacy;
    }

    public boolean isAddImmersive() {
        return true;
    }

    public void setTitleBarBackgroundDrawable(int resid) {
        if (this.privacyTitleBar != null) {
            this.privacyTitleBar.setBackgroundResource(resid);
        }

    }

    /**
     * DARK styles add the light-bar flags, giving dark status icons on API 23 and up and dark
     * navigation icons on API 26 and up over the white bar.
     */
    public int getStatusBarStyle() {
        return STATUS_BAR_DARK;
    }

    public int getNavigationBarStyle() {
        return NAVIGATION_BAR_DARK;
    }

    /**
     * The full class name, so the onDestroy log names the concrete subclass.
     */
    public String getTag() {
        return this.getClass().getName();
    }

    public String getTitleContent() {
        return this.getString(R.string.privacy_policy);
    }

    public int getProgressBarStyle() {
        return R.drawable.bg_progressbar_webview;
    }

    public int getTitleHeight() {
        return 56;
    }

    /**
     * Stops loading, clears history and cache and swaps in a blank page before destroying the
     * WebView, all before super.onDestroy; errors are only logged so the base teardown still runs.
     */
    protected void onDestroy() {
        try {
            if (this.privacyWebView != null) {
                this.privacyWebView.stopLoading();
                this.privacyWebView.clearHistory();
                this.privacyWebView.clearCache(true);
                this.privacyWebView.loadUrl("about:blank");
                this.privacyWebView.destroy();
            }
        } catch (Exception e) {
            Log.d(this.TAG, "onDestroy: " + e.getMessage());
        }

        super.onDestroy();
    }

    public void onClick(View v) {
        if (v == this.privacyBackBtn) {
            this.onBackPressed();
        }

    }

    /**
     * Walks back through the WebView's history and finishes only when there is no earlier page.
     */
    public void onBackPressed() {
        if (this.privacyWebView.canGoBack()) {
            this.privacyWebView.goBack();
        } else {
            this.finish();
        }

    }
}
