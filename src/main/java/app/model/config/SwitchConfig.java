/*
 * Gson-mapped model of a JSON object whose "switches" array holds items with a string "type" and a
 * boolean "on_sale", which stays false when absent.
 */
package app.model.config;

import java.util.List;

public final class SwitchConfig {

    public static final class SwitchItem {
        @com.google.gson.annotations.SerializedName("type")
        public String type;
        @com.google.gson.annotations.SerializedName("on_sale")
        public boolean onSale;
    }

    @com.google.gson.annotations.SerializedName("switches")
    public List<SwitchItem> switches;
}
