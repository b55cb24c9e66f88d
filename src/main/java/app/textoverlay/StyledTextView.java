/*
 * Renders an editable text overlay whose style lives in public fields: text color and alpha,
 * background color and alpha, shadow, outline stroke, alignment and font. applyStyle changes one
 * property selected by a ToolType, and getStyle reads it back, so an editor can show and adjust
 * current values. On screen, onDraw paints the fill and, when strokeSize is above zero, a second
 * outline pass. drawStyledText paints the same text onto another canvas at a scale and rotation,
 * using StaticLayouts that stay cached until clearLayouts is called.
 */
package app.textoverlay;

import static ads.slideshow.EditorConstants.ToolType.*;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;

import ads.slideshow.EditorConstants;
import ads.slideshow.EditorConstants.ToolType;
import app.font.FontItem;

public class StyledTextView extends AppCompatTextView {

    /**
     * Stored with backgroundAlpha already merged in; BCK_COLOR and BCK_TRANSPARENCY each rebuild
     * it from the other.
     */
    public int backgroundColor = EditorConstants.defaultTextBackgroundColor;
    public int backgroundAlpha = 255;

    /**
     * True only while onDraw runs, so the setTextColor calls that switch between outline and fill
     * color there do not schedule another redraw through the overridden invalidate.
     */
    public boolean drawing = false;
    /**
     * Index into GRAVITIES, with 0 for left, 1 for center and 2 for right; drawStyledText maps the
     * same index to a Layout.Alignment.
     */
    public int alignment = 1;
    public FontItem font = null;

    public int strokeColor = Color.RED;
    /**
     * textColor and strokeColor are the colors actually drawn, each made from its base color with
     * the alpha byte replaced; for example, base 0xFF00FF00 with alpha 0x80 gives 0x8000FF00.
     */
    public int textColor = 0xFFffffff;
    public int shadowColor = Color.GREEN;
    /**
     * Used as both the x and the y offset of the shadow, so positive values move it diagonally
     * down and right.
     */
    public int shadowShift = 10;
    public int shadowSize = 0;     // size
    public int strokeBaseColor = Color.RED;

    public int strokeSize = 0;     // size
    public int strokeAlpha = 0xff;    // alpha
    public int textBaseColor = 0xFFffffff;
    public int textSize = 40;      // size
    public int textAlpha = 0xff;      // alpha
    public Paint fillPaint;


    public static int[] GRAVITIES = new int[]{
            Gravity.LEFT, // Left
            Gravity.CENTER_HORIZONTAL, // Center
            Gravity.RIGHT, // Right
    };

    public StyledTextView(Context context) {
        super(context);
        init();
    }

    public boolean withBackground = false;

    /**
     * Needs the view to have layout params already, as it does after being added to a parent; the
     * floats are truncated to whole pixels.
     */
    public void setSize(float w, float h) {
        getLayoutParams().width = (int) w;
        getLayoutParams().height = (int) h;
        requestLayout();
    }

    public FontItem getFont() {
        return font;
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }

    /**
     * Must be called after any change to text, style or box size and before the next
     * drawStyledText, which otherwise reuses the old layouts.
     */
    public void clearLayouts() {
        textLayout = null;
        strokeLayout = null;
    }


    public StaticLayout textLayout;

    public void init() {

        // The size is in dip, matching how TEXTSIZE is applied in applyStyle.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(0xFFffffff);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

    }

    public StaticLayout strokeLayout;


    /**
     * A shadowSize of 0 gives a zero radius, which makes setShadowLayer remove the shadow.
     */
    public final void applyShadow() {
        getPaint().setShadowLayer(shadowSize, shadowShift, shadowShift, shadowColor);

    }

    @Override
    public void onDraw(Canvas canvas) {
        drawing = true;
        super.onDraw(canvas);
        // with a stroke set, the text is drawn a second time as an outline
        if (strokeSize > 0) {
            if (shadowSize > 0) {
                // The outline pass drops the shadow so it is not drawn twice; applyShadow puts it
                // back after the fill style and color are restored.
                getPaint().clearShadowLayer();
            }
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeSize);
            // The color is switched through setTextColor because TextView draws with its current
            // text color; the drawing flag stops this from looping into a redraw.
            setTextColor(strokeColor);
            super.onDraw(canvas);
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(textColor);

            if (shadowSize > 0) {
                applyShadow();
            }

        }
        drawing = false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * font must not be null; its typeface is created with this view's context.
     */
    public void setFont(FontItem font) {
        this.font = font;
        setTypeface(font.createTypeface(this.getContext()));
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    public void setWithBck(boolean withBck) {
        this.withBackground = withBck;
    }

    /**
     * Updates the one property chosen by the ToolType. Text, stroke and background colors are kept
     * as a base color plus alpha, so either part can change without losing the other. Stroke
     * changes only update fields and show when redraw is true or the view is redrawn later.
     * Unknown types change nothing.
     */
    public void applyStyle(ToolType style, int param, boolean redraw) {
        if (style == TEXTSIZE) {
            textSize = param;
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, param);
            invalidate();
        } else if (style == (COLOR_FILLING)) {
            textBaseColor = param;

            textColor = ColorUtils.setAlphaComponent(textBaseColor, textAlpha);
            setTextColor(textColor);
        }
        // A second if chain starts here, but any one ToolType matches at most one branch across
        // both chains.
        if (style == (TEXT_TRANSPARENCY)) {
            textAlpha = param;

            textColor = ColorUtils.setAlphaComponent(textBaseColor, textAlpha);
            setTextColor(textColor);
        } else if (style == BCK_COLOR || style == BCK_COLOR1) {
            // 100 stands for "no background"
            if (param == 100) {
                withBackground = false;
                setBackgroundColor(Color.TRANSPARENT);
            } else {
                if (!withBackground)
                    withBackground = true;
                // A new background color keeps the current backgroundAlpha, and fillPaint mirrors
                // it for drawStyledText.
                backgroundColor = ColorUtils.setAlphaComponent(param, backgroundAlpha);
                setBackgroundColor(backgroundColor);
                fillPaint.setColor(backgroundColor);
            }
        } else if (style == (BCK_TRANSPARENCY)) {
            if (!withBackground)
                withBackground = true;
            try {
                // Keeps the RGB and replaces only the alpha. If param is outside 0 to 255,
                // setAlphaComponent throws, the old color stays, and backgroundAlpha still takes
                // param.
                backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, param);
            } catch (Exception e) {
            }
            backgroundAlpha = param;
            setBackgroundColor(backgroundColor);
            fillPaint.setColor(backgroundColor);
        } else if (style == ALIGN) {
            alignment = param;
            // A param outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            setGravity(GRAVITIES[alignment]);
        } else if (style == SHADOW_COLOR) {
            shadowColor = param;
            applyShadow();

        } else if (style == SHADOW_TRANSPARENCY) {
            // No separate shadow alpha is kept: the alpha is written into shadowColor, so a later
            // SHADOW_COLOR replaces it.
            shadowColor = ColorUtils.setAlphaComponent(shadowColor, param);
            applyShadow();

        } else if (style == SHADOW_SIZE) {
            shadowSize = param;
            applyShadow();
        } else if (style == SHADOW_SHIFT) {
            shadowShift = param;
            applyShadow();
        } else if (style == STROKE_COLOR) {
            strokeBaseColor = param;
            strokeColor = ColorUtils.setAlphaComponent(strokeBaseColor, strokeAlpha);

        } else if (style == STROKE_TRANSPARENCY) {
            strokeAlpha = param;
            strokeColor = ColorUtils.setAlphaComponent(strokeBaseColor, strokeAlpha);

        } else if (style == STROKE_SIZE) {
            strokeSize = param;
        }
        if (redraw) {
            invalidate();
        }
    }

    /**
     * Returns the value an editor control should show for a ToolType. COLOR_FILLING gives the
     * currently drawn color including alpha, while SHADOW_TRANSPARENCY and any other unhandled
     * type give 0.
     */
    public int getStyle(ToolType style) {
        if (style == TEXTSIZE) {
            return textSize;
        } else if (style == TEXT_TRANSPARENCY) {
            return textAlpha;
        } else if (style == COLOR_FILLING) {
            return getCurrentTextColor();
        } else if (style == BCK_COLOR || style == BCK_COLOR1) {
            return backgroundColor;
        } else if (style == BCK_TRANSPARENCY) {
            return backgroundAlpha;
        } else if (style == ALIGN) {
            return alignment;
        } else if (style == SHADOW_COLOR) {
            return shadowColor;
        } else if (style == SHADOW_SIZE) {
            return shadowSize;
        } else if (style == SHADOW_SHIFT) {
            return shadowShift;
        } else if (style == STROKE_COLOR) {
            return strokeBaseColor;
        } else if (style == STROKE_TRANSPARENCY) {
            return strokeAlpha;
        } else if (style == STROKE_SIZE) {
            return strokeSize;
        }
        return 0;
    }

    public void setEditableText(Editable text) {
        setText(text.toString());
        invalidate();
    }


    /**
     * Paints the text into a w by h box at x, y, rotated by rotation degrees about its center,
     * with text size, shadow and stroke multiplied by scale; the box is made 5 units wider than w.
     */
    public void drawStyledText(Canvas canvas, float scale, float x, float y, float w, float h, float rotation) {

        canvas.save();
        // extra width added to the text box
        float extraWidth = 5;
        // Moves the origin to the box center, rotates, then moves back to the box's top-left
        // corner; for x 100, y 0, w 200 and h 50, the pivot is (102.5 + 100, 25) = (202.5, 25).
        canvas.translate(x + (w + extraWidth) / 2, y + (h) / 2);
        canvas.rotate(rotation);
        canvas.translate(-(w + extraWidth) / 2, -h / 2);
        if (withBackground) {
            canvas.drawRect(0, 0, w + extraWidth, h, fillPaint);
        }

        // layouts are built once and cached until clearLayouts()
        if (textLayout == null) {
            TextPaint textPaint = new TextPaint();
            // Copying the view's paint keeps the typeface and flags while leaving the on-screen
            // paint untouched.
            textPaint.set(getPaint());
            // scale multiplies the text size, shadow and stroke width together, so an export at a
            // different size keeps the proportions.
            textPaint.setTextSize(scale * getTextSize());
            textPaint.setColor(this.textColor);
            if (this.shadowSize > 0) {
                textPaint.setShadowLayer(scale * this.shadowSize, shadowShift * scale, shadowShift * scale, this.shadowColor);
            }
            Layout.Alignment layoutAlignment = Layout.Alignment.ALIGN_CENTER;
            if (alignment == 0) {
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
            } else if (alignment == 2) {
                layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            try {
                // Line wrapping uses the widened box width, truncated to int.
                textLayout = new StaticLayout(getText(), textPaint, (int) (w + extraWidth), layoutAlignment, 1.0f, 0.0f, true);
            } catch (Exception e) {
                // Restoring before the early return keeps the canvas save count balanced.
                canvas.restore();
                return;
            }
        }
        if (textLayout != null) {
            textLayout.draw(canvas);
        }

        // The outline layout is drawn after the fill so it lies on top; it uses the fill's scale
        // and alignment but no shadow.
        if (strokeSize > 0 && strokeLayout == null) {
            TextPaint textPaint = new TextPaint();
            textPaint.set(getPaint());
            textPaint.setTextSize(scale * getTextSize());
            Layout.Alignment layoutAlignment = Layout.Alignment.ALIGN_CENTER;
            if (alignment == 0) {
                layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
            } else if (alignment == 2) {
                layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            if (this.shadowSize > 0) {
                textPaint.clearShadowLayer();
            }
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(scale * strokeSize);
            textPaint.setColor(strokeColor);
            try {
                strokeLayout = new StaticLayout(getText(), textPaint, (int) (w + extraWidth), layoutAlignment, 1.0f, 0.0f, true);
            } catch (Exception e) {
                canvas.restore();
                return;
            }
        }
        if (strokeLayout != null) {
            strokeLayout.draw(canvas);
        }
        try {
            canvas.restore();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
