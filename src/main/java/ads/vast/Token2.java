/*
 * Plain mutable holder for a companion's HTML resource string.
 */
package ads.vast;

/**
 * Holder for a companion's HTMLResource, null until assigned.
 */
public class Token2 {

    public String token;
}
