/*
 * Turns VAST XML into an AdConfig4 result. fetchAndParse runs VastParser over the XML, and
 * processAdList merges each entry's impressions, click trackers, linear media, companion and
 * tracking events into one shared result. An entry whose settings carry a companion is followed as
 * a wrapper: its URL is fetched with HttpUtil and the response goes back through fetchAndParse,
 * with each hop counted against the wrapper limit in AdConfig3. Failures become AdExceptions whose
 * code depends on how many hops were made, and the fetched responses are attached to the stored
 * report record. parseAd is a separate path that delegates the whole job to VastParser2.
 */
package ads.vast;

import android.text.TextUtils;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;
import com.belvivia.ads.format.AdRequest2;
import com.belvivia.ads.format.AdProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VastAdParser {
    /**
     * Whole-string match on video/ types that end in mp4, 3gpp, mp2t, webm or matroska. The (?i)
     * flag covers only the part after .*, so video/MP4 matches but VIDEO/mp4 does not.
     */
    public static final Pattern mp4Pattern = Pattern.compile("video/.*(?i)(mp4|3gpp|mp2t|webm|matroska)");
    /**
     * Matches application/ or text/ javascript, with or without x-, ignoring case throughout.
     */
    public static final Pattern scriptPattern = Pattern.compile("(?i)(?:application|text)/(?:x-)?javascript");
    /**
     * Checked last, so it only takes video types that mp4Pattern rejected.
     */
    public static final Pattern videoPattern = Pattern.compile("video/.*");
    public String adTagUrl;
    public VastParser parser;
    /**
     * Hops taken so far. It is shared by the nested fetchAndParse calls because they all run on
     * this instance.
     */
    public int redirectCount = 0;
    public AdProperty requestClient;
    /**
     * Single accumulator: every wrapper level appends to the same lists and overwrites the scalar
     * fields, so the last level parsed decides the scalars.
     */
    public AdConfig4 result;
    public AdConfig3 config;
    /**
     * Raw responses of each fetched hop, in fetch order. On failure they are attached to the
     * report record as its trackers.
     */
    public List<String> urlChain;

    /**
     * Throws when there are no entries at all, and skips entries that isUsefulAd rejects. Each
     * kept entry is treated as a wrapper or an inline ad, depending on which block it carries.
     */
    public final void processAdList(ZList tagList) {
        if (tagList == null || tagList.entries == null ||
                tagList.entries.size() == 0) {
            throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
        }
        for (int i = 0; i < tagList.entries.size(); i++) {
            if (!isUsefulAd(tagList.entries.get(i).adUnitId)) {
                continue;
            }
            AdSession item = tagList.entries.get(i);
            // A settings block with a companion is a wrapper: its trackers are merged first, then
            // its companion value is followed as the next tag URL.
            if (item.settings != null && item.settings.companion != null) {
                addImpressions(item.settings.impressionTrackers);
                addClickTrackings(item.settings.events);
                readAdSection(item.settings.media);
                addTrackingEvents(item.settings.adSet);
                this.result.adId = item.settings.companion.value;
                // An empty follow URL counts as a hop before failing, so fetchAndParse reports it
                // as a wrapper error rather than a first-document parse error.
                if (TextUtils.isEmpty(this.result.adId)) {
                    this.redirectCount++;
                    throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
                }

                // follow the wrapper chain until an inline ad is reached
                String adTagUrl = normalizeUrl(this.result.adId);
                // The nested fetchAndParse follows any further wrappers itself. Once an inline
                // entry sets result.adId to "", adTagUrl becomes empty and this loop ends.
                while (!TextUtils.isEmpty(adTagUrl)) {
                    // The check comes before the increment, so a limit of 3 lets four fetches
                    // through and the fifth attempt throws, with redirectCount at 4.
                    if (this.redirectCount > this.config.getWrapperLimit()) {
                        throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
                    }
                    try {
                        this.redirectCount = this.redirectCount + 1;
                        String adRtb = HttpUtil.getString(adTagUrl, null);
                        // The raw response is recorded before it is parsed, so it is in urlChain
                        // even when that response fails.
                        this.urlChain.add(adRtb);
                        fetchAndParse(adRtb);
                        adTagUrl = this.result.adId;
                    } catch (Exception e) {
                        throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
                    }
                }

            } else if (item.request != null) {
                addImpressions(item.request.impressionTrackers);
                addClickTrackings(item.request.events);
                readAdSection(item.request.media);
                addTrackingEvents(item.request.adSet);
                this.result.adId = "";
            }
        }
    }

    /**
     * Separate entry point that runs VastParser2 with a fresh URL list and leaves this instance's
     * result and redirectCount alone. A null result throws inside the try, so the catch below
     * classifies that case too.
     */
    public AdConfig4 parseAd(String content) {
        VastParser2 parser3 = new VastParser2(this.adTagUrl, config, requestClient);
        try {
            AdConfig4 channel = parser3.parseVast(content, new ArrayList<String>());
            if (channel != null) {
                return channel;
            }
            throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
        } catch (Exception e) {
            Map<String, AdRequest2> reports = AdErrorReporter.instance.reportsByRequest;
            try {
                AdRequest2 record = reports.get(parser3.requestTag);
                if (record != null) {
                    record.trackers = parser3.wrapperResponses;
                }
            } catch (Exception e2) {
            }
            // The code comes from the wrapperDepth of VastParser2 and its own wrapper policy.
            // Depth 0 means the first document failed, depth above the limit means too many
            // redirects, and any depth in between means a failure inside the wrapper chain.
            if (parser3.wrapperDepth == 0) {
                throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
            }
            if (parser3.wrapperDepth > parser3.wrapperPolicy.getWrapperLimit()) {
                throw new AdException(AdError.ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR);
            }
            throw new AdException(AdError.ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR);
        }
    }

    /**
     * Returns the same result object on every call. Any exception, including an AdException thrown
     * deeper down, is replaced by one of three codes chosen from redirectCount, after urlChain has
     * been attached to the record stored under adTagUrl.
     */
    public AdConfig4 fetchAndParse(String content) {
        try {
            processAdList(this.parser.parse(content));
        } catch (Exception e) {
            Map<String, AdRequest2> reports = AdErrorReporter.instance.reportsByRequest;
            try {
                AdRequest2 record = reports.get(this.adTagUrl);
                if (record != null) {
                    record.trackers = this.urlChain;
                }
            } catch (Exception e1) {
            }
            // With limit 3: a bad first document leaves redirectCount at 0 and gives
            // ERROR_PARSE_VIDEOAD_ERROR; a failure at count 2 gives the wrapper error; a count of
            // 4 gives the jump error.
            if (this.redirectCount == 0) {
                throw new AdException(AdError.ERROR_PARSE_VIDEOAD_ERROR);
            }
            if (this.redirectCount > this.config.getWrapperLimit()) {
                throw new AdException(AdError.ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR);
            }
            throw new AdException(AdError.ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR);
        }
        return this.result;
    }

    /**
     * The first holder with a primary block supplies the linear creative: landing URL, click
     * trackers, extras, duration, title and the chosen media file. The companion comes from the
     * last holder with a secondary block. A null section is ignored.
     */
    public final void readAdSection(AdMediaFiles section) {
        if (section == null) {
            return;
        }
        AdHolder mediaFile = null;
        Iterator it = section.mediaFiles.iterator();
        // mediaFile ends up null when no holder has a primary block, and then the companion
        // handling below is skipped as well.
        while (true) {
            if (!it.hasNext()) {
                mediaFile = null;
                break;
            }
            mediaFile = (AdHolder) it.next();
            if (mediaFile.primary != null) {
                break;
            }
        }
        if (mediaFile != null) {
            if (mediaFile.primary != null) {
                if (mediaFile.primary.header != null && mediaFile.primary.header.clickThrough != null) {
                    this.result.landingUrl = normalizeUrl(mediaFile.primary.header.clickThrough.value);
                }
                if (mediaFile.primary.header != null) {
                    if (mediaFile.primary.header.clickTrackings != null && mediaFile.primary.header.clickTrackings.size() != 0) {
                        for (AdTextHolder item : mediaFile.primary.header.clickTrackings) {
                            this.result.clickTrackingUrls.add(normalizeUrl(item.text));
                        }
                    }
                }
                if (mediaFile.primary.settings != null) {
                    if (mediaFile.primary.settings.items != null && mediaFile.primary.settings.items.size() != 0) {
                        // extras maps each item's value to a list of normalized keys. Items that
                        // share a value append to the same list, so two such items give one list
                        // holding both URLs.
                        for (StringPair element : mediaFile.primary.settings.items) {
                            ArrayList anchor = (ArrayList) this.result.extras.get(element.value);
                            if (anchor == null) {
                                anchor = new ArrayList();
                            }
                            anchor.add(normalizeUrl(element.key));
                            this.result.extras.put(element.value, anchor);
                        }
                    }
                }
                if (mediaFile.primary.creative != null) {
                    // Defaults to 15 seconds when the text has no HH:mm:ss group or that group
                    // fails to parse. The seconds are stored in result.width.
                    int duration = 15;
                    Matcher matcher;
                    try {
                        // matches() needs the whole string, but the lazy wildcards on both sides
                        // let the first hh:mm:ss group be found anywhere. For example,
                        // 00:01:30.000 yields 00:01:30, which gives 90 seconds.
                        matcher = Pattern.compile(".*?(\\d{2}:\\d{2}:\\d{2}).*?").matcher(mediaFile.primary.creative.value);
                        if (matcher.matches()) {
                            String durationStr = matcher.group(1);
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            Date startTime = formatter.parse(durationStr);
                            // Subtracting the parse of midnight cancels the formatter's time-zone
                            // offset, which leaves plain elapsed milliseconds.
                            Date endTime = formatter.parse("00:00:00");
                            long diff = startTime.getTime() - endTime.getTime();
                            duration = (int) (diff / 1000);
                        }
                    } catch (Exception e) {
                    }
                    this.result.width = duration;
                }
                if (mediaFile.primary.video != null) {
                    this.result.title = mediaFile.primary.video.text;
                }
                // Files are bucketed by MIME name: progressive video gets priority 1, JavaScript 3
                // and other video 2; anything else is ignored. Only one bucket is offered, tried
                // in the order mp4, script, video, so a single mp4 file beats any number of script
                // or other video files.
                if (mediaFile.primary.tracking != null && mediaFile.primary.tracking.mediaFiles != null && mediaFile.primary.tracking.mediaFiles.size() != 0) {
                    ArrayList<AdCandidate> mp4List = new ArrayList();
                    ArrayList<AdCandidate> scriptList = new ArrayList();
                    ArrayList<AdCandidate> videoList = new ArrayList();
                    for (AdCandidate item : mediaFile.primary.tracking.mediaFiles) {
                        Matcher matcherMP4 = mp4Pattern.matcher(item.name);
                        Matcher matcherJs = scriptPattern.matcher(item.name);
                        Matcher matcherAcd = videoPattern.matcher(item.name);
                        if (matcherMP4.matches()) {
                            item.priority = 1;
                            mp4List.add(item);
                        } else if (matcherJs.matches()) {
                            item.priority = 3;
                            scriptList.add(item);
                        } else if (matcherAcd.matches()) {
                            item.priority = 2;
                            videoList.add(item);
                        }
                    }
                    // The choice among the offered candidates is made by BestCandidateSelector
                    // according to requestClient.vastMediaFileChooseMethod.
                    BestCandidateSelector selector = new BestCandidateSelector(this.requestClient.vastMediaFileChooseMethod);
                    if (mp4List.size() > 0) {
                        for (AdCandidate screenCell : mp4List) {
                            selector.offer(screenCell);
                        }
                    } else if (scriptList.size() > 0) {
                        for (AdCandidate screenCell2 : scriptList) {
                            selector.offer(screenCell2);
                        }
                    } else if (videoList.size() > 0) {
                        for (AdCandidate screenCell3 : videoList) {
                            selector.offer(screenCell3);
                        }
                    }
                    AdCandidate playestCell = selector.best;
                    // The candidate's fields are copied across by position: width goes to
                    // duration, height to priority, and priority to height.
                    this.result.mediaType = playestCell.name;
                    this.result.imageUrl = playestCell.html;
                    this.result.duration = playestCell.width;
                    this.result.priority = playestCell.height;
                    this.result.height = playestCell.priority;
                }
            }
            // the last holder with a secondary block wins
            ItemList2 itemList = null;
            Iterator it2 = section.mediaFiles.iterator();
            while (it2.hasNext()) {
                ItemList2 list2 = ((AdHolder) it2.next()).secondary;
                if (list2 != null) {
                    itemList = list2;
                }
            }
            if (itemList != null && itemList.items != null && itemList.items.size() > 0) {
                // Only the first item in the block is used. Its link supplies the static resource
                // URL and the creative type, its creative supplies the HTML, and its extensions
                // supply the iframe resource.
                VastAdItem pair = (VastAdItem) itemList.items.get(0);
                this.result.format = new AdFormat();
                // width receives the item's sequence, and height receives its adIndex.
                this.result.format.width = pair.sequence;
                this.result.format.height = pair.adIndex;
                if (pair.link != null) {
                    this.result.format.staticResource = normalizeUrl(pair.link.uri);
                    this.result.format.creativeType = pair.link.text;
                }
                if (pair.creative != null) {
                    this.result.format.htmlResource = pair.creative.token;
                }
                if (pair.extensions != null) {
                    this.result.format.iFrameResource = pair.extensions.title;
                }
                AdFormat adPosition2 = this.result.format;
                // The click-through and one click tracking are always set. normalizeUrl returns ""
                // unchanged when their source is missing, so companionClickTrackings can hold an
                // empty string.
                String normalizeUrl = normalizeUrl(pair.mediaInfo != null ? pair.mediaInfo.label : "");
                adPosition2.companionClickThrough = normalizeUrl;
                ArrayList arrayList = this.result.format.companionClickTrackings;
                String str = "";
                if (pair.description != null) {
                    str = pair.description.url;
                }
                arrayList.add(normalizeUrl(str));
                if (pair.tracking != null) {
                    if (pair.tracking.items != null) {
                        for (StringPair element2 : pair.tracking.items) {
                            // Null items and empty keys are skipped. Keys are added as given,
                            // without passing through normalizeUrl.
                            if (!(element2 == null || TextUtils.isEmpty(element2.key))) {
                                this.result.format.creativeViewTrackings.add(element2.key);
                            }
                        }
                    }
                }
            }
        }
    }

    public final String normalizeUrl(String text) {
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
        } else {
            return text;
        }
        if (text.startsWith("//")) {
            return String.format("http:%s", new Object[]{text});
        }
        return text;
    }

    /**
     * Keeps entries whose adUnitId is empty, non-numeric or below 2, such as 0, 1, -5 or abc.
     * Values of 2 and above are skipped.
     */
    private boolean isUsefulAd(String adUnitStr) {
        if (TextUtils.isEmpty(adUnitStr)) {
            return true;
        }
        try {
            if (Integer.parseInt(adUnitStr) >= 2) {
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            return true;
        }
    }


    /**
     * Each non-null item becomes a ConfigEntry of its adId, description text and tracking value,
     * with absent parts passed as null. These URLs are not normalized.
     */
    public final void addTrackingEvents(AdSet events) {
        if (events != null && events.items != null) {
            for (AdItem event : events.items) {
                if (event != null) {
                    String displayUrl = event.adId;
                    String clickUrl = event.description != null ? event.description.text : null;
                    String trackUrl = event.tracking != null ? event.tracking.value : null;
                    this.result.items.add(new ConfigEntry(displayUrl, clickUrl, trackUrl));
                }
            }

        }
    }

    /**
     * A null list adds nothing. Each value is normalized and appended, so trackers from every
     * wrapper level accumulate in result.
     */
    public final void addImpressions(List<Name> impressionTrackers) {
        if (impressionTrackers != null) {
            for (Name value : impressionTrackers) {
                this.result.impressionUrls.add(normalizeUrl(value.value));
            }
        }
    }

    /**
     * Same accumulation as addImpressions, into result.clickUrls.
     */
    public final void addClickTrackings(List<Token> clickTrackings) {
        if (clickTrackings != null) {
            for (Token value : clickTrackings) {
                this.result.clickUrls.add(normalizeUrl(value.value));
            }
        }
    }

    /**
     * result, redirectCount and urlChain keep accumulating across calls, so using one instance for
     * a second tag would merge its data into the first tag's result.
     */
    public VastAdParser(String adTagUrl, AdConfig3 config, AdProperty requestClient) {
        this.adTagUrl = adTagUrl;
        this.config = config;
        this.requestClient = requestClient;
        this.result = new AdConfig4();
        this.parser = new VastParser();
        this.urlChain = new ArrayList();
    }
}
