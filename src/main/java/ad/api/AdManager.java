/*
 * Declares the slot-keyed ad manager. Each int slot has its own load, preload, listener,
 * visibility, pause, resume and destroy operations, and accessors for the ads, video player,
 * closeable ad and material held there. Ad instances are also kept in a registry keyed by a long
 * id through putDetail and getDetail. isFinishPreload is the only query that takes no slot or id.
 */
package ad.api;

import com.gardavio.android.armada.api.StrS;

import java.util.List;

public interface AdManager {

    boolean isValid(int slot);

    CloseableAd getClosedAd(int slot);

    boolean isExpired(int slot);

    void clearAdList(int slot);

    AdIdentifier getIdentifier(int slot);

    void preload(int slot, int count, StrS extra);

    void load(int slot, StrS extra);

    boolean isPreloaded(int slot);

    List<NativeAdInfo> getAds(int slot);

    VideoAd getVideoPlayer(int slot);

    void setVisible(int slot, boolean visible);

    void destroy(int slot);

    void setCapacity(int slot, int capacity);

    /**
     * Keyed by a long ad id rather than a slot, and paired with putDetail below.
     */
    AdInstance getDetail(long adId);

    NativeAd2 getMaterial(int slot);

    boolean isAvailable(int slot, boolean force);

    boolean isFinishPreload();

    void putDetail(long adId, AdInstance ad);

    void render(int slot);

    void setListener(int slot, LoadCallback callback);

    void pause(int slot);

    boolean isPause(int slot);

    void resume(int slot);
}
