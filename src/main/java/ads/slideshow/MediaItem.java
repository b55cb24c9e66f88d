package ads.slideshow;

/**
 * Plain holder with public fields; title and url stay null until assigned.
 */
public class MediaItem
{
    public String title;
    public String url;


    public String getTitle()
    {
        return title;
    }

}
