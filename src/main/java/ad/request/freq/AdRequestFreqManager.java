/*
 * Keeps ad request timestamps per platform and per tag for frequency control, shared through a
 * lazily created singleton. On construction the platform map is restored from a private cache file
 * that RequestTimesWriter fills by serializing the same map, while the tag map always starts
 * empty. countRecentRequests prunes one list in place against a window, such as the 30-minute or
 * 15-second fields, and returns how many entries are left.
 */
package ad.request.freq;

import app.usage.tracker.AppLifecycleMonitor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdRequestFreqManager {

    public static volatile AdRequestFreqManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each constructing one.
     */
    public static AdRequestFreqManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestFreqManager.class) {
                if (instance == null) {
                    instance = new AdRequestFreqManager();
                }
            }
        }
        return instance;
    }


    /**
     * 长频控时间窗口（30分钟）
     */
    public int longFreqWindowMs = 1000 * 60 * 30;
    /**
     * 短频控时间窗口（15秒）
     */
    public int shortFreqWindowMs = 10 * 1000 + 5 * 1000;

    public ConcurrentHashMap<Integer, CopyOnWriteArrayList<Long>> platformRequestTimes;
    public ConcurrentHashMap<String, CopyOnWriteArrayList<Long>> tagRequestTimes;

    public AdRequestFreqManager()
    {
        super();

        AdLog.logDebug("AdRequestFreqManager", "AdRequestFreqManager create == ");
        Object o = null;
        if(AppLifecycleMonitor.application != null)
        {
            ObjectInputStream in = null;
            try
            {
                in = new ObjectInputStream(AppLifecycleMonitor.application.openFileInput("metis_request_times_list.cache"));
                o = in.readObject();
            }
            catch (FileNotFoundException e) {
            }
            catch (NullPointerException e) {
            }
            catch (StreamCorruptedException e) {
            }
            catch (OptionalDataException e) {
            }
            catch (ClassNotFoundException e) {
            }
            catch (IOException e) {
            }
            catch (IllegalArgumentException e) {
            }
            catch (ArrayIndexOutOfBoundsException e) {
            }
            catch (IndexOutOfBoundsException e) {
            }
            catch (ClassCastException e) {
            }
            finally
            {
                try
                {
                    if(in != null)
                        in.close();
                }
                catch(IOException ie)
                {
                }
            }
        }
        if(o != null)
        {
            try
            {
                // The cast checks only that the object is a ConcurrentHashMap, since key and
                // element types are erased; any other class lands in the catch and yields an empty
                // map.
                platformRequestTimes = ((ConcurrentHashMap<Integer, CopyOnWriteArrayList<Long>>) o);
                AdLog.logDebug("AdRequestFreqManager", "read config mPlatformRequestTimeList == " + platformRequestTimes.toString());
            }
            catch(Exception e)
            {
                //异常保护
                platformRequestTimes = new ConcurrentHashMap<>();
            }
        }
        else
        {
            platformRequestTimes = new ConcurrentHashMap<>();
        }

        tagRequestTimes = new ConcurrentHashMap<>();
    }

    /**
     * 移除超出时间窗口的请求时间，返回剩余数量
     */
    public final int countRecentRequests(CopyOnWriteArrayList<Long> list, int windowMs) {
        if (list != null && list.size() > 0) {
            ArrayList<Long> removeList = new ArrayList<>();

            // Iterating a CopyOnWriteArrayList walks a snapshot, so concurrent additions cannot
            // break the loop; an exception such as unboxing a null entry ends collection early,
            // and only entries gathered so far are removed.
            try {
                for (Long time : list) {
                    // Example with windowMs 15000 and now 100000: entries 80000, 90000 and 110000
                    // differ by 20000, 10000 and 10000, so only 80000 is dropped and 2 is
                    // returned; Math.abs also drops timestamps too far in the future.
                    if (Math.abs(System.currentTimeMillis() - time) > windowMs) {
                        removeList.add(time);
                    }
                }
            } catch (Exception e) {
            }

            AdLog.logDebug("AdRequestFreqManager", "calculateNums remove == :" + removeList.size()+ ", list : " + removeList.toString());
            list.removeAll(removeList);

            return list.size();
        } else {
            return 1;
        }
    }
}
