/*
 * Deep-link target; isValid needs both package name and link non-empty.
 */
package ads.vast;

import android.text.TextUtils;

import java.util.ArrayList;

public class DeepLinkInfo {

    public String packageName;
    public String deepLinkUrl;
    public ArrayList<String> fallbackUrls;

    public boolean isValid() {
        return !TextUtils.isEmpty(this.deepLinkUrl) && !TextUtils.isEmpty(this.packageName);
    }

}
