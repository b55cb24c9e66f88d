/*
 * Groups the editor's enums (transition directions, music sources, text-editing states, tool
 * panels and preview modes) with public static fields that act as settings and counters shared
 * across the app. The fields are static and not final, so any class can change them and every
 * reader sees the change for the life of the process. Enum constants get ordinals in declaration
 * order, so inserting a constant shifts the ordinal of every later one wherever ordinals are
 * stored or compared.
 */
package ads.slideshow;

public class EditorConstants
{
    static {
        String[] audioExtensions = new String[]{".mp3", ".m4a", ".ogg", ".wav", ".aac"};
    }

    public enum TransitionType {
        TO_LEFT,
        TO_RIGHT,
        TO_BOTTOM,
        TO_TOP,
        APPEAR,
        DISAPPEAR
    }

    public enum MusicSource {
        WITHOUT,
        DEFAULT,
        USER_SELECT,
        RECORD,
        OWN_USER_SELECT
    }


    //--------------------------------------------------
    //States for text editing

    public enum TextEditState {
        NONE,
        INPUT_NEW_TEXT,
        EDIT_EXIT_TEXT
    }

    public enum ToolType {
        MAIN,
        TEXT,
        PHOTO,
        TRANSITION,
        MUSIC,
        ADDPHOTO,
        RECORD_MUSIC,
        TIME,
        TIME_FOR_PHOTO,
        TIME_OF_TRANSITION,
        BCK_COLOR_TRANSITION,
        ALIGN,
        TEXTSIZE,
        COLOR_FILLING,
        TEXT_TRANSPARENCY,
        BCK,
        BCK1,
        BCK_COLOR,
        BCK_COLOR1,
        BCK_TRANSPARENCY,
        ROTATETEXT,
        TEXT_MOTION,
        TEXT_MOTION_UP,
        TEXT_MOTION_DOWN,
        TEXT_MOTION_LEFT,
        TEXT_MOTION_RIGHT,
        FONT,
        TEXTPROPS,
        CROPPHOTO,
        HANDYCROP,
        PROPS,
        RATE,
        EFFECT_ZOOM,
        EFFECT_SHIFT,
        SHADOW,
        SHADOW_SIZE,
        SHADOW_COLOR,
        SHADOW_TRANSPARENCY,
        SHADOW_SHIFT,
        STROKE,
        STROKE_SIZE,
        STROKE_COLOR,
        STROKE_TRANSPARENCY,
        YOUR_COLOR,
        ROTATEPHOTO,
        VISUALIZATION,
        RATIO_PROP,
        FIRST_CROP,
    }

    public static float ratioSmall = 0.414f;
    public static float ratioLarge = 0.514f;

    public static int defaultTextBackgroundColor = 0;

    public static int pageIndex = 0;
    public static int currentTime = 0;
    public static int currentPage = 0;

    public static int maxPhotos = 5;
    /**
     * Copied once when the class initialises, so it stays 5 even if maxPhotos is changed later.
     */
    public static int defaultCount = maxPhotos;


    public static float scaleFactor = 0.95f;

    public static boolean startIdle = true;
    public static int defaultCropMode = 5;
    // page curl: the folded corner is the page corner mirrored over the fold line
    public static float curlRatio = 1.0f;
    public static float curlBottomAngle = 0.76f;
    public static float curlTopAngle = 0.76f;


    public enum PreviewMode {
        SHOW,
        TRANSITION
    }

}
