/*
 * Turns an EventCallback's display fields into one JSON object and passes it to the SampleReporter
 * in AdState.tracker. The headline and description go together in one array, followed by
 * placement, kind, type code, type, call to action, social context and icon URL. Nothing is sent
 * when the tracker is null.
 */
package ad.mediation;

import app.di.Strings;
import app.sampling.SampleReporter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEventReporter {
    public JsonEventReporter() {
    }

    public static final void reportEvent(EventCallback callback) {
        Strings.decode("");
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(callback.getHeadline());
            array.put(callback.getDescription());
            object.put(Strings.decode(""), array);
            object.put(Strings.decode(""), callback.placement);
            object.put(Strings.decode(""), callback.kind);
            object.put(Strings.decode(""), callback.typeCode);
            object.put(Strings.decode(""), callback.getType());
            object.put(Strings.decode(""), callback.getCallToAction());
            object.put(Strings.decode(""), callback.getSocialContext());
            object.put(Strings.decode(""), callback.getIconUrl());
            SampleReporter reporter = AdState.tracker;
            if(reporter != null) {
                reporter.report(Strings.decode(""), object);
            }
        }
        catch(JSONException e) {
        }
    }
}
