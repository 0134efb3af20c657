/*
 * Plain mutable holder for one companion click-through string.
 */
package ads.vast;

/**
 * Holder for a companion's CompanionClickThrough, null until assigned.
 */
public class LabelHolder {

    public String label;
}
