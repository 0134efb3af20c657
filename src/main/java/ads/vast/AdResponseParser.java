/*
 * Turns a JSON ad-server response body into an AdResponse2, parsing each entry of its ads array
 * with AdResponseParser2 and reporting per-ad failures through AdErrorReporter. A nonzero code
 * returns early with no ads. Otherwise the ext.dnt string array becomes the response config, which
 * is passed to the per-ad parser. Any failure that is not an AdException is rethrown as a
 * parse-error AdException.
 */
package ads.vast;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponseParser {
    public String slot;
    public String requestId;

    public AdResponseParser(String slot, String requestId) {
        this.slot = slot;
        this.requestId = requestId;
    }

    public AdResponse2 parseResponse(String body) {
        try {
            AdResponse2 adResponse = new AdResponse2();
            JSONObject jsonObject = new JSONObject(body);
            // responseId holds the whole raw body, not an id field from the JSON.
            adResponse.responseId = body;
            // A missing code defaults to -1, so a response without a code also takes the early
            // return below.
            adResponse.priority = jsonObject.optInt("code", -1);
            String msg = jsonObject.optString("msg");
            if (adResponse.priority != 0) {
                return adResponse;
            }
            adResponse.multiAd = jsonObject.optBoolean("carousel", false);
            String reserved = jsonObject.optString("reserved");
            JSONObject ext = jsonObject.optJSONObject("ext");
            if (ext != null) {
                String extStr = ext.toString();
                StringList item2 = new StringList();
                // If ext exists but has no dnt array, config is still set, with its values left at
                // StringList's default.
                JSONObject obj2 = new JSONObject(extStr);
                JSONArray arr = obj2.optJSONArray("dnt");
                if (arr != null) {
                    ArrayList<String> list2 = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        list2.add(arr.getString(i));
                    }
                    item2.values = list2;
                }
                adResponse.config = item2;
            }
            // A missing ads array returns the response with ads unset instead of throwing.
            JSONArray ads = jsonObject.optJSONArray("ads");
            if (ads == null) {
                return adResponse;
            }
            AdResponseParser2 parser = new AdResponseParser2(slot, adResponse.config);
            ArrayList<AdConfig2> list = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                String adBody = ads.getString(i);
                try {
                    AdConfig2 ad = parser.parseAd(adBody);
                    ad.token = slot;
                    // timeout gets the ad's 1-based position in the array; for example, the third
                    // entry gets 3.
                    ad.timeout = i + 1;
                    list.add(ad);
                } catch (Exception e) {
                    // Errors that are not AdException are reported as ERROR_PARSE_ERROR, and one
                    // bad ad does not stop the rest.
                    AdError err = AdError.ERROR_PARSE_ERROR;
                    if (e instanceof AdException) {
                        AdException exception = (AdException) e;
                        err = exception.getError();
                    }
                    int code = err.getErrorCode();
                    // The report carries the same 1-based index and the raw JSON of the ad.
                    AdErrorReporter.instance.reportErrorForKey(slot, i + 1, code, adBody);
                }
            }
            // An empty ads array also throws here, unlike a missing one.
            if (list.size() == 0) {
                throw new AdException(AdError.ERROR_NO_USABLE_AD);
            }
            Iterator<AdConfig2> itr = list.iterator();
            if (itr != null) {
                while (itr.hasNext()) {
                    AdConfig2 it = itr.next();
                    if (it != null) {
                        AdDetails listener = it.listener;
                        // Only ads whose listener carries tracking data are reported as video
                        // type, tagged with this parser's slot and request id.
                        if (listener!=null) {
                            if(listener.tracking!=null) {
                                String slotId = slot;
                                String request = requestId;
                                AdErrorReporter.instance.reportVideoType(slotId, request, it);
                            }
                        }
                    }
                }
            }
            adResponse.ads = list;
            return adResponse;
        } catch (AdException e2) {
            // AdExceptions raised inside the try, including ERROR_NO_USABLE_AD, pass through
            // unchanged.
            throw e2;
        } catch (Exception e3) {
            throw new AdException(AdError.ERROR_PARSE_ERROR);
        }
    }
}
