package app.model.config;

import java.util.List;

/**
 * Holds a list of switch items, each pairing a type string with an on_sale flag.
 */
public final class SwitchConfig {

    public static final class SwitchItem {
        @d.k.e.x.b("type")
        public String type;
        @d.k.e.x.b("on_sale")
        public boolean onSale;
    }

    @d.k.e.x.b("switches")
    public List<SwitchItem> switches;
}
