package app.webview;

import com.lanrero.easyfun.R;

/**
 * Dimension ids of the web component, taken from the generated R (values/dimens.xml).
 */
public final class DimenRes {
    /** Height of DefaultWebviewActivity's page-load progress bar. */
    public static final int default_webview_process_bar_height = R.dimen.default_webview_process_bar_height;
}
