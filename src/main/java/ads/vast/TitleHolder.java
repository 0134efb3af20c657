/*
 * Plain mutable holder for a companion's iframe resource string.
 */
package ads.vast;

/**
 * Holder for a companion's IFrameResource, null until assigned.
 */
public class TitleHolder {

    public String title;
}
