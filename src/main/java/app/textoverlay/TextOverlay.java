/*
 * Builds one movable, rotatable and resizable text overlay for the preview screen. The constructor
 * inflates a frame, puts a StyledTextView inside it, and attaches touch listeners to the text and
 * to five handle buttons. All listeners share touchMode and the centre, start and scale fields:
 * each press records the values that its later moves read, and each release sets touchMode back to
 * 0. Presses on the text, rotate, edit and text-size handles first call the activity's
 * selectOverlay and then a menu or action method. setVisible and isActiveAt let playback code show
 * the overlay and test whether a timestamp falls inside its time range.
 */
package app.textoverlay;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_text.TouchableImageButton;
import com.bridetia.photovideomaker.moviemaker.R;

public class TextOverlay {
    public Movie_PreviewActivity activity;
    public FrameLayout container;
    public TouchableImageButton rotateButton;
    public TouchableImageButton editButton;
    public TouchableImageButton sizeButton;
    public TouchableImageButton dragSizeButton;
    public TouchableImageButton scaleButton;

    public StyledTextView textView;

    // for maniplation
    public float pressedScale = 1.25f;
    /**
     * A handle is drawn at pressedScale while it is held and returns to normalScale on release, as
     * feedback for the grab.
     */
    public float normalScale = 1.0f;
    public float startAngle = 0f;
    /**
     * baseScale holds currentScale from the moment a size or scale handle is pressed, so moves
     * scale relative to the press rather than to the previous frame.
     */
    public float baseScale = 1.0f;
    /**
     * isActiveAt multiplies minTime and maxTime by this value; the manager sets it to its
     * defaultScale of 10 for each new overlay.
     */
    public float scale = 10;
    /**
     * Offsets recorded on a size-handle press; the raw touch position minus these gives the
     * requested text size.
     */
    public float sizeStartX;
    public float sizeStartY;

    /**
     * Screen-space centre of the container, set on a rotate or scale press and used as the pivot
     * for the angle and for the distance ratio.
     */
    public float centerX;
    public float centerY;
    // The parent's place on the screen; the handles compare the centre with raw screen touches.
    public int[] parentOnScreen = new int[2];

    /**
     * Current zoom of the whole container, which the scale handle keeps between 0.25 and 5.
     */
    public float currentScale = 1;
    /**
     * Time range, before scaling, inside which isActiveAt reports the overlay as showing.
     */
    public float maxTime = 100;
    public float minTime = 0;

    // touch handling
    public int touchMode = 0;
    /**
     * Raw screen position of the previous touch. The drag uses it for a per-move delta, while the
     * scale handle keeps the press position here for the whole gesture.
     */
    public PointF lastTouch = new PointF();
    /**
     * Time of the last press on the text; ACTION_UP compares against it and clears it when the tap
     * lasted 500 ms or less.
     */
    public long lastTapTime = 0;

    public TextOverlay(final Movie_PreviewActivity activity, float x, float y, RelativeLayout parent) {
        this.activity = activity;

        // to get the values in  pixels uses this metrics
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        // Inflated against parent for its layout params but not attached; commitText hands the
        // container to the activity, which adds it to the screen.
        container = (FrameLayout) LayoutInflater
                .from(activity)
                .inflate(R.layout.containlayo_er_text_on_photo, parent, false);

        // Translation, not layout position, places the overlay, and the drag handler keeps moving
        // it the same way.
        container.setTranslationX(x);
        container.setTranslationY(y);

        textView = new StyledTextView(activity);

        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // Both sides wrap the content, so the text view takes the size of its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(params);

        RelativeLayout textContainer = container.findViewById(R.id.containerTxtView);
        textContainer.addView(textView);

        rotateButton = container.findViewById(R.id.buttonRotate);
        editButton = container.findViewById(R.id.buttonEdit);
        sizeButton = container.findViewById(R.id.buttonSize);
        dragSizeButton = container.findViewById(R.id.buttonDragTextSize);
        scaleButton = container.findViewById(R.id.buttonScale);

        // attach object level touch listener
        textView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // ACTION_MASK strips the pointer index so that second-finger events match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP. touchMode values: 0 idle, 1 dragging
                // the text, 2 a second finger down, 3 rotating, 4 sizing or scaling.
                final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // Raw coordinates are used because the container moves under the finger,
                        // which would shift coordinates taken relative to the view.
                        lastTouch.set(motionEvent.getRawX(), motionEvent.getRawY());
                        touchMode = 1;
                        TextOverlay.this.activity.selectOverlay(TextOverlay.this);
                        lastTapTime = System.currentTimeMillis();

                        TextOverlay.this.activity.showTextMenu();

                        break;
                    }
                    // A second finger stops the drag, since MOVE acts only in mode 1. Lifting that
                    // finger sets mode 0, so the drag does not resume until a new press.
                    case MotionEvent.ACTION_POINTER_DOWN:
                    {
                        touchMode = 2;
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                    {
                        touchMode = 0;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        if (touchMode == 1)
                        {
                            // Adds the finger's movement since the last event to the container's
                            // position. Example: container X 100, last raw X 300 and current raw X
                            // 320 give translationX 120.
                            float deltaY = -lastTouch.y + container.getY();
                            float y = motionEvent.getRawY() + deltaY;
                            float deltaX = -lastTouch.x + container.getX();
                            float x = motionEvent.getRawX() + deltaX;
                            container.setTranslationX(x);
                            container.setTranslationY(y);

                            // Updating lastTouch makes the next delta relative to this event, so
                            // the same movement is not counted twice.
                            lastTouch.set(motionEvent.getRawX(), motionEvent.getRawY());
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        long releaseTime = System.currentTimeMillis();


                        // A release within 500 ms of the press only clears lastTapTime; touchMode
                        // is reset either way.
                        if (releaseTime - lastTapTime <= 500)
                        {
                            lastTapTime = 0;

                        }

                        touchMode = 0;
                        // performClick keeps accessibility click handling in step with the touch
                        // this listener consumes.
                        view.performClick();
                        break;
                    }
                }
                // Returning true consumes every event, so the listener keeps receiving the rest of
                // the gesture.
                return true;
            }
        });

        View.OnTouchListener rotateTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_DOWN)
                {
                    TextOverlay.this.activity.selectOverlay(TextOverlay.this);

                    TextOverlay.this.activity.rotateText();

                    // The pivot is the container's centre on the screen. getWidth() and getHeight()
                    // are ints, so odd sizes lose half a pixel.
                    ((View) container.getParent()).getLocationOnScreen(parentOnScreen);
                    centerX = parentOnScreen[0] + container.getX() + (container.getWidth() / 2);
                    centerY = parentOnScreen[1] + container.getY() + (container.getHeight() / 2);
                    // Angle in degrees from the centre to the finger, from atan2 of the screen
                    // offsets.
                    startAngle = (float)((Math.atan2(motionEvent.getRawY() - centerY, motionEvent.getRawX() - centerX) * 180.0D) / Math.PI);
                    // Subtracting the current rotation keeps the overlay from jumping on the first
                    // move. Example: rotation 30 and a press at 90 degrees give startAngle 60;
                    // moving the finger to 100 degrees sets the rotation to 40.
                    startAngle = startAngle - container.getRotation();
                    touchMode = 3;
                    rotateButton.setScaleX(pressedScale);
                    rotateButton.setScaleY(pressedScale);
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    touchMode = 0;
                    rotateButton.setScaleX(normalScale);
                    rotateButton.setScaleY(normalScale);
                    view.performClick();
                }
                else if (action == MotionEvent.ACTION_MOVE && touchMode == 3)
                {
                    float angle = (float)((Math.atan2(motionEvent.getRawY() - centerY, motionEvent.getRawX() - centerX) * 180.0D) / Math.PI);
                    container.setRotation(angle - startAngle);
                }
                return true;
            }
        };
        sizeButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_DOWN)
                {
                    touchMode = 4;

                    sizeButton.setScaleX(pressedScale);
                    sizeButton.setScaleY(pressedScale);

                    // Storing raw position minus container size plus two icon sizes means a move
                    // yields width = container width - 2 icons + finger travel. Example: width
                    // 400, icon 40 and a press at X 500 give sizeStartX 180; moving to 520
                    // requests width 340.
                    sizeStartX = (motionEvent.getRawX() - container.getWidth()) + (textView.getResources().getDimension(R.dimen.ico_image_size) * 2);
                    sizeStartY = (motionEvent.getRawY() - container.getHeight()) + (textView.getResources().getDimension(R.dimen.ico_image_size) * 2);
                    lastTouch.set(motionEvent.getRawX(), motionEvent.getRawY());
                    baseScale = currentScale;
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    touchMode = 0;
                    sizeButton.setScaleX(normalScale);
                    sizeButton.setScaleY(normalScale);
                }
                else
                {
                    // Only moves in mode 4 resize, so a move after release or from another gesture
                    // is ignored.
                    if (action == MotionEvent.ACTION_MOVE && touchMode == 4)
                    {
                        float newWidthOverlay = motionEvent.getRawX() - sizeStartX;
                        float newHeightOverlay = (motionEvent.getRawY() - sizeStartY);
                        // Each side is held to at least 50, so the text area cannot shrink to
                        // nothing or go negative when the finger passes the start point.
                        if (newWidthOverlay < 50)
                        {
                            newWidthOverlay = 50;
                        }
                        if (newHeightOverlay < 50)
                        {
                            newHeightOverlay = 50;
                        }
                        textView.setSize(newWidthOverlay, newHeightOverlay);
                    }
                }
                return true;
            }
        });
        // The rotate listener is built as a variable above and attached here; it is the only
        // handle that also calls rotateText.
        rotateButton.setOnTouchListener(rotateTouch);
        scaleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_DOWN)
                {
                    // Shares mode 4 with the size handle; each listener sees only its own button's
                    // events, so the two gestures do not mix.
                    touchMode = 4;
                    scaleButton.setScaleX(pressedScale);
                    scaleButton.setScaleY(pressedScale);
                    ((View) container.getParent()).getLocationOnScreen(parentOnScreen);
                    // Width and height are halved with integer division, as in the rotate handler.
                    centerX = parentOnScreen[0] + container.getX() + container.getWidth() / 2;
                    centerY = parentOnScreen[1] + container.getY() + container.getHeight() / 2;
                    lastTouch.set(motionEvent.getRawX(), motionEvent.getRawY());
                    baseScale = currentScale;
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    touchMode = 0;
                    scaleButton.setScaleX(normalScale);
                    scaleButton.setScaleY(normalScale);
                }
                else if (action == MotionEvent.ACTION_MOVE)
                {
                    if (touchMode == 4)
                    {
                        // Scale follows the ratio of the finger's vertical distance from the
                        // centre now to its distance at the press, because lastTouch is not
                        // updated while moving. Example: baseScale 1, a press 100 px below the
                        // centre and a drag to 200 px below give 2.
                        float newDeltaY = motionEvent.getRawY() - centerY;
                        float oldDeltaY = lastTouch.y - centerY;
                        currentScale = baseScale * (newDeltaY / oldDeltaY);
                        // Clamped to 0.25–5. A finger crossing the centre line gives a negative
                        // ratio, which the lower clamp turns into 0.25.
                        if (currentScale > 5)
                        {
                            currentScale = 5;
                        }
                        if (currentScale < 0.25)
                        {
                            currentScale = 0.25f;
                        }
                        container.setScaleX(currentScale);
                        container.setScaleY(currentScale);
                    }
                }
                return true;
            }
        });

        // The edit and text-size handles act on press only; their release just performs the click.
        editButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_DOWN)
                {
                    TextOverlay.this.activity.selectOverlay(TextOverlay.this);
                    TextOverlay.this.activity.editTextSettings();
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    view.performClick();
                }
                return true;
            }
        });

        dragSizeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_DOWN)
                {
                    TextOverlay.this.activity.selectOverlay(TextOverlay.this);
                    // This handle opens the text size menu as soon as it is pressed.
                    TextOverlay.this.activity.showTextSize();
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    view.performClick();
                }
                return true;
            }
        });
    }

    /**
     * The change is posted with runOnUiThread, so it can be called from a non-UI thread; on the UI
     * thread it runs at once.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    // GONE rather than INVISIBLE, so a hidden overlay also takes no layout space.
                    container.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Reads visibility directly, so a change that setVisible posted from another thread may not be
     * visible yet.
     */
    @SuppressLint("WrongConstant")
    public boolean isVisible() {
        return container.getVisibility() == View.VISIBLE ;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The range is [minTime*10*scale, maxTime*10*scale): start inclusive, end exclusive. Example:
     * the defaults 0 and 100 with the manager's scale of 10 give 0 to 10000, so 9999 is active and
     * 10000 is not.
     */
    public boolean isActiveAt(long timestamp) {
        float rangeStart = minTime * 10 * scale;
        float rangeEnd  =  maxTime * 10 * scale;
        return timestamp >= rangeStart && timestamp < rangeEnd;
    }
}
