// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: only the
// members the project calls. Without the SDK there is no ad network, so every load reports "no fill" through the
// listener the caller set, nothing is ever available and shows do nothing.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER", 320, 50);
    public static final ISBannerSize RECTANGLE = new ISBannerSize("RECTANGLE", 300, 250);
    private final String description;
    private final int width;
    private final int height;

    public ISBannerSize(String description, int width, int height) {
        this.description = description;
        this.width = width;
        this.height = height;
    }

    public String getDescription() { return description; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
