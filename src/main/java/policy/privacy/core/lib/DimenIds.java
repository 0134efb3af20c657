package policy.privacy.core.lib;

import com.lanrero.easyfun.R;

/**
 * Dimension id constants for the privacy preferences, taken from the generated R.
 */
public final class DimenIds {
    /** Left indent of SubCheckBoxPreference's title and summary (values/privacy.xml). */
    public static final int sub_preference_item_padding_left = R.dimen.sub_preference_item_padding_left;
}
