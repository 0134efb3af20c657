/*
 * Turns an ImpressionStats into a key-value map and sends it through the ArmadaManager event
 * tracker, if one is set. Keys come from Strings.get, and several come from
 * StringUtils.putIntEntryAlt, which receives the map and a base key and returns the key used for
 * the next put. A null label, description or extra is left out of the map instead of being stored
 * as null.
 */
package app.metrics;

import com.gardavio.android.armada.sdk.ArmadaManager;

import ad.api.AdEventTracker;
import app.armada.storage.TimeProvider;
import app.di.Strings;
import app.util.text.StringUtils;

import java.util.HashMap;

public final class AnalyticsReporter {
   public static final void sendReport(ImpressionStats event,
      boolean timedEvent) {
         Strings.get("");
         HashMap payload = new HashMap();
         String key1 = Strings.get("");
         // Each key returned here feeds the next call, so these lines must keep their order.
         String key2 = StringUtils.putIntEntryAlt(event.stateTwo, payload, key1, "");
         String key3 = StringUtils.putIntEntryAlt(event.stateThree, payload, key2, "");
         String key4 = StringUtils.putIntEntryAlt(event.stateFour, payload, key3, "");
         payload.put(key4, event.active);
         payload.put(Strings.get(""), event.paused);
         payload.put(Strings.get(""), event.visible);
         payload.put(Strings.get(""), event.totalTime);
         payload.put(StringUtils.putIntEntryAlt(event.count, payload,
            Strings.get(""), ""), event.lastTime);
         payload.put(Strings.get(""), event.firstSeen);
         payload.put(Strings.get(""), event.createdAt);
         // The send time comes from the system clock, unlike the elapsed time below, which uses
         // TimeProvider.
         payload.put(Strings.get(""), System.currentTimeMillis());
         String label = event.label;
         if (label != null) {
            payload.put(Strings.get(""), label);
         }

         payload.put(StringUtils.putIntEntryAlt(event.errorCode,
            payload, Strings.get(""), ""),
               event.retryCount);
         String message = event.description;
         if (message != null) {
            payload.put(Strings.get(""), message);
         }

         // The key returned for one timer's count holds the next timer's duration, so moving any
         // of these lines would pair counts with the wrong durations.
         payload.put(Strings.get(""), event.visibleTimer.duration());
         String visibleKey = StringUtils.putIntEntryAlt(event.visibleTimer.count,
            payload, Strings.get(""), "");
         payload.put(visibleKey, event.secondTimer.duration());
         String secondKey = StringUtils.putIntEntryAlt(event.secondTimer.count, payload,
            Strings.get(""), "");
         payload.put(secondKey, event.thirdTimer.duration());
         String thirdKey = StringUtils.putIntEntryAlt(event.thirdTimer.count, payload,
            Strings.get(""), "");
         payload.put(thirdKey, event.firstTimer.duration());
         thirdKey = Strings.get("");
         payload.put(thirdKey, event.firstTimer.count);
         String extra = event.extra;
         if (extra != null) {
            payload.put(Strings.get(""), extra);
         }

         String sampleKey = StringUtils.putIntEntryAlt(event.sampleCount,
            payload, Strings.get(""), "");
         payload.put(sampleKey, event.startTime);
         payload.put(Strings.get(""), timedEvent);
         if (timedEvent) {
            // Elapsed time is now minus createdAt; for example, now 5000 and createdAt 3200 give
            // 1800.
            payload.put(Strings.get(""),
               TimeProvider.now() - event.createdAt);
         }

         AdEventTracker eventTracker = ArmadaManager.eventTracker;
         // Without a tracker the map is built but nothing is sent.
         if (eventTracker != null) {
            eventTracker.logAdEvent(Strings.get(""), payload);
         }

   }
}
