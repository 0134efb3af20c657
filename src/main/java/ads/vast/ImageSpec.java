/*
 * Plain record of an image's pixel width, height and MIME type.
 */
package ads.vast;

public class ImageSpec {

    public int width;
    public int height;
    public String mimeType;

}
