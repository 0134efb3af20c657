/*
 * Holds a list of URLs and a string map. Both start empty rather than null, so toString can read
 * their sizes right after construction.
 */
package app.ads.listener;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Material {

    public List<String> urls;
    public Map<String, String> bundle;

    public Material() {
        bundle = new HashMap<>();
        urls = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Reports only the two sizes, e.g. two bundle entries and three URLs give
        // Material{bundle=2, urls=3}.
        return StringUtils.newBuilderOne("Material{bundle=")
                .append(bundle.size())
                .append(", urls=")
                .append(urls.size())
                .append('}')
                .toString();
    }
}
