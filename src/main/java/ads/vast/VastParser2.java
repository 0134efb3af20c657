/*
 * Turns a VAST XML string into one AdConfig4 by walking the DOM, and follows wrapper ads by
 * downloading and parsing the next response. parseVast visits each top-level-eligible Ad element
 * in order. From an InLine it picks one media file through findAdCandidates and pickLinearAd, then
 * fills tracker lists, duration, companion and verifications and returns at once. From a Wrapper
 * it fetches VASTAdTagURI and calls itself on the result, then merges the wrapper's click
 * trackers, linear trackers and companion into the returned config. Every recursion shares the
 * instance's wrapperDepth counter and wrapperResponses list, and failures notify error URLs
 * through reportError.
 */
package ads.vast;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtils;

import com.belvivia.ads.format.AdProperty;
import com.belvivia.ads.format.MacroKey;
import com.belvivia.ads.format.VastErrorCode;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses VAST XML responses into {@link AdConfig4} objects, following wrapper ads.
 */
public class VastParser2 {

    /**
     * Counts wrapper downloads made by this instance. This class only ever increments it, just
     * before each fetch, so sibling wrappers and nested ones share one budget. Because it is above
     * zero inside any fetched response, it also makes an empty nested response report
     * NO_ADS_VAST_RESPONSE instead of UNDEFINED_ERROR.
     */
    public int wrapperDepth = 0;

    public String requestTag;
    /**
     * Read only for getWrapperLimit, so it must be non-null once a Wrapper with a VASTAdTagURI is
     * reached.
     */
    public AdConfig3 wrapperPolicy;
    /**
     * Its vastMediaFileChooseMethod configures the candidate selector, so it must be non-null by
     * the time any InLine Linear creative is ranked.
     */
    public AdProperty settings;
    /**
     * List containing xml responses from wrapper calls
     */
    public List<String> wrapperResponses;

    /**
     * wrapperResponses starts empty and receives each downloaded wrapper body in fetch order,
     * outermost first.
     */
    public VastParser2(String requestTag, AdConfig3 wrapperPolicy, AdProperty settings) {
        this.requestTag = requestTag;
        this.wrapperPolicy = wrapperPolicy;
        this.settings = settings;
        wrapperResponses = new ArrayList<>();
    }

    /**
     * Returns the config built from the first Ad that yields a usable creative, or null.
     * errorTrimmerTrackers are the error URLs inherited from enclosing wrappers (empty at the top
     * level). They are copied into every per-ad error list, so a failure deep in a wrapper chain
     * notifies every level above it.
     */
    @Nullable
    public final AdConfig4 parseVast(@NonNull final String vastXml, @NonNull List<String> errorTrimmerTrackers) {
        AppUtils.requireNonNullWithMessage(vastXml, "vastXml cannot be null");
        AppUtils.requireNonNullWithMessage(errorTrimmerTrackers, "errorTrackers cannot be null");

        Document xml;
        try {
            AppUtils.requireNonNullWithMessage(vastXml, "xmlString cannot be null");
            // Strip the XML declaration before parsing
            String body = vastXml.replaceFirst("<\\?.*\\?>", "");
            // Coalescing folds CDATA sections into the surrounding text, so an element whose URL
            // is wrapped in CDATA reads back as a single trimmed string.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setCoalescing(true);
            try {
                // Turning off external general and parameter entities keeps the parser from
                // loading entity content declared outside the response string.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // Not every parser supports these features
            }
            xml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
        } catch (Exception e) {
            // The document's own Error URLs cannot be read from unparsable XML, so only the
            // inherited trackers receive XML_PARSING_ERROR, and nothing further is tried.
            reportError(VastErrorCode.XML_PARSING_ERROR, errorTrimmerTrackers);
            return null;
        }

        boolean hasErrors = false;

        // Grab all creatives in VAST response
        List<NodeHolder> vastCreatives = new ArrayList<>();
        if (xml != null) {
            // getElementsByTagName searches the whole tree in document order, so Ad elements are
            // collected wherever they sit.
            final NodeList nodes = xml.getElementsByTagName("Ad");
            if (nodes != null) {
                for (int i = 0; i < nodes.getLength(); ++i) {
                    final Node n = nodes.item(i);
                    if (null == n) {
                        continue;
                    }
                    NodeHolder managerFormat = new NodeHolder(n);
                    vastCreatives.add(managerFormat);
                }
            }
        }
        List<String> errorTrackers = new ArrayList<>();
        if (xml != null) {
            List<String> urls = new ArrayList<>();
            // Error elements are also gathered from anywhere, including those inside InLine and
            // Wrapper. This list is used only for the no-ads case below; the per-ad lists are
            // built separately.
            final NodeList nodes = xml.getElementsByTagName("Error");
            if (nodes != null) {
                for (int i = 0; i < nodes.getLength(); ++i) {
                    Node n = nodes.item(i);
                    if (null == n) {
                        continue;
                    }
                    if (!AppUtils.matchesAttribute(n, null, null)) {
                        continue;
                    }
                    String val = AppUtils.getNodeTextTrimmed(n);
                    if (null != val) {
                        urls.add(val);
                    }
                }
            }
            errorTrackers.addAll(urls);
        }
        // Reports only when there is no Ad and at least one Error URL. For example, a fetched
        // wrapper target holding just an Error element fires NO_ADS_VAST_RESPONSE to that URL,
        // while the same top-level response fires UNDEFINED_ERROR. A response with neither Ads nor
        // Errors reports nothing and falls through to return null.
        if (vastCreatives.isEmpty() && errorTrackers.size() > 0) {
            VastErrorCode ec = wrapperDepth > 0 ? VastErrorCode.NO_ADS_VAST_RESPONSE : VastErrorCode.UNDEFINED_ERROR;
            reportError(ec, errorTrackers);
            hasErrors = true;
        }
        if (hasErrors) {
            return null;
        }

        // Ads are tried in order; the first that produces a config ends the whole parse.
        for (NodeHolder m : vastCreatives) {
            boolean shouldProcess;
            final var sequenceValue = AppUtils.getAttributeValue(m.node, "sequence");
            // A missing, empty or non-numeric sequence is processed. A numeric one is processed
            // only below 2, so "1" or "0" passes and "2" or higher is skipped, which keeps
            // standalone ads and the first ad of a pod.
            if (TextUtils.isEmpty(sequenceValue)) {
                shouldProcess = true;
            } else {
                int sequence;
                try {
                    sequence = Integer.parseInt(sequenceValue);
                    shouldProcess = sequence < 2;
                } catch (NumberFormatException e) {
                    // Sequence is not a valid number, process the element anyway
                    shouldProcess = true;
                }
            }
            if (!shouldProcess) {
                continue;
            }

            VastAdBase inline = null;

            Node ln = AppUtils.selectFirstNode(m.node, "InLine");

            if (ln != null) {
                inline = new XmlNodeWrapper2(ln);
            }

            if (inline != null) {
                AppUtils.requireNonNull(inline);
                // Holds the inherited error URLs followed by this InLine's own error trackers. The
                // same list seeds each config's impressionUrls and receives FILE_NOT_FOUND when no
                // creative yields a media file.
                final List<String> impressions = new ArrayList<>(errorTrimmerTrackers);
                impressions.addAll(inline.getErrorTrackers());
                List<NodeHolder> linears = new ArrayList<>();
                Node creativesNode = AppUtils.selectFirstNode(inline.node, "Creatives");
                if (creativesNode != null) {
                    List<Node> creativeNodes = AppUtils.selectNodes(creativesNode, "Creative");
                    if (creativeNodes != null) {
                        for (Node crn : creativeNodes) {
                            if (crn != null) {
                                linears.add(new NodeHolder(crn));
                            }
                        }
                    }
                }

                // Creatives without a Linear child are skipped, and so are those whose media files
                // give no candidate. The first Linear creative with a chosen candidate returns, so
                // later creatives are never read.
                for (NodeHolder creative : linears) {
                    if (creative == null) {
                        continue;
                    }

                    TrackingUrlExtractor mn = null;
                    Node linearNode = AppUtils.selectFirstNode(creative.node, "Linear");
                    if (linearNode != null) {
                        mn = new TrackingUrlExtractor(linearNode);
                    }

                    if (mn == null) {
                        continue;
                    }

                    // Process linear ad
                    List<MediaNode> mediaNodes = new ArrayList<>();
                    Node mediaNode = AppUtils.selectFirstNode(mn.node, "MediaFiles");
                    if (mediaNode != null) {
                        List<Node> mediaFileNodes = AppUtils.selectNodes(mediaNode, "MediaFile");
                        if (mediaFileNodes != null) {
                            for (Node mfn : mediaFileNodes) {
                                if (mfn != null) {
                                    mediaNodes.add(new MediaNode(mfn));
                                }
                            }
                        }
                    }
                    // findAdCandidates returns a single type group, so the selector only ranks
                    // files within the best available group.
                    List<AdCandidate> candidates = findAdCandidates(mediaNodes);
                    AdCandidate best = pickLinearAd(candidates);
                    if (null == best) {
                        continue;
                    }
                    AdConfig4 vastConfig;
                    vastConfig = new AdConfig4();
                    vastConfig.impressionUrls.addAll(impressions);

                    String universalAdId = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(creative.node, "UniversalAdId"));
                    // A missing or empty UniversalAdId, or idRegistry attribute, is recorded as
                    // "unknown" and not as null.
                    vastConfig.universalAdIdValue = (TextUtils.isEmpty(universalAdId)) ? "unknown" : universalAdId;
                    String idRegistry = AppUtils.getAttributeValue(AppUtils.selectFirstNode(creative.node, "UniversalAdId"), "idRegistry");
                    vastConfig.universalAdIdRegistry = (!TextUtils.isEmpty(idRegistry)) ? idRegistry : "unknown";
                    vastConfig.trackUrl = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(inline.node, "AdServingId"));
                    vastConfig.imageUrl = best.html;
                    vastConfig.mediaType = best.name;
                    vastConfig.duration = best.width;
                    vastConfig.priority = best.height;
                    vastConfig.height = best.priority;

                    // Runs before any enclosing wrapper adds its trackers, so each event's list
                    // starts with the inline URLs and outer wrappers' URLs follow.
                    addLinearTrackers(mn, vastConfig);

                    Node nodeVideoClick = AppUtils.selectFirstNode(mn.node, "VideoClicks");
                    String clickUrl =
                            nodeVideoClick == null ? null : AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(nodeVideoClick, "ClickThrough"));
                    vastConfig.landingUrl = clickUrl;
                    vastConfig.clickUrls.addAll(inline.getClickTrackers());

                    // Everything in this block is optional enrichment. An exception stops the
                    // remaining steps, but the config is still returned with whatever was filled
                    // so far.
                    try {

                        final Node nodeValue = AppUtils.selectFirstNode(mn.node, "Duration");
                        String durationVal = AppUtils.getNodeTextTrimmed(nodeValue);
                        // Falls back to 15 seconds when the Duration text is absent or has no
                        // HH:MM:SS part.
                        vastConfig.width = parseDurationSeconds(durationVal);

                        final Node creativeAdIdNode = AppUtils.selectFirstNode(mn.node, "AdParameters");
                        String creativeAdIdVal = AppUtils.getNodeTextTrimmed(creativeAdIdNode);
                        vastConfig.title = creativeAdIdVal;

                        // Select companion banner
                        vastConfig.format = parseCompanionAd(inline.getCompanions());

                        List<NodeHolder> verifications = new ArrayList<>();
                        Node verificationsNode = AppUtils.selectFirstNode(inline.node, "AdVerifications");
                        if (verificationsNode != null) {
                            List<Node> verificationNodes = AppUtils.selectNodes(verificationsNode, "Verification");
                            if (verificationNodes != null) {
                                for (Node vn : verificationNodes) {
                                    if (vn != null) {
                                        verifications.add(new NodeHolder(vn));
                                    }
                                }
                            }
                        }
                        // Appends each Verification with a script URL to the config's items and
                        // tags.
                        addVerifications(verifications, vastConfig);

                        // Look up the first interactive creative file
                        List<InteractiveNodeHolder> iNodes = new ArrayList<>();
                        Node iMediaNode = AppUtils.selectFirstNode(mn.node, "MediaFiles");
                        if (iMediaNode != null) {
                            List<Node> iNodeList = AppUtils.selectNodes(iMediaNode, "InteractiveCreativeFile");
                            if (iNodeList != null) {
                                for (Node vn : iNodeList) {
                                    if (vn != null) {
                                        iNodes.add(new InteractiveNodeHolder(vn));
                                    }
                                }
                            }
                        }
                        final List<InteractiveNodeHolder> interactiveAds;
                        AppUtils.requireNonNull(interactiveAds = iNodes);
                        AppUtils.requireNonNull(vastConfig);
                        for (InteractiveNodeHolder ia : interactiveAds) {
                            if (null == ia || TextUtils.isEmpty(AppUtils.getNodeTextTrimmed(ia.node))) {
                                continue;
                            }
                            AppUtils.getAttributeValue(ia.node, "type");
                            break;
                        }
                    } catch (Exception ex) {
                    }

                    // Returning inside the creative loop means the FILE_NOT_FOUND report below
                    // happens only when no creative produced a config.
                    return vastConfig;
                }
                // Unable to find an ad for given parameters
                reportError(VastErrorCode.FILE_NOT_FOUND, impressions);
            }

            // Reached when the Ad has no InLine or its InLine gave no config, so an Ad holding
            // both elements still has its Wrapper tried.
            VastAdBase wrapper = null;
            Node xw = AppUtils.selectFirstNode(m.node, "Wrapper");

            if (xw != null) {
                wrapper = new XmlNodeWrapper2(xw);
            }

            if (null != wrapper) {
                // Built the same way as the inline list, so the nested parse inherits this
                // wrapper's Error URLs on top of all outer ones.
                final List<String> impressions = new ArrayList<>(errorTrimmerTrackers);
                impressions.addAll(wrapper.getErrorTrackers());

                // Get url to vast wrapped response
                String wurl = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(wrapper.node, "VASTAdTagURI"));
                String wxml = null;

                // Without a VASTAdTagURI nothing is fetched and this Ad yields nothing.
                if (null == wurl) {
                    reportError(VastErrorCode.GENERAL_WRAPPER_ERROR, impressions);
                } else if (wrapperDepth > wrapperPolicy.getWrapperLimit()) {
                    reportError(VastErrorCode.WRAPPER_LIMIT_REACHED, impressions);
                } else {
                    // The check above compares the depth before it is incremented. With a limit of
                    // 5, depths 0 through 5 each fetch, which gives six downloads, and the seventh
                    // attempt at depth 6 reports WRAPPER_LIMIT_REACHED. Incrementing before the
                    // call lets the nested parseVast see the deeper depth.
                    try {
                        wrapperDepth++;
                        // Get wrapped vast response and create config object
                        wxml = HttpUtil.getString(wurl, null);
                        wrapperResponses.add(wxml);
                    } catch (Exception ex) {
                        reportError(VastErrorCode.WRAPPER_TIMEOUT, impressions);
                    }
                }

                if (null != wxml) {
                    // A null result from the nested response lets the loop move on to the next Ad
                    // in this document.
                    AdConfig4 ret = parseVast(wxml, impressions);
                    if (null != ret) {
                        // Add click trackers from the wrapper to the unwrapped vast config
                        ret.clickUrls.addAll(wrapper.getClickTrackers());

                        // Process trackings
                        List<TrackingUrlExtractor> linears = new ArrayList<>();
                        Node creativesNode = AppUtils.selectFirstNode(wrapper.node, "Creatives");
                        if (creativesNode != null) {
                            List<Node> creativeNodes = AppUtils.selectNodes(creativesNode, "Creative");
                            if (creativeNodes != null) {
                                for (Node crn : creativeNodes) {
                                    Node linearNode = AppUtils.selectFirstNode(crn, "Linear");
                                    if (linearNode != null) {
                                        linears.add(new TrackingUrlExtractor(linearNode));
                                    }
                                }
                            }
                        }
                        // addLinearTrackers appends to the existing per-event lists, so in a chain
                        // inline then wrapper1 then wrapper2, each event lists the innermost URLs
                        // first.
                        for (TrackingUrlExtractor linear : linears) {
                            addLinearTrackers(linear, ret);
                        }

                        // Process companion ad
                        if (null == ret.format || !ret.format.isValid()) {
                            ret.format = parseCompanionAd(wrapper.getCompanions());
                        }
                        return ret;
                    }
                }
            }
        }
        // Reached when no Ad produced a config; any failures were already reported above.
        return null;
    }

    /**
     * Expands the ERRORCODE macro into each tracker URL when a code is given, and fires them.
     * Exceptions are swallowed so that reporting an error never aborts parsing.
     */
    public final void reportError(VastErrorCode code, List<String> trackers) {
        try {
            TrackingUrlMacros reporter = new TrackingUrlMacros(trackers);
            if (null != code)
                reporter.macroValues.put(MacroKey.ERRORCODE, code.getCode());
            reporter.fireTrackers();
        } catch (Exception ignored) {
            // while reporting errors just ignore if request is faulty
        }
    }

    /**
     * Returns the elapsed seconds of the first HH:MM:SS group, or 15. For example, "00:01:30.000"
     * matches, group 1 is "00:01:30", and subtracting the parse of "00:00:00" made by the same
     * formatter gives 90000 ms, which is 90 seconds. Null, "90" or "1:30" (single-digit hour) do
     * not match, and any parse exception also leaves 15.
     */
    public final int parseDurationSeconds(String hms) {
        int ret = 15;
        if (hms != null) {
            try {
                // matches() must cover the whole string, so the lazy wildcards on both sides
                // absorb any text around the first two-digit time group.
                Pattern r = Pattern.compile(".*?(\\d{2}:\\d{2}:\\d{2}).*?");
                Matcher m = r.matcher(hms);
                if (m.matches()) {
                    String dur = m.group(1);
                    SimpleDateFormat d = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    Date value = d.parse(dur);
                    Date value0 = d.parse("00:00:00");
                    long diff = (value.getTime() - value0.getTime()) / 1000;
                    ret = (int) diff;
                }
            } catch (Exception ex) {
            }
        }
        return ret;
    }

    /**
     * Collects the usable media files, grouped by type, and returns the first non-empty group.
     */
    private List<AdCandidate> findAdCandidates(@NonNull List<MediaNode> managers) {
        // Keeps a media file only if width and height are both positive and type and URL text are
        // non-empty; files failing any test, or matching none of the three type patterns, are
        // dropped.
        AppUtils.requireNonNullWithMessage(managers, "managers cannot be null");

        List<AdCandidate> mp4Ads = new ArrayList<>();
        List<AdCandidate> scriptAds = new ArrayList<>();
        List<AdCandidate> videoAds = new ArrayList<>();

        managers.forEach((managerFormat) -> {
            if (null == managerFormat) {
                return;
            }

            Integer width = AppUtils.getIntAttribute(managerFormat.node, "width");
            Integer height = AppUtils.getIntAttribute(managerFormat.node, "height");
            String type = AppUtils.getAttributeValue(managerFormat.node, "type");
            String s = AppUtils.getNodeTextTrimmed(managerFormat.node);
            if (null != width && width > 0 && null != height && height > 0 && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(s)) {
                AdCandidate ac = new AdCandidate();
                ac.width = width;
                ac.height = height;
                ac.name = type;
                ac.html = s;

                // Pattern checks run in this order, so a type matching several patterns lands only
                // in the first group it matches.
                if (matches(type, VastAdParser.mp4Pattern)) {
                    ac.priority = 1;
                    mp4Ads.add(ac);
                } else if (matches(type, VastAdParser.scriptPattern)) {
                    ac.priority = 3;
                    scriptAds.add(ac);
                } else if (matches(type, VastAdParser.videoPattern)) {
                    ac.priority = 2;
                    videoAds.add(ac);
                }
            }
        });

        // Groups are returned in the order mp4, script, video, which differs from the priority
        // numbers 1, 3, 2. For example, files with one script type and one video type return just
        // the script candidate. When no file qualifies, the empty video list is returned and the
        // caller gets no pick.
        if (mp4Ads.size() > 0) {
            return mp4Ads;
        } else if (scriptAds.size() > 0) {
            return scriptAds;
        }
        return videoAds;
    }

    private boolean matches(CharSequence value, Pattern p) {
        // Uses a full match, so a pattern must account for the entire type string, including any
        // parameters after the media type.
        java.util.regex.Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * Offers the candidates to a {@link BestCandidateSelector} built from the settings and returns
     * its pick.
     */
    private AdCandidate pickLinearAd(List<AdCandidate> ads) {
        // Every candidate is offered in list order, and the caller treats a null pick as no usable
        // media file for that creative.
        BestCandidateSelector selector = new BestCandidateSelector(settings.vastMediaFileChooseMethod);
        ads.forEach((a) -> {
            selector.offer(a);
        });
        return selector.best;
    }

    /**
     * Select the first valid companion ad to show along with the video ad.
     *
     * @param companions companion nodes to parse
     */
    @Nullable
    public final AdFormat parseCompanionAd(@NonNull List<CompanionNode> companions) {
        // Returns the first companion with positive width and height whose AdFormat passes
        // isValid, or null when none does. Trackers are read only for that winner.
        AppUtils.requireNonNullWithMessage(companions, "managers cannot be null");

        AdFormat adFormat = null;
        for (CompanionNode managerFormat : companions) {
            if (null == managerFormat) {
                continue;
            }

            Integer width = AppUtils.getIntAttribute(managerFormat.node, "width");
            Integer height = AppUtils.getIntAttribute(managerFormat.node, "height");
            // A companion with a missing or non-positive width or height is skipped before any
            // resource is read.
            if (null == width || width <= 0 || null == height || height <= 0) {
                continue;
            }

            AdFormat adFormat0 = new AdFormat();
            adFormat0.width = width;
            adFormat0.height = height;

            String staticUrl = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(managerFormat.node, "StaticResource"));
            String creativeType = AppUtils.getAttributeValue(AppUtils.selectFirstNode(managerFormat.node, "StaticResource"), "creativeType");
            adFormat0.staticResource = staticUrl;
            adFormat0.creativeType = creativeType;

            adFormat0.htmlResource = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(managerFormat.node, "HTMLResource"));
            adFormat0.iFrameResource = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(managerFormat.node, "IFrameResource"));

            // isValid is judged from the static, HTML and iframe resources set just above; the
            // click-through and tracking lists are filled only after it passes.
            if (adFormat0.isValid()) {
                adFormat0.companionClickThrough = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(managerFormat.node, "CompanionClickThrough"));
                ArrayList<String> clickTracker = adFormat0.companionClickTrackings;
                List<String> companionCreativeView0 = new ArrayList<>();
                // Collects the text of every CompanionClickTracking element, dropping empty ones,
                // and appends it to the AdFormat's own list.
                List<Node> tnodes5 = AppUtils.selectNodes(managerFormat.node, "CompanionClickTracking");
                if (tnodes5 != null) {
                    for (Node n : tnodes5) {
                        String nt = AppUtils.getNodeTextTrimmed(n);
                        if (!TextUtils.isEmpty(nt)) {
                            companionCreativeView0.add(nt);
                        }
                    }
                }
                clickTracker.addAll(companionCreativeView0);
                ArrayList<String> companionCreativeViews = adFormat0.creativeViewTrackings;
                List<String> companionCreativeView = new ArrayList<>();
                Node trackingEvent = AppUtils.selectFirstNode(managerFormat.node, "TrackingEvents");
                if (trackingEvent != null) {
                    List<String> eventTypes = Collections.singletonList("creativeView");
                    // Keeps only Tracking elements for the creativeView event; other companion
                    // events are not collected.
                    List<Node> tnodes = AppUtils.selectChildNodes(trackingEvent, "Tracking", "event", eventTypes);
                    if (tnodes != null) {
                        for (Node n : tnodes) {
                            String nt = AppUtils.getNodeTextTrimmed(n);
                            if (!TextUtils.isEmpty(nt)) {
                                companionCreativeView.add(nt);
                            }
                        }
                    }
                }
                companionCreativeViews.addAll(companionCreativeView);
                adFormat = adFormat0;
                break;
            }
        }
        return adFormat;
    }

    /**
     * Each Verification needs non-empty JavaScriptResource text, or it is skipped along with its
     * trackers. vendor and VerificationParameters may be null. Entries go to items in document
     * order, and the verificationNotExecuted URLs of all verifications are flattened into the
     * single tags list, with no link kept to their source entry.
     */
    public final void addVerifications(List<NodeHolder> verifications, AdConfig4 vastConfig) {
        AppUtils.requireNonNull(verifications);
        AppUtils.requireNonNull(vastConfig);
        for (NodeHolder adv : verifications) {
            if (null == adv) {
                continue;
            }
            String javaScriptResource = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(adv.node, "JavaScriptResource"));
            if (TextUtils.isEmpty(javaScriptResource)) {
                continue;
            }
            String vendor = AppUtils.getAttributeValue(adv.node, "vendor");
            String parameters = AppUtils.getNodeTextTrimmed(AppUtils.selectFirstNode(adv.node, "VerificationParameters"));
            // Create a Verification entry
            ConfigEntry valOpt = new ConfigEntry(vendor, javaScriptResource, parameters);
            vastConfig.items.add(valOpt);

            // Collect "verificationNotExecuted" tracking urls
            final List<String> tags = vastConfig.tags;
            List<String> verificationNotExecuted = new ArrayList<>();
            Node trackingEvent = AppUtils.selectFirstNode(adv.node, "TrackingEvents");
            if (trackingEvent != null) {
                List<Node> tnodes = AppUtils.selectChildNodes(trackingEvent, "Tracking", "event",
                        Collections.singletonList("verificationNotExecuted"));
                if (tnodes != null) {
                    for (Node n : tnodes) {
                        String nt = AppUtils.getNodeTextTrimmed(n);
                        if (!TextUtils.isEmpty(nt)) {
                            verificationNotExecuted.add(nt);
                        }
                    }
                }
            }
            tags.addAll(verificationNotExecuted);
        }
    }

    /**
     * Collect tracking urls from Linear ad
     */
    public final void addLinearTrackers(@NonNull TrackingUrlExtractor linearXmlManager, @NonNull AdConfig4 vastConfig) {
        AppUtils.requireNonNullWithMessage(linearXmlManager, "linearXmlManager cannot be null");
        AppUtils.requireNonNullWithMessage(vastConfig, "vastConfig cannot be null");

        // Sized for the ten event names, so filling it never needs a resize.
        HashMap<String, ArrayList<String>> trackings = new HashMap<>(10);
        trackings.put("loaded", linearXmlManager.getTrackingUrls("loaded"));
        trackings.put("creativeView", linearXmlManager.getTrackingUrls("creativeView"));
        trackings.put("start", linearXmlManager.getTrackingUrls("start"));
        trackings.put("firstQuartile", linearXmlManager.getTrackingUrls("firstQuartile"));
        trackings.put("midpoint", linearXmlManager.getTrackingUrls("midpoint"));
        trackings.put("thirdQuartile", linearXmlManager.getTrackingUrls("thirdQuartile"));
        trackings.put("complete", linearXmlManager.getTrackingUrls("complete"));
        trackings.put("pause", linearXmlManager.getTrackingUrls("pause"));
        trackings.put("mute", linearXmlManager.getTrackingUrls("mute"));
        trackings.put("unmute", linearXmlManager.getTrackingUrls("unmute"));

        // Events with no URLs add no key to extras. Since each key is handled on its own, the
        // map's iteration order does not affect the result.
        trackings.keySet().forEach((linearType) -> {
            ArrayList<String> trackers = trackings.get(linearType);
            if (null == trackers || trackers.isEmpty()) {
                return;
            }
            ArrayList<String> linearTrackers;
            // An existing list for the event is extended in place; for example, a "start" list of
            // [a] merged with [b] becomes [a, b].
            if (null == (linearTrackers = vastConfig.extras.get(linearType))) {
                linearTrackers = new ArrayList<>();
            }
            linearTrackers.addAll(trackers);
            vastConfig.extras.put(linearType, linearTrackers);
        });

        final ArrayList<String> videoClickTrackers = vastConfig.clickTrackingUrls;

        List<String> clickTrackings = new ArrayList<>();
        final Node trackingClick = AppUtils.selectFirstNode(linearXmlManager.node, "VideoClicks");
        if (trackingClick != null) {
            // Empty ClickTracking text is dropped; the ClickThrough landing URL is read separately
            // by parseVast.
            List<Node> tnodes = AppUtils.selectNodes(trackingClick, "ClickTracking");
            if (tnodes != null) {
                for (Node n : tnodes) {
                    String nt = AppUtils.getNodeTextTrimmed(n);
                    if (!TextUtils.isEmpty(nt)) {
                        clickTrackings.add(nt);
                    }
                }
            }
        }
        videoClickTrackers.addAll(clickTrackings);
    }
}
