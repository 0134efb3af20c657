/*
 * Turns a JSON ad response into an AdConfig2. Top-level fields are read first, then an optional
 * "property" object into an AdProperty, then an optional "adm" object into an AdDetails that may
 * carry an encoded VAST document. The property object has to be parsed before adm, because the
 * VAST parser receives it and its vastParseMethod picks the parsing path. Failures while handling
 * adm become AdException errors chosen by media type, and every throwable leaves parseAd unchecked
 * through sneakyThrow.
 */
package ads.vast;

import android.text.TextUtils;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;
import com.android.cms.ads.model.AdFormat;
import com.belvivia.ads.format.AdProperty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.core.AdsManager;
import ads.core.BooleanConstants;

public class AdResponseParser2 {
    /**
     * Handed unchanged to the orientation field of every AdConfig2 that parseAd returns.
     */
    public StringList loader;
    /**
     * Passed as the first argument to VastAdParser when adm carries an "xml" document.
     */
    public String slotId;

    public AdResponseParser2(String adSpaceId, StringList eventDispatcher) {
        this.slotId = adSpaceId;
        this.loader = eventDispatcher;
    }

    /**
     * Builds a fresh AdConfig2 on each call, and missing fields fall back to defaults: round_wait
     * and ticker_time become 5 and need_report becomes true. Input that is not a JSON object makes
     * the constructor below throw, and that exception reaches the caller undeclared.
     */
    public AdConfig2 parseAd(String jsonString) {
        String strHTML;
        try {
            AdConfig2 ad = new AdConfig2();
            JSONObject jObjResp = new JSONObject(jsonString);
            // The whole raw response string is stored here, not a field taken from it.
            ad.sessionId = jsonString;
            ad.ratio = jObjResp.optDouble("price", 0.0);
            jObjResp.optInt("inspire", 0);
            ad.title = jObjResp.optString("report", "");
            ad.width = jObjResp.optInt("round_wait", 5);
            ad.height = jObjResp.optInt("ticker_time", 5);
            JSONObject object = jObjResp;
            ad.skippable = object.optBoolean("need_report", true);
            ad.model = AdFormat.fromValue(object.optInt("format", 0));
            AdFormat interstitialModel = ad.model;
            // Only interstitial and reward-video formats set enabled; other formats leave it at
            // whatever AdConfig2 starts with.
            if (interstitialModel == AdFormat.FORMATTER_INTERSTITIAL || interstitialModel == AdFormat.FORMATTER_REWARD_VIDEO) {
                ad.enabled = true;
            }
            JSONObject propertyJsonObj = jObjResp.optJSONObject("property");
            if (propertyJsonObj != null) {
                String temp = propertyJsonObj.toString();
                AdProperty property = new AdProperty();
                JSONObject jObj = new JSONObject(temp);
                property.width = jObj.optInt("width", -1);
                property.height = jObj.optInt("height", -1);
                property.etime = jObj.optInt("etime", -1);
                // delay_time defaults to 3000, while the other integer properties default to -1 or
                // 0.
                property.delayTime = jObj.optInt("delay_time", 3000);
                property.autoplay = jObj.optInt("autoplay", 0);
                jObj.optInt("skippable", -1);
                jObj.optInt("ext_style", -1);
                property.closeBtnStyle = jObj.optInt("close_btn_style", 0);
                property.openBrowserStyle = jObj.optInt("open_browser_style", 0);
                property.adLabel = jObj.optInt("adlabel", 0);
                property.fullscreen = jObj.optBoolean("fullscreen", false);
                property.vastMediaFileChooseMethod = jObj.optInt("vast_media_file_choose_method", 0);
                property.preload = jObj.optInt("preload", 0);
                property.videoCloseStyle = jObj.optInt("video_close_style", 0);
                property.vastParseMethod = jObj.optInt("vast_parse_method", 0);
                property.supportListener = jObj.optInt("support_listener", 0);
                int browserAgentValue = jObj.optInt("browser_agent", 0);
                // called on a typed null reference
                property.browserAgent = ((AdProperty.BrowserAgent) null).fromValue(browserAgentValue);
                // When "property" is absent, bidder stays unset, so VAST parsing below takes the
                // fetchAndParse path.
                ad.bidder = property;
            }
            JSONObject adm = jObjResp.optJSONObject("adm");
            if (adm != null) {
                String id = this.slotId;
                AdProperty property2 = ad.bidder;
                AdConfig3 prefs = new AdConfig3(AdsManager.appContext);
                // This single counter is shared by the beacon, impression, click and deeplink
                // loops, so each later loop resets it to 0 first.
                int i = 0;
                // KEY_VAST_IMP defaults to true; when it is false, click URLs from the VAST result
                // are moved into the impression list further down.
                boolean fetchVastImp = prefs.prefs.prefs.getBoolean("KEY_VAST_IMP", true);
                String temp2 = adm.toString();
                AdDetails adDetails2 = new AdDetails();
                try {
                    JSONObject adm2 = new JSONObject(temp2);
                    adDetails2.adId = adm2.optString("cid");
                    adDetails2.format = adm2.optInt("mediatype", 0);
                    adDetails2.headline = adm2.optString("title");
                    adDetails2.body = adm2.optString("desc");
                    adDetails2.callToAction = adm2.optString("cta");
                    adDetails2.rating = adm2.optDouble("rating", -1.0d);
                    adDetails2.advertiser = adm2.optString("item");
                    adDetails2.status = adm2.optInt("amount");
                    adDetails2.imageUrl = adm2.optString("clickthrough");
                    String html = adm2.optString("html");
                    if (!TextUtils.isEmpty(html)) {
                        // The html payload is decoded with AdDecoder into clickUrl; an empty or
                        // missing html leaves clickUrl unset.
                        adDetails2.clickUrl = new String(AdDecoder.decode(html));
                        BooleanConstants.FALSE.booleanValue();
                    }
                    // beaconurl fills categories, impurl fills keywords and clickurl fills tags,
                    // and an absent array leaves its field null. A getString failure on any
                    // element falls into the catch below and becomes a format-specific error.
                    JSONArray jArry = adm2.optJSONArray("beaconurl");
                    if (jArry != null) {
                        ArrayList<String> beacons = new ArrayList<>();
                        while (i < jArry.length()) {
                            beacons.add(jArry.getString(i));
                            i++;
                        }
                        adDetails2.categories = beacons;
                    }
                    jArry = adm2.optJSONArray("impurl");
                    if (jArry != null) {
                        ArrayList<String> imptrackingurls = new ArrayList<>();
                        i = 0;
                        while (i < jArry.length()) {
                            imptrackingurls.add(jArry.getString(i));
                            i++;
                        }
                        adDetails2.keywords = imptrackingurls;
                    }
                    JSONArray cArry = adm2.optJSONArray("clickurl");
                    if (cArry != null) {
                        ArrayList<String> imptrackingurls2 = new ArrayList<>();
                        i = 0;
                        while (i < cArry.length()) {
                            imptrackingurls2.add(cArry.getString(i));
                            i++;
                        }
                        adDetails2.tags = imptrackingurls2;
                    }
                    JSONObject jObjTemp = adm2.optJSONObject("icon");
                    if (jObjTemp != null) {
                        String strJSON = jObjTemp.toString();
                        ImageSpec img = new ImageSpec();
                        JSONObject jObj = new JSONObject(strJSON);
                        // Icon and main images share the w/h/url shape: a missing w or h becomes
                        // -1, and the url is kept in mimeType.
                        img.width = jObj.optInt("w", -1);
                        img.height = jObj.optInt("h", -1);
                        img.mimeType = jObj.optString("url");
                        adDetails2.thumbnail = img;
                    }
                    jObjTemp = adm2.optJSONObject("main");
                    if (jObjTemp != null) {
                        String strJSON2 = jObjTemp.toString();
                        ImageSpec img3 = new ImageSpec();
                        JSONObject jObj = new JSONObject(strJSON2);
                        img3.width = jObj.optInt("w", -1);
                        img3.height = jObj.optInt("h", -1);
                        img3.mimeType = jObj.optString("url");
                        adDetails2.cover = img3;
                    }
                    jObjTemp = adm2.optJSONObject("deeplink");
                    if (jObjTemp != null) {
                        DeepLinkInfo dpl = new DeepLinkInfo();
                        JSONObject jObj2 = new JSONObject(jObjTemp.toString());
                        dpl.packageName = jObj2.optString("bundle");
                        dpl.deepLinkUrl = jObj2.optString("clickthrough");
                        // fallbackUrls stays null unless a clicktracking array is present.
                        JSONArray confListObj2 = jObj2.optJSONArray("clicktracking");
                        if (confListObj2 != null) {
                            dpl.fallbackUrls = new ArrayList<>();
                            for (i = 0; i < confListObj2.length(); i++) {
                                dpl.fallbackUrls.add(confListObj2.getString(i));
                            }
                        }
                        adDetails2.settings = dpl;
                    }
                    jObjTemp = adm2.optJSONObject("ranger");
                    if (jObjTemp != null) {
                        BundleStatus bs = new BundleStatus();
                        JSONObject jObj3 = new JSONObject(jObjTemp.toString());
                        bs.bundle = jObj3.optString("bundle");
                        bs.monitor = jObj3.optBoolean("monitor");
                        bs.open = jObj3.optBoolean("open");
                        adDetails2.dimensions = bs;
                    }
                    // events is always given a list, even an empty one, so the addAll on VAST
                    // verification items further down has a target.
                    ArrayList<ConfigEntry> vecs = new ArrayList<>();
                    JSONArray confListObj3 = adm2.optJSONArray("adVerifications");
                    if (confListObj3 != null) {
                        for (int i2 = 0; i2 < confListObj3.length(); i2++) {
                            try {
                                JSONObject vastObj = confListObj3.getJSONObject(i2);
                                // getString throws when javascriptResourceUrl is missing, so such
                                // an entry is dropped by the catch, while vendorKey and
                                // verificationParameters may be absent.
                                vecs.add(new ConfigEntry(vastObj.optString("vendorKey"), vastObj.getString("javascriptResourceUrl"), vastObj.optString("verificationParameters")));
                            } catch (Exception e) {
                                // malformed verification entries are skipped
                            }
                        }
                    }
                    adDetails2.events = vecs;
                    adDetails2.trackingUrl = adm2.optString("xml");
                    if (!TextUtils.isEmpty(adDetails2.trackingUrl)) {
                        // trackingUrl keeps the encoded text, and the decoded VAST document goes
                        // into landingUrl, which the VAST parser reads.
                        strHTML = new String(AdDecoder.decode(adDetails2.trackingUrl));
                        adDetails2.landingUrl = strHTML;
                        VastAdParser vastParser = new VastAdParser(id, prefs, property2);
                        AdConfig4 adDetailsObj;
                        // With no property, or with a vastParseMethod of 0 or less, fetchAndParse
                        // is used; any positive value uses parseAd. For example, vast_parse_method
                        // 1 selects parseAd.
                        if (property2 == null || property2.vastParseMethod <= 0) {
                            adDetailsObj = vastParser.fetchAndParse(adDetails2.landingUrl);
                        } else {
                            adDetailsObj = vastParser.parseAd(adDetails2.landingUrl);
                        }
                        adDetails2.tracking = adDetailsObj;
                        // Verification entries found in the VAST result are appended to events and
                        // then cleared from tracking, so only events holds them.
                        if (adDetails2.tracking.items != null) {
                            adDetails2.events.addAll(adDetails2.tracking.items);
                            adDetails2.tracking.items = null;
                        }
                        // A VAST result counts as usable only with a non-empty imageUrl and a
                        // non-zero height; anything else raises ERROR_PARSE_VIDEO_NO_USABLE_VIDEO.
                        boolean hasUsableVideo = adDetails2.tracking != null
                                && !TextUtils.isEmpty(adDetails2.tracking.imageUrl)
                                && adDetails2.tracking.height != 0;
                        if (hasUsableVideo) {
                            // When the preference is false, the VAST click URLs join the
                            // impression list in keywords, reusing the VAST list itself if
                            // keywords was null, and tracking then drops them.
                            if (!fetchVastImp) {
                                if (adDetails2.keywords == null) {
                                    adDetails2.keywords = adDetails2.tracking.clickUrls;
                                } else {
                                    adDetails2.keywords.addAll(adDetails2.tracking.clickUrls);
                                }
                                adDetails2.tracking.clickUrls = null;
                            }
                        } else {
                            throw new AdException(AdError.ERROR_PARSE_VIDEO_NO_USABLE_VIDEO);
                        }
                    }
                    // listener is assigned only when the whole adm block parsed without an
                    // exception.
                    ad.listener = adDetails2;
                } catch (Exception e2) {
                    // An AdException is rethrown with the same error, so a no-usable-video error
                    // is not replaced by the media-type mapping below.
                    if (e2 instanceof AdException) {
                        AdError error = ((AdException) e2).getError();
                        throw new AdException(error);
                    }
                    // Other failures are mapped by mediatype: 1 is HTML, 2 is rich media, 3 is
                    // native, 4 and 5 are video, and any other value is the generic parse error.
                    // For example, mediatype 4 with a non-string impurl entry gives
                    // ERROR_PARSE_VIDEOAD_ERROR.
                    if (adDetails2.format == 1) {
                        throw new AdException(AdError.ERROR_PARSE_HTMLAD_ERROR);
                    } else if (adDetails2.format == 2) {
                        throw new AdException(AdError.ERROR_PARSE_RICHMEDIA_ERROR);
                    } else if (adDetails2.format == 3) {
                        throw new AdException(AdError.ERROR_PARSE_NATIVEAD_ERROR);
                    } else if (adDetails2.format == 4) {
                        throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
                    } else if (adDetails2.format == 5) {
                        throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
                    } else {
                        throw new AdException(AdError.ERROR_PARSE_ERROR);
                    }
                }
            }
            // orientation is set on every returned ad, whether or not property or adm was present.
            ad.orientation = this.loader;
            return ad;
        } catch (Throwable thrown) {
            // The same throwable is rethrown unchanged, so callers can receive checked exceptions
            // such as JSONException even though parseAd declares none.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the rethrow.
        // The method never returns normally, and its return type only lets the caller write it as
        // a throw statement.
        throw (T) thrown;
    }
}
