/*
 * Plain mutable holder for a companion's click-tracking URL.
 */
package ads.vast;

/**
 * Holder for a companion's CompanionClickTracking URL, null until assigned.
 */
public class UrlHolder {

    public String url;
}
