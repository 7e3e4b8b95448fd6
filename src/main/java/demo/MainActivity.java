/*
 * When the launcher activity is created, it registers itself on JSBridge. It then configures the
 * analytics SDK with the app key and channel read from string resources. It sets umSdkInit only
 * after every SDK call has returned.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import com.dxbydh.meta.R;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The launcher screen, where the game's engine runs. It hands itself to the scripts' bridge and
 * starts the analytics SDK; AndroidUmManager drops level events until umSdkInit is set.
 */
public class MainActivity extends Activity {
    public boolean umSdkInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any SDK call, so the bridge has the activity even if a later call throws.
        JSBridge.mMainActivity = this;
        String appKey = getString(R.string.umeng_app_key);
        String channel = getString(R.string.umeng_channel);
        UMConfigure.preInit(this, appKey, channel);
        // Consent is reported as granted unconditionally, between preInit and init.
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.init(this);
        // Set last, so a reader that sees true knows UMGameAgent.init has already stored its
        // context.
        umSdkInit = true;
    }
}
