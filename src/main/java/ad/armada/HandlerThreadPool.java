/*
 * Holds a singleton instance and a shared static map from string keys to HandlerThread. Nothing in
 * this class fills or reads the map.
 */
package ad.armada;

import android.os.HandlerThread;

import java.util.HashMap;

public final class HandlerThreadPool {
    public static final HandlerThreadPool INSTANCE = new HandlerThreadPool();
    public static final HashMap<String, HandlerThread> threads = new HashMap<>();
}
