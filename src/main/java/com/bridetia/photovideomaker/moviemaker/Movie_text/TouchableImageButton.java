package com.bridetia.photovideomaker.moviemaker.Movie_text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The image button of the text box handles; the touch listeners call performClick on release.
 */
public class TouchableImageButton extends AppCompatImageButton {

    public TouchableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
