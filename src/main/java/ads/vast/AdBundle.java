package ads.vast;

/**
 * Plain holder; every field is public and starts null.
 */
public class AdBundle {

    public Title header;

    public ItemList settings;

    public TextHolder video;

    public VideoClicks creative;

    public MediaFileList tracking;
}
