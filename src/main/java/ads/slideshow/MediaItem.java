package ads.slideshow;

/**
 * Plain holder with public fields; path and displayName stay null until assigned.
 */
public class MediaItem
{
    public String path;
    public String displayName;


    public String getPath()
    {
        return path;
    }

}
