/*
 * Builds a ZList of AdSession entries from a VAST XML string with an Android pull parser. parse
 * feeds each event to one of three handlers: onStartTag puts a fresh holder for the element into a
 * field, onTextRead stores trimmed text in the holder of the innermost open tag taken from
 * tagStack, and onEndTag links the finished holder to its parent. So a Creative goes into
 * Creatives, Creatives into InLine or Wrapper, and each Ad into vast.entries. All state lives in
 * instance fields shared by the handlers, and parse resets only tagStack, so holders from an
 * earlier call stay until they are overwritten.
 */
package ads.vast;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastParser {

    /**
     * Names of the open elements, innermost on top; text is routed by peek, and each end tag pops
     * one.
     */
    public Stack<String> tagStack;

    // 根节点
    public ZList vast;
    // 广告节点
    public AdSession ad;
    /**
     * Non-null only between the Wrapper start and end tags, and inLine likewise for InLine, which
     * is how onEndTag picks where children go.
     */
    public VastMediaCreative wrapper;
    public AdResponse3 inLine;
    public NoOpAdHolder adSystem;
    public NoOpAdHolder adTitle;
    public Tag vastAdTagUri;
    public NoOpAdBuilder description;
    public Name error;
    public Token impression;
    public AdMediaFiles creatives;

    //Creative节点
    public AdHolder creative;
    // Linear节点
    public AdBundle linear;
    public Title duration;
    //Linear节点
    public AdTextHolder adParameters;
    // Linear -> MediaFiles节点
    public AdCandidate mediaFile;
    public ItemList2 companionAds;
    public ItemList trackingEvents;
    public AdSet adVerifications;
    public AdItem verification;
    public VideoClicks videoClicks;
    public StringPair tracking;
    public Label clickThrough;
    public AdTextHolder clickTracking;
    public MediaFileList mediaFiles;
    public VastAdItem companion;
    public Token2 htmlResource;
    public VastLink staticResource;
    public TitleHolder iframeResource;
    public LabelHolder companionClickThrough;
    public UrlHolder companionClickTracking;


    public ZList parse(String vastXml) throws XmlPullParserException, IOException {
        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // encoding given to setInput.
        InputStream xmlInput = new ByteArrayInputStream(vastXml.getBytes());
        tagStack = new Stack<String>();

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xmlInput, "utf-8");
        // The loop begins on START_DOCUMENT, which the switch ignores along with any other event
        // type, and stops at END_DOCUMENT.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    onStartTag(parser);
                    break;
                // next() reports CDATA sections as TEXT and joins adjacent text, so a
                // CDATA-wrapped value arrives here as one string.
                case XmlPullParser.TEXT:
                    String text = parser.getText();
                    // Trimming strips layout whitespace, so " abc " becomes "abc"; whitespace
                    // between tags becomes an empty string that is still passed on.
                    if (!TextUtils.isEmpty(text)) {
                        text = text.trim();
                    }

                    // After an end tag pops, peek names the parent, so whitespace between siblings
                    // goes to the parent tag, and onTextRead handles no container tag.
                    String currentTag = tagStack.peek();
                    onTextRead(text, currentTag);
                    break;
                case XmlPullParser.END_TAG:
                    String endTag = parser.getName();
                    onEndTag(endTag);
                    tagStack.pop();
                    break;
            }
        }

        // Null when the input had no VAST element.
        return vast;
    }

    /**
     * Each start tag replaces its field with a new holder, so sibling elements such as two
     * Impression tags get separate objects; nothing is linked to a parent until onEndTag.
     */
    private void onStartTag(XmlPullParser parser) {
        String tag = parser.getName();
        tagStack.push(tag);

        String.format("onStartTag:%s", tag);

        if ("VAST".equals(tag)) {
            vast = new ZList();
            // Created here so that each closing Ad can be appended.
            vast.entries = new ArrayList<>();
        } else if ("Ad".equals(tag)) {
            ad = new AdSession();
        } else if ("InLine".equals(tag)) {
            inLine = new AdResponse3();
            // As onEndTag fills them, impressionTrackers collects Error holders and events
            // collects Impression tokens; both lists exist before any child closes.
            inLine.impressionTrackers = new ArrayList<>();
            inLine.events = new ArrayList<Token>();
        } else if ("Wrapper".equals(tag)) {
            wrapper = new VastMediaCreative();
            wrapper.impressionTrackers = new ArrayList<>();
            wrapper.events = new ArrayList<Token>();
        } else if ("AdSystem".equals(tag)) {
            adSystem = new NoOpAdHolder();
        } else if ("AdTitle".equals(tag)) {
            adTitle = new NoOpAdHolder();
        } else if ("VASTAdTagURI".equals(tag)) {
            vastAdTagUri = new Tag();
        } else if ("Impression".equals(tag)) {
            impression = new Token();
        } else if ("Description".equals(tag)) {
            description = new NoOpAdBuilder();
        } else if ("Error".equals(tag)) {
            error = new Name();
        } else if ("Creatives".equals(tag)) {
            creatives = new AdMediaFiles();
            creatives.mediaFiles = new ArrayList<AdHolder>();
        } else if ("Creative".equals(tag)) {
            creative = new AdHolder();
        } else if ("Linear".equals(tag)) {
            linear = new AdBundle();
        } else if ("Duration".equals(tag)) {
            duration = new Title();
        } else if ("AdParameters".equals(tag)) {
            adParameters = new AdTextHolder();
        } else if ("AdVerifications".equals(tag)) {
            adVerifications = new AdSet();
            adVerifications.items = new ArrayList<AdItem>();
        } else if ("Verification".equals(tag)) {
            verification = new AdItem();
            // The vendor attribute is kept in adId.
            verification.adId = parser.getAttributeValue(null, "vendor");
        } else if ("JavaScriptResource".equals(tag)) {
            AdTextBlock jsResource = new AdTextBlock();

            parser.getAttributeValue(null, "apiFramework");
            parser.getAttributeValue(null, "browserOptional");

            // Linked only inside a Verification; the element text is filled in later by onTextRead
            // through verification.description.
            if (verification != null) {
                verification.description = jsResource;
            }
        } else if ("ExecutableResource".equals(tag)) {
            VastParserHelper executableResource = new VastParserHelper();

            parser.getAttributeValue(null, "apiFramework");
            parser.getAttributeValue(null, "language");


            if (verification != null) {
                verification.media = executableResource;
            }
        } else if ("VerificationParameters".equals(tag)) {
            if (verification != null) {
                verification.tracking = new Tag2();
            }
        } else if ("TrackingEvents".equals(tag)) {
            trackingEvents = new ItemList();
            trackingEvents.items = new ArrayList<StringPair>();
        } else if ("Tracking".equals(tag)) {
            tracking = new StringPair();

            // The event attribute goes into value, while onTextRead puts the element text, the
            // tracking URL, into key.
            tracking.value = parser.getAttributeValue(null, "event");
        } else if ("VideoClicks".equals(tag)) {
            videoClicks = new VideoClicks();
            videoClicks.clickTrackings = new ArrayList<AdTextHolder>();
        } else if ("ClickThrough".equals(tag)) {
            clickThrough = new Label();
        } else if ("ClickTracking".equals(tag)) {
            clickTracking = new AdTextHolder();
        } else if ("MediaFiles".equals(tag)) {
            mediaFiles = new MediaFileList();
            mediaFiles.mediaFiles = new ArrayList<AdCandidate>();
        } else if ("MediaFile".equals(tag)) {
            mediaFile = new AdCandidate();
            // A missing or non-numeric size makes parseInt throw NumberFormatException, which is
            // swallowed: width="640" height="x" keeps width 640 and leaves height at its initial
            // value.
            try {
                mediaFile.width = Integer.parseInt(parser.getAttributeValue(null, "width"));
                mediaFile.height = Integer.parseInt(parser.getAttributeValue(null, "height"));
            } catch (Exception e) {
            }
            // The type attribute is kept in name; the file URL text goes into html.
            mediaFile.name = parser.getAttributeValue(null, "type");
        } else if ("CompanionAds".equals(tag)) {
            companionAds = new ItemList2();
            companionAds.items = new ArrayList<VastAdItem>();
        } else if ("Companion".equals(tag)) {
            companion = new VastAdItem();

            // Companion width goes into adIndex and height into sequence; a parse failure is
            // printed and skipped, and id is read either way.
            try {
                companion.adIndex = Integer.parseInt(parser.getAttributeValue(null, "width"));
                companion.sequence = Integer.parseInt(parser.getAttributeValue(null, "height"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            companion.adId = parser.getAttributeValue(null, "id");
        } else if ("HTMLResource".equals(tag)) {
            htmlResource = new Token2();
        } else if ("StaticResource".equals(tag)) {
            staticResource = new VastLink();

            // creativeType is kept in text; the resource URL text goes into uri.
            staticResource.text = parser.getAttributeValue(null, "creativeType");
        } else if ("IFrameResource".equals(tag)) {
            iframeResource = new TitleHolder();
        } else if ("CompanionClickThrough".equals(tag)) {
            companionClickThrough = new LabelHolder();
        } else if ("CompanionClickTracking".equals(tag)) {
            companionClickTracking = new UrlHolder();
        }
    }

    /**
     * Stores trimmed text in the holder created for the innermost open tag; the null checks cover
     * holders not yet created or already reset by an end tag.
     */
    private void onTextRead(String text, String tag) {
        String.format("onTextRead:%s,currentTag:%s", text, tag);
        if ("AdSystem".equals(tag)) {
        } else if ("AdTitle".equals(tag)) {
        } else if ("Error".equals(tag)) {
            if (error != null) {
                error.value = text;
            }
        } else if ("VASTAdTagURI".equals(tag)) {
            if (vastAdTagUri != null) {
                vastAdTagUri.value = text;
            }
        } else if ("Description".equals(tag)) {
        } else if ("Impression".equals(tag)) {
            if (impression != null) {
                impression.value = text;
            }
        } else if ("Duration".equals(tag)) {
            if (duration != null) {
                duration.value = text;
            }
        } else if ("AdParameters".equals(tag)) {
            if (adParameters != null) {
                adParameters.text = text;
            }
        } else if ("JavaScriptResource".equals(tag)) {
            // Set only when onStartTag attached a resource, which happens when the
            // JavaScriptResource sits inside a Verification.
            if (null != verification && verification.description != null) {
                verification.description.text = text;
            }
        } else if ("ExecutableResource".equals(tag)) {
        } else if ("VerificationParameters".equals(tag)) {
            if (verification != null && verification.tracking != null) {
                verification.tracking.value = text;
            }
        } else if ("Tracking".equals(tag)) {
            if (tracking != null) {
                tracking.key = text;
            }
        } else if ("ClickThrough".equals(tag)) {
            if (clickThrough != null) {
                clickThrough.value = text;
            }
        } else if ("ClickTracking".equals(tag)) {
            if (clickTracking != null) {
                clickTracking.text = text;
            }
        } else if ("MediaFile".equals(tag)) {
            if (mediaFile != null) {
                mediaFile.html = text;
            }
        } else if ("HTMLResource".equals(tag)) {
            if (htmlResource != null) {
                htmlResource.token = text;
            }
        } else if ("StaticResource".equals(tag)) {
            if (staticResource != null) {
                staticResource.uri = text;
            }
        } else if ("IFrameResource".equals(tag)) {
            if (iframeResource != null) {
                iframeResource.title = text;
            }
        } else if ("CompanionClickThrough".equals(tag)) {
            if (null != companionClickThrough) {
                companionClickThrough.label = text;
            }
        } else if ("CompanionClickTracking".equals(tag)) {
            if (null != companionClickTracking) {
                companionClickTracking.url = text;
            }
        }
    }

    /**
     * Links each closing element's holder to its parent; for Impression, Error, Creatives and
     * AdVerifications that parent is whichever of wrapper and inLine is still open.
     */
    private void onEndTag(String tag) {
        String.format("onEndTag:%s", tag);

        if ("Ad".equals(tag)) {
            // </Ad>
            if (vast != null && vast.entries != null) {
                // InLine and Wrapper close before their Ad, so each Ad is added after its content
                // has been assigned.
                vast.entries.add(ad);
            }
        } else if ("InLine".equals(tag)) {
            // </InLine>
            if (ad != null) {
                ad.request = inLine;
            }
            // Reset so elements after this InLine closes, including those of a following Ad, are
            // not added to it.
            inLine = null;
        } else if ("Wrapper".equals(tag)) {
            // </Wrapper>
            if (ad != null) {
                ad.settings = wrapper;
            }
            // Cleared so Impression, Error, Creatives and AdVerifications seen after this Wrapper
            // no longer land in it.
            wrapper = null;
        } else if ("AdSystem".equals(tag)) {
        } else if ("AdTitle".equals(tag)) {
        } else if ("VASTAdTagURI".equals(tag)) {
            // </VASTAdTagURI>
            if (null != wrapper) {
                // The tag URI is linked only inside a Wrapper and is stored in its companion
                // field.
                wrapper.companion = vastAdTagUri;
            }
        } else if ("Description".equals(tag)) {
        } else if ("Impression".equals(tag)) {
            // </Impression>
            if (wrapper != null) {
                // Both lists were created at the InLine or Wrapper start tag, so add never meets a
                // null list here.
                wrapper.events.add(impression);
            }
            if (inLine != null) {
                inLine.events.add(impression);
            }
        } else if ("Error".equals(tag)) {
            // </Error>
            if (wrapper != null) {
                wrapper.impressionTrackers.add(error);
            }
            if (inLine != null) {
                inLine.impressionTrackers.add(error);
            }
        } else if ("Creatives".equals(tag)) {
            // </Creatives>
            if (wrapper != null) {
                wrapper.media = creatives;
            }
            if (inLine != null) {
                inLine.media = creatives;
            }
        } else if ("Creative".equals(tag)) {
            // </Creative>
            if (creatives != null && creatives.mediaFiles != null) {
                // creatives.mediaFiles collects the Creative holders in document order.
                creatives.mediaFiles.add(creative);
            }
        } else if ("Linear".equals(tag)) {
            // </Linear>
            if (creative != null) {
                creative.primary = linear;
            }
            // Clearing linear matters for TrackingEvents below: once Linear closes, a later
            // TrackingEvents inside a Companion reaches the companion branch instead of the old
            // Linear.
            linear = null;
        } else if ("Duration".equals(tag)) {
            // </Duration>
            if (linear != null) {
                linear.creative = duration;
            }
        } else if ("AdParameters".equals(tag)) {
            // </AdParameters>
            if (linear != null) {
                linear.video = adParameters;
            }
        } else if ("AdVerifications".equals(tag)) {
            // </AdVerifications>
            if (wrapper != null) {
                wrapper.adSet = adVerifications;
            }
            if (inLine != null) {
                inLine.adSet = adVerifications;
            }
            adVerifications = null;
        } else if ("Verification".equals(tag)) {
            // </Verification>
            if (adVerifications != null && adVerifications.items != null) {
                adVerifications.items.add(verification);
            }
            verification = null;
        } else if ("TrackingEvents".equals(tag)) {
            // </TrackingEvents>
            if (verification == null) {
                if (linear != null) {
                    linear.settings = trackingEvents;
                } else if (companion != null) {
                    companion.tracking = trackingEvents;
                }
            }
            // Reset so a Tracking element after this point is not added to a closed list.
            trackingEvents = null;
        } else if ("Tracking".equals(tag)) {
            // </Tracking>
            if (null != trackingEvents
                    && trackingEvents.items != null) {
                trackingEvents.items.add(tracking);
            }
        } else if ("VideoClicks".equals(tag)) {
            // </VideoClicks>
            if (linear != null) {
                linear.header = videoClicks;
            }
        } else if ("ClickThrough".equals(tag)) {
            // </ClickThrough>
            if (videoClicks != null) {
                videoClicks.clickThrough = clickThrough;
            }
        } else if ("ClickTracking".equals(tag)) {
            // </ClickTracking>
            if (videoClicks != null && videoClicks.clickTrackings != null) {
                videoClicks.clickTrackings.add(clickTracking);
            }
        } else if ("MediaFiles".equals(tag)) {
            // </MediaFiles>
            if (linear != null) {
                // The MediaFiles list is stored in the Linear's tracking field.
                linear.tracking = mediaFiles;
            }
        } else if ("MediaFile".equals(tag)) {
            // </MediaFile>
            if (mediaFiles != null && mediaFile != null) {
                // Both are checked because a MediaFile outside MediaFiles has no list to join.
                mediaFiles.mediaFiles.add(mediaFile);
            }
        } else if ("CompanionAds".equals(tag)) {
            // </CompanionAds>
            if (creative != null) {
                creative.secondary = companionAds;
            }
        } else if ("Companion".equals(tag)) {
            // </Companion>
            if (companionAds != null) {
                companionAds.items.add(companion);
            }
            // Reset so TrackingEvents or resources that close after this Companion cannot reach
            // it.
            companion = null;
        } else if ("HTMLResource".equals(tag)) {
            // Companion resources are linked to the open Companion: HTMLResource to creative,
            // StaticResource to link, IFrameResource to extensions, and the two click elements to
            // mediaInfo and description.
            if (companion != null) {
                companion.creative = htmlResource;
            }
        } else if ("StaticResource".equals(tag)) {
            if (companion != null) {
                companion.link = staticResource;
            }
        } else if ("IFrameResource".equals(tag)) {
            if (companion != null) {
                companion.extensions = iframeResource;
            }
        } else if ("CompanionClickThrough".equals(tag)) {
            if (companion != null) {
                companion.mediaInfo = companionClickThrough;
            }
        } else if ("CompanionClickTracking".equals(tag)) {
            if (companion != null) {
                companion.description = companionClickTracking;
            }
        }
    }
}
