/*
 * Records a push stage: builds a PushStatusRequest at stage REC from a Rec and optional hint,
 * hands it to DataPointScheduler for delayed sending, and also reports it at once as a
 * "usage_opa_push" event.
 */
package opa.upload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenreto.e.PushStage;
import com.fenreto.buildinfo.Rec;
import com.fenreto.s.PushMeta;

import app.log.LogHub;
import app.opa.OpaConfig;
import app.request.PushStatusRequest;
import app.util.text.StringUtils;

import java.util.Map;

public class UsageRecorder {

    public static void reportUsage(Map<String, Object> params) {
        try {
            LogHub.debug("g", "record: request.map: " + params);
            // Exceptions from tracking are logged and swallowed, so a failed event does not stop
            // recordPush.
            OpaConfig.getCurrentUserState().trackEvent("usage_opa_push", "opa_push", params);
        } catch (Exception e) {
            LogHub.error("g", StringUtils.newBuilderOne("record exception: ").append(e.toString()).toString());
        }
    }

    public static void recordPush(@NonNull Rec rec, @Nullable Rec.Info hint, PushMeta meta) {
        // Nothing is scheduled or reported while OpaConfig is inactive.
        if (!OpaConfig.isActive()) return;

        // A null hint gives null hint content instead of an exception.
        PushStatusRequest request = new PushStatusRequest(PushStage.REC, rec.getContent(), hint == null ? null : hint.getContent(), meta);
        DataPointScheduler.getInstance().schedule(request);
        UsageRecorder.reportUsage(request.toDPMap());
    }
}
