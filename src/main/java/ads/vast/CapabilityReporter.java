/*
 * Runnable that tells an AdEventSink's MRAID bridge which device features are available, then
 * pushes the placement type, state and viewability, and ends with the ready event. SMS and dial
 * support depend on whether any app can handle an empty sms: or tel: intent. Calendar and picture
 * storage come from DeviceCapabilities, and inline video from the sink.
 */
package ads.vast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util2.AppUtils;

import com.belvivia.ads.format.MraidBridge;

public class CapabilityReporter implements Runnable {

    public final AdEventSink sink;

    public CapabilityReporter(AdEventSink sink) {
        this.sink = sink;
    }

    @Override
    public void run() {
        // The bridge is read once here for notifySupports; the later calls read sink.bridge again.
        MraidBridge bridge = sink.bridge;
        Context context = sink.context;
        Intent smsIntent = new Intent("android.intent.action.VIEW");
        smsIntent.setData(Uri.parse("sms:"));
        boolean sms = AppUtils.canHandleIntent(context, smsIntent);
        Intent dialIntent = new Intent("android.intent.action.DIAL");
        dialIntent.setData(Uri.parse("tel:"));
        boolean call = AppUtils.canHandleIntent(sink.context, dialIntent);
        boolean calendar = DeviceCapabilities.supportsCalendar(sink.context);
        boolean store = DeviceCapabilities.supportsStorePicture(sink.context);
        boolean inline = sink.supportsInlineVideo();
        bridge.notifySupports(sms, call, calendar, store, inline);
        sink.bridge.notifyPlacementType(sink.placementType);
        sink.bridge.notifyState(sink.state);
        // Viewable is reported as false when the bridge has no visibility tracker.
        sink.bridge.notifyViewable(sink.bridge.visibilityTracker != null && sink.bridge.visibilityTracker.visible);
        sink.bridge.evaluateJavascript("mraidbridge.notifyReadyEvent();");
    }
}
