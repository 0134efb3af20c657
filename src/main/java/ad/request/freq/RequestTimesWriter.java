/*
 * Runnable that serializes the manager's platform timestamp map into the private cache file the
 * manager's constructor reads back; the tag map is not written.
 */
package ad.request.freq;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.usage.tracker.AppLifecycleMonitor;

public class RequestTimesWriter implements Runnable {

    public final AdRequestFreqManager manager;

    public RequestTimesWriter(AdRequestFreqManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        // 广告请求列表持久化，序列化
        ConcurrentHashMap<Integer, CopyOnWriteArrayList<Long>> requestTimeList = manager.platformRequestTimes;
        // With no application context nothing is written and run returns quietly.
        if(AppLifecycleMonitor.application != null)
        {
            ObjectOutputStream out = null;
            try {
                // MODE_PRIVATE replaces any earlier file contents, so each run stores one full
                // snapshot of the map.
                out = new ObjectOutputStream(AppLifecycleMonitor.application.openFileOutput("metis_request_times_list.cache", Context.MODE_PRIVATE));
                out.writeObject(requestTimeList);
            } catch (FileNotFoundException e) {
                // These early returns still pass through finally, so a stream that was opened is
                // closed on every failure.
                return;
            } catch (IllegalArgumentException e) {
                return;
            } catch (NullPointerException e) {
                return;
            } catch (IOException e) {
                return;
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
