/*
 * Copies an AdConfig2 response into flat native-ad fields. The constructor reads text, two images,
 * a rating and URL lists from response.listener, and wraps the response in an AdTrackerDispatcher
 * kept as mediaView. With a null response or listener, every field but response stays at its
 * default of null or 0.0. toString prints the fields for logging.
 */
package app.ads.nativead;

import app.util.text.StringUtils;

import ads.vast.AdConfig2;
import ads.vast.AdDetails;
import ads.vast.AdTrackerDispatcher;
import ads.vast.ImageSpec;

import java.util.List;

public class NativeAd2 {
    public AdTrackerDispatcher mediaView;

    public AdConfig2 response;
    public String clickThroughUrl;
    public List<String> clickUrls;
    public double rating;
    public List<String> beaconUrls;
    public String title;
    public String description;
    public Image icon;
    public Image mainImage;
    public String iconUrl;

    /**
     * Size and address of one ad image, filled from an ImageSpec.
     */
    public static class Image {
        public String url;
        public int width;
        public int height;

        @Override
        public String toString() {
            StringBuilder builder = StringUtils.newBuilderOne("Image{url='");
            StringUtils.appendCharMiddle(builder, url, '\'', ", w=");
            return StringUtils.appendIntChar(builder.append(width).append(", h="), height, '}');
        }
    }

    /**
     * The response is stored before the null checks, so it is kept even when nothing else can be
     * read.
     */
    public NativeAd2(AdConfig2 adResponse) {
        response = adResponse;
        if (adResponse != null) {
            AdDetails liveInfo = adResponse.listener;
            if (liveInfo != null) {
                title = liveInfo.headline;
                description = liveInfo.body;
                // Mapping as the code does it: iconUrl takes callToAction, and each Image url
                // takes its spec's mimeType.
                iconUrl = liveInfo.callToAction;
                if (liveInfo.thumbnail != null) {
                    icon = new Image();
                    // response.listener is the same object as liveInfo here, because response was
                    // just set to adResponse.
                    ImageSpec thumbnailInfo = response.listener.thumbnail;
                    icon.width = thumbnailInfo.width;
                    icon.height = thumbnailInfo.height;
                    icon.url = thumbnailInfo.mimeType;
                }
                if (adResponse.listener.cover != null) {
                    mainImage = new Image();
                    ImageSpec imageInfo = response.listener.cover;
                    mainImage.width = imageInfo.width;
                    mainImage.height = imageInfo.height;
                    mainImage.url = imageInfo.mimeType;
                }
                // The three lists are assigned by reference, so beaconUrls, clickUrls and the
                // response's categories and tags are the same List objects.
                rating = response.listener.rating;
                beaconUrls = response.listener.categories;
                clickUrls = response.listener.tags;
                clickThroughUrl = response.listener.imageUrl;
                // Created only when the listener exists, so mediaView is null for an empty
                // response.
                mediaView = new AdTrackerDispatcher(response);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newBuilderOne("NativeAd{title='");
        StringUtils.appendCharMiddle(builder, title, '\'', ", desc='");
        StringUtils.appendCharMiddle(builder, description, '\'', ", icon=");
        builder.append(icon);
        builder.append(", main=").append(mainImage);
        builder.append(", rating=").append(rating);
        builder.append(", beaconurl=").append(beaconUrls);
        builder.append(", clickurl=").append(clickUrls);
        // The quote and brace on the next line close the clickthrough value.
        builder.append(", clickthrough='").append(clickThroughUrl);
        builder.append('\'').append('}');
        return builder.toString();
    }
}
