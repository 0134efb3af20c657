package app.privacy;

import com.lanrero.easyfun.R;

/**
 * Style id constants for the privacy screens, taken from the generated R.
 */
public final class ResourceStyles {
    /** Theme of PrivacyDetailDialog (values/privacy.xml). */
    public static final int Theme_Privacy_Detail_Dialog = R.style.Theme_Privacy_Detail_Dialog;
}
