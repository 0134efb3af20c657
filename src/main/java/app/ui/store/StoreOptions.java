package app.ui.store;

public final class StoreOptions {

    public boolean onlyFavorites;

    public boolean onlyInstalled;

    // Bit 1 and bit 2 of defaultsMask replace the first and second flag with false
    public StoreOptions(boolean z, boolean z2, int defaultsMask) {
        this.onlyFavorites = (defaultsMask & 1) != 0 ? false : z;
        this.onlyInstalled = (defaultsMask & 2) != 0 ? false : z2;
    }

    /**
     * Mask 3 sets both bits, so both flags are false. For example, mask 2 with z true gives
     * onlyFavorites true and onlyInstalled false.
     */
    public StoreOptions() {
        this(false, false, 3);
    }
}
