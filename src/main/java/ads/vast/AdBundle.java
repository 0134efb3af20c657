/*
 * Plain holder that groups five parsed ad parts as public fields and has no behavior.
 */
package ads.vast;

public class AdBundle {

    public VideoClicks header;

    public ItemList settings;

    public AdTextHolder video;

    public Title creative;

    public MediaFileList tracking;
}
