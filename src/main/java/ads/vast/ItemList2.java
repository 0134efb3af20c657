/*
 * Holds the companion entries of one VAST CompanionAds element.
 */
package ads.vast;

import java.util.List;

/**
 * The VAST CompanionAds list, null until assigned.
 */
public class ItemList2 {

    public List<VastAdItem> items;
}
