/*
 * Supplies the page address to PrivacyBaseActivity; PrivacyScreenTest shows the web view loading
 * exactly this string.
 */
package demo;

import com.base.PrivacyBaseActivity;
import com.dxbydh.meta.R;

/**
 * The privacy-policy screen: shows the page at R.string.privacy_url.
 */
public class PrivacyActivity extends PrivacyBaseActivity {

    @Override
    protected String getLoadUrl() {
        return getString(R.string.privacy_url);
    }
}
