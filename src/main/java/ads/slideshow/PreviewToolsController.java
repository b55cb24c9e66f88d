/*
 * Runs the editing menus under the slideshow preview. Clicks arrive in onClickButton, which pushes
 * a ToolType onto toolHistory or replaces the top entry, and then calls openTool to inflate that
 * tool's submenu into the first or second property row and wire its seek bar, color list, font
 * list, transition list or photo grid. The top of toolHistory is the current tool. getCurrentValue
 * and setCurrentValue read and write that tool's setting through the activity, so the main seek
 * bar, the palettes and the color picker all edit whichever tool is on top. navigateBack undoes
 * the current tool's side effects, pops it, and reopens the new top, or the main menu once the
 * stack is empty. minValues and maxValues keep the seek-bar lower and upper bounds that the
 * listeners use to turn progress into setting values.
 */
package ads.slideshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.slideshow.EditorConstants.ToolType;
import ads.slideshow.EditorConstants.TransitionType;
import app.slideshow.maker.editor.SlideSettings;
import app.registry.EffectRegistry;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.ui.picker.AddPhotoAdapter;
import app.ui.picker.ColorAdapter;
import app.ui.picker.FontAdapter;
import app.ui.picker.PhotoGridAdapter;
import app.ui.picker.ReorderTouchCallback;
import app.ui.picker.TransitionAdapter;
import app.dialog.MessageHelper;
import app.font.FontItem;
import app.font.FontLoader;
import app.model.Slot;
import imagepicker.core.PickerUtils;
import app.transition.TransitionEffect;

import com.bumptech.glide.Glide;
import com.rarepebble.colorpicker.ColorObserver;
import com.rarepebble.colorpicker.ColorPickerView;
import com.rarepebble.colorpicker.ObservableColor;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_MusicActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

public class PreviewToolsController implements SeekBar.OnSeekBarChangeListener, ColorObserver {
    /**
     * Index of the single slide that transition buttons apply to; -1 means all slides, which
     * switches toggleTransition and restoreTransitionSelection to their multi-select behavior.
     */
    public int activePosition;
    /**
     * Stays null until showAddPhotoMenu builds it; refreshAddPhotoAdapter does nothing while it is
     * null.
     */
    public AddPhotoAdapter addPhotoAdapter;
    public Movie_PreviewActivity activity;
    /**
     * While true, navigateBack only closes the picker and leaves toolHistory alone. It is set by
     * the your-color button, not by showColorPicker itself, so the background-color transition
     * path leaves it false and is handled by its own branch in navigateBack.
     */
    public boolean colorPickerOpen;
    public int savedColor;
    /**
     * Upper bounds of the active seek bars, in the order they were set up; index 0 is the main
     * seek bar that the plus button checks against.
     */
    public ArrayList<Integer> maxValues;
    /**
     * Lower bounds of the active seek bars; a seek bar's value is its lower bound plus its
     * progress, so progress 0 always maps to the minimum.
     */
    public ArrayList<Integer> minValues;
    /**
     * Rebuilt by every showPhotoGrid call, so it points at the grid currently shown; the move,
     * crop and refresh actions skip their work while it is null.
     */
    public PhotoGridAdapter photoAdapter;
    /**
     * Position of the last clicked palette or font item, used to decide which way to scroll on the
     * next click; reset to 0 whenever such a list is built.
     */
    public int scrollPosition;
    /**
     * Setting types behind the TIME menu's two seek bars, in the same order as seekBar1 and
     * seekBar2, so each listener can look up its type by index.
     */
    public ArrayList<ToolType> subTools;
    /**
     * Transition directions currently highlighted, passed whole to the activity after each toggle.
     */
    public ArrayList<TransitionType> selectedTransitions;
    /**
     * Drag-to-reorder helper for the photo grid; replaced each time the grid is rebuilt.
     */
    public ItemTouchHelper touchHelper;
    public TransitionAdapter transitionAdapter;
    /**
     * Stack of opened tools; the last entry is the current tool, and Back pops one entry.
     */
    public ArrayList<ToolType> toolHistory;


    /**
     * Listener for the TIME menu's first bar: value = minValues[0] + progress, so with a minimum
     * of 5 a progress of 10 stores 15 under subTools[0]. It goes through setToolValue, so the time
     * labels refresh as the bar moves.
     */
    public SeekBar.OnSeekBarChangeListener timeForPhotoListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PreviewToolsController.this.subTools.size() > 0) {
                PreviewToolsController.this.setToolValue(PreviewToolsController.this.subTools.get(0), PreviewToolsController.this.minValues.get(0).intValue() + progress);
            }
        }
    };
    /**
     * Listener for the TIME menu's second bar, using index 1 of subTools and minValues; the size
     * check skips the write until both entries exist.
     */
    public SeekBar.OnSeekBarChangeListener transitionTimeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PreviewToolsController.this.subTools.size() > 1) {
                PreviewToolsController.this.setToolValue(PreviewToolsController.this.subTools.get(1), PreviewToolsController.this.minValues.get(1).intValue() + progress);
            }
        }
    };

    /**
     * Starts with an empty history, no adapters, no selected slide (-1) and black as the saved
     * color; the activity supplies views, settings and playback to almost every method.
     */
    public PreviewToolsController(Movie_PreviewActivity activity) {
        this.savedColor = Color.BLACK;
        this.toolHistory = new ArrayList();
        this.activePosition = -1;
        this.touchHelper = null;
        this.subTools = new ArrayList();
        this.photoAdapter = null;
        this.addPhotoAdapter = null;
        this.transitionAdapter = null;
        this.maxValues = new ArrayList();
        this.minValues = new ArrayList();
        this.scrollPosition = 0;
        this.selectedTransitions = new ArrayList();
        this.colorPickerOpen = false;
        this.activity = activity;
    }

    /**
     * Swaps the top entry so sibling sub-tools (for example stroke color and stroke size) replace
     * each other instead of stacking, and one Back leaves the whole group. With an empty history
     * nothing is pushed.
     */
    public final void replaceLastTool(ToolType toolType) {
        if (this.toolHistory.size() > 0) {
            this.toolHistory.set(this.toolHistory.size() - 1, toolType);
        }
    }

    /**
     * Saves the crop mode as the RATE setting, then pushes it into the live grid and redraws it;
     * the crop buttons pass codes 4 to 8.
     */
    public final void applyCropRatio(int cropMode) {
        new StringBuilder(" showPhotosWithRatio :::   i  ").append(cropMode).toString();
        setToolValue(ToolType.RATE, cropMode);
        if (this.photoAdapter != null) {
            new StringBuilder(" setCropProp :::   i  ").append(cropMode).toString();
            this.photoAdapter.cropMode = cropMode;
            this.photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 when no tool is open, because there is then no setting to read.
     */
    public int getCurrentValue() {
        if (getCurrentTool() != null) {
            return this.activity.getSettingValue(getCurrentTool());
        }
        return 0;
    }

    /**
     * Clears the open flag together with hiding the panel, so a later Back goes on to the tool
     * logic instead of closing the picker again.
     */
    @SuppressLint({ "WrongConstant" })
    public void hideColorPanel() {
        this.colorPickerOpen = false;
        this.activity.findViewById(R.id.colorPanel).setVisibility(View.GONE);
    }

    @SuppressLint({ "WrongConstant" })
    public void resetTransitionButtons() {
        // The whole reset is skipped when the up button is not in the current view tree; openTool
        // calls this right after inflating the transition submenu, when the buttons exist.
        if (this.activity.findViewById(R.id.buttonTransitionUp) != null) {
            // Opaque light grey marks an unselected transition button. Only the background-color
            // button stays visible after a reset.
            this.activity.findViewById(R.id.buttonTransitionUp).setBackgroundColor(Color.LTGRAY);
            this.activity.findViewById(R.id.buttonTransitionUp).setVisibility(View.GONE);
            this.activity.findViewById(R.id.buttonTransitionDown).setBackgroundColor(Color.LTGRAY);
            this.activity.findViewById(R.id.buttonTransitionDown).setVisibility(View.GONE);
            this.activity.findViewById(R.id.buttonTransitionLeft).setBackgroundColor(Color.LTGRAY);
            this.activity.findViewById(R.id.buttonTransitionLeft).setVisibility(View.GONE);
            this.activity.findViewById(R.id.buttonTransitioRight).setBackgroundColor(Color.LTGRAY);
            this.activity.findViewById(R.id.buttonTransitioRight).setVisibility(View.GONE);
            this.activity.findViewById(R.id.buttonTransitionAppear).setBackgroundColor(Color.LTGRAY);
            this.activity.findViewById(R.id.buttonTransitionAppear).setVisibility(View.GONE);
            this.activity.findViewById(R.id.buttonTransitionDisAppear).setBackgroundColor(Color.LTGRAY);
            this.activity.findViewById(R.id.buttonTransitionDisAppear).setVisibility(View.GONE);
            this.activity.findViewById(R.id.buttonBckColorTransition).setBackgroundColor(Color.LTGRAY);
            this.activity.findViewById(R.id.buttonBckColorTransition).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the whole history with TEXT then TEXTPROPS, so Back from the text properties
     * returns to the text row and then to the main menu.
     */
    public void showTextMenu() {
        this.toolHistory.clear();
        this.toolHistory.add(ToolType.TEXT);
        this.toolHistory.add(ToolType.TEXTPROPS);
        openTool(ToolType.TEXTPROPS, null);
    }

    /**
     * savedColor captures the tool's current value before the picker changes it, so Cancel can
     * restore it. The picker always opens at opaque white, not at the current color.
     */
    @SuppressLint({ "WrongConstant" })
    public void showColorPicker() {
        this.savedColor = getCurrentValue();
        this.activity.findViewById(R.id.colorPanel).setVisibility(View.VISIBLE);
        ColorPickerView colorPickerView = this.activity.findViewById(R.id.colorPicker);
        colorPickerView.setColor(Color.WHITE);
        // Each color change in the picker calls updateColor, which writes the color into the
        // current tool live; Cancel restores savedColor afterwards.
        colorPickerView.addColorObserver(this);
    }

    /**
     * Opens the crop step: pushes FIRST_CROP, swaps the preview surface for the photo grid without
     * its move buttons or selection highlight, hides the main first row and shows the ratio row.
     * navigateBack's FIRST_CROP branch reverses the surface and grid visibility.
     */
    public void showFirstCrop() {
        this.activity.findViewById(R.id.frame_surface).setVisibility(View.GONE);
        this.toolHistory.add(ToolType.FIRST_CROP);
        this.activity.findViewById(R.id.all_photo_layout).setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.layoutWithPhotoButtons).setVisibility(View.GONE);
        showPhotoGrid(Movie_PreviewActivity.renderer.items, false);
        this.activity.findViewById(R.id.main_menu_first_row).setVisibility(View.GONE);
        setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_ratio_firslayo_t);
    }

    /**
     * Opens FONT and then TEXTSIZE, leaving both in the history; the size seek bar replaces the
     * font row at once, and Back from size lands on the font list.
     */
    public void showTextSize() {
        openTool(ToolType.FONT, null);
        this.toolHistory.add(ToolType.FONT);
        this.toolHistory.add(ToolType.TEXTSIZE);
        openTool(ToolType.TEXTSIZE, null);
    }

    /**
     * When the music loops, the music label shows the slideshow duration instead of the
     * music length. The repeat checkbox mirrors the same flag.
     */
    public final void updateTimeLabels() {
        boolean musicLooping = this.activity.isMusicLooping();
        float slideshowDuration = this.activity.getSlideshowDuration();
        TextView videoTimeView = this.activity.findViewById(R.id.videoTime);
        // Each label is updated only if its view is in the current layout, so this is safe to call
        // from menus that lack one of them.
        if (videoTimeView != null) {
            videoTimeView.setText(this.activity.formatTime(slideshowDuration));
        }
        float musicDuration = this.activity.getMusicDuration();
        TextView musicTimeView = this.activity.findViewById(R.id.musicTime);
        if (musicTimeView != null) {
            if (musicLooping) {
                musicTimeView.setText(this.activity.formatTime(slideshowDuration));
            } else {
                musicTimeView.setText(this.activity.formatTime(musicDuration));
            }
        }
        // Keeps the checkbox in step with the activity's looping flag when the view is present.
        CheckBox checkBox = this.activity.findViewById(R.id.checkBoxRepeatMusic);
        if (checkBox != null) {
            checkBox.setChecked(musicLooping);
        }
    }

    /**
     * Redraws the photo grid, if one has been built.
     */
    public void refreshPhotoAdapter() {
        if (this.photoAdapter != null) {
            this.photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the add-photo list, if one has been built.
     */
    public void refreshAddPhotoAdapter() {
        if (this.addPhotoAdapter != null) {
            this.addPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single click dispatcher for the editor's buttons. Top-level tab buttons color themselves
     * with colorPrimary and the other five white; the text, transition, time, properties and music
     * tabs then push their tool, while add photo opens its menu without touching toolHistory.
     * Sub-tool buttons either push (a deeper level) or replace the top (a sibling of the current
     * sub-tool).
     */
    public void onClickButton(View view) {
        switch (view.getId()) {
            case R.id.add_photo:
                this.activity.showImagePicker();
                return;
            case R.id.buttonBck:
                openTool(ToolType.BCK, view);
                return;
            case R.id.buttonText:
                ((TextView) this.activity.findViewById(R.id.buttonText)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
                ((TextView) this.activity.findViewById(R.id.buttonTransition)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonAddPhoto)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonTime)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonMusic)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonProperties)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                this.toolHistory.add(ToolType.TEXT);
                openTool(ToolType.TEXT, view);
                return;
            case R.id.buttonAddPhoto:
                ((TextView) this.activity.findViewById(R.id.buttonAddPhoto)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
                ((TextView) this.activity.findViewById(R.id.buttonTransition)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonTime)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonText)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonMusic)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonProperties)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                openTool(ToolType.ADDPHOTO, view);
                return;
            // Replaces the top entry, for example BCK_COLOR1 pushed by the BCK tool, so the
            // background color palette sits at the same level.
            case R.id.buttonBckColor:
                replaceLastTool(ToolType.BCK_COLOR);
                openTool(ToolType.BCK_COLOR, view);
                return;
            case R.id.buttonYourColor:
                // The flag is set before the panel opens so a Back press closes the picker first.
                this.colorPickerOpen = true;
                showColorPicker();
                return;
            case R.id.buttonColorCancel:
                // Writes back the value captured when the picker opened, undoing the live edits
                // made through updateColor.
                setCurrentValue(this.savedColor);
                hideColorPanel();
                return;
            case R.id.buttonTextSize:
                toolHistory.add(ToolType.TEXTSIZE);
                openTool(ToolType.TEXTSIZE, view);
                return;
            case R.id.buttonTextColor:
                toolHistory.add(ToolType.COLOR_FILLING);
                openTool(ToolType.COLOR_FILLING, view);
                return;
            case R.id.buttonTextTransparency:
                toolHistory.add(ToolType.TEXT_TRANSPARENCY);
                openTool(ToolType.TEXT_TRANSPARENCY, view);
                return;
            case R.id.buttonTextAlign:
                toolHistory.add(ToolType.ALIGN);
                openTool(ToolType.ALIGN, view);
                return;
            case R.id.buttonTextStroke:
                toolHistory.add(ToolType.STROKE);
                openTool(ToolType.STROKE, view);
                return;
            case R.id.buttonStrokeColor:
                replaceLastTool(ToolType.STROKE_COLOR);
                openTool(ToolType.STROKE_COLOR, view);
                return;
            case R.id.buttonStrokeTransparency:
                replaceLastTool(ToolType.STROKE_TRANSPARENCY);
                openTool(ToolType.STROKE_TRANSPARENCY, view);
                return;
            case R.id.buttonStrokeSize:
                replaceLastTool(ToolType.STROKE_SIZE);
                openTool(ToolType.STROKE_SIZE, view);
                return;
            case R.id.buttonTextShadow:
                toolHistory.add(ToolType.SHADOW);
                openTool(ToolType.SHADOW, view);
                return;
            case R.id.buttonShadowColor:
                replaceLastTool(ToolType.SHADOW_COLOR);
                openTool(ToolType.SHADOW_COLOR, view);
                return;
            case R.id.buttonShadowSize:
                replaceLastTool(ToolType.SHADOW_SIZE);
                openTool(ToolType.SHADOW_SIZE, view);
                return;
            case R.id.buttonShadowShift:
                replaceLastTool(ToolType.SHADOW_SHIFT);
                openTool(ToolType.SHADOW_SHIFT, view);
                return;
            case R.id.buttonBckColorTransition:
                // The button stays visible after a reset and can be tapped repeatedly, so the tool
                // is pushed only if it is not already on top; this keeps a single Back enough to
                // leave it.
                if (getCurrentTool() != ToolType.BCK_COLOR_TRANSITION) {
                    this.toolHistory.add(ToolType.BCK_COLOR_TRANSITION);
                }
                showColorPicker();
                return;
            case R.id.buttonBckTransparency:
                replaceLastTool(ToolType.BCK_TRANSPARENCY);
                openTool(ToolType.BCK_TRANSPARENCY, view);
                return;
            case R.id.buttonBack:
                // Shows an interstitial before navigating back; after navigating, the save menu
                // item is shown and the next item hidden whatever level remains open.
                if (this.activity != null) {
                    AdManager.showInterstitial(this.activity, false);
                }
                navigateBack();
                this.activity.saveMenuItem.setVisible(true);
                this.activity.nextMenuItem.setVisible(false);
                return;
            // Each ratio button maps to its own crop code: 16:9 to 7, 1:1 to 4, 3:4 to 6, 4:3 to 5
            // and 9:16 to 8.
            case R.id.buttonCropRate16To9:
                applyCropRatio(7);
                return;
            case R.id.buttonCropRate1To1:
                applyCropRatio(4);
                return;
            case R.id.buttonCropRate3To4:
                applyCropRatio(6);
                return;
            case R.id.buttonCropRate4To3:
                applyCropRatio(5);
                return;
            case R.id.buttonCropRate9To16:
                applyCropRatio(8);
                return;
            case R.id.btnAllPhotos:
                if (this.photoAdapter != null) {
                    // A selected position of -1 clears the single-photo selection, so the grid
                    // draws with no photo chosen.
                    this.photoAdapter.selectedPosition = -1;
                    this.photoAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case R.id.btnPlayOrPause:
                this.activity.togglePlayback();
                return;
            case R.id.buttonMovePhotoToLeft:
                if (this.photoAdapter != null) {
                    // A photo must be selected first; otherwise an alert asks for one and nothing
                    // moves.
                    if (this.photoAdapter.getSelectedPhoto() == null) {
                        MessageHelper.showAlert(this.activity, this.activity.getString(R.string.message_choose_photo));
                        return;
                    } else {
                        // Moves the selected photo one place toward the start of the list.
                        this.photoAdapter.movePhoto(this.photoAdapter.selectedPosition, this.photoAdapter.selectedPosition - 1);
                        return;
                    }
                } else {
                    return;
                }
            case R.id.buttonPropCropPhoto:
                if (this.photoAdapter != null) {
                    // Sets crop mode 1 through the activity with -1 as the first argument, then
                    // redraws the grid.
                    this.activity.setCropMode(-1, 1);
                    this.photoAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case R.id.buttonPropDoNotCropPhoto:
                if (this.photoAdapter != null) {
                    // Same as the crop button but with crop mode 2.
                    this.activity.setCropMode(-1, 2);
                    this.photoAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case R.id.buttonMovePhotoToRight:
                if (this.photoAdapter != null) {
                    if (this.photoAdapter.getSelectedPhoto() == null) {
                        MessageHelper.showAlert(this.activity, this.activity.getString(R.string.message_choose_photo));
                        return;
                    } else {
                        // Moves the selected photo one place toward the end of the list.
                        this.photoAdapter.movePhoto(this.photoAdapter.selectedPosition, this.photoAdapter.selectedPosition + 1);
                        return;
                    }
                } else {
                    return;
                }
            case R.id.buttonTextFont:
                toolHistory.add(ToolType.FONT);
                openTool(ToolType.FONT, view);
                return;
            case R.id.buttonTransition:
                ((TextView) this.activity.findViewById(R.id.buttonTransition)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
                ((TextView) this.activity.findViewById(R.id.buttonAddPhoto)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonTime)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonText)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonMusic)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonProperties)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                // Resets to all-slides mode, so transition toggles made from this tab apply to
                // every slide.
                this.activePosition = -1;
                toolHistory.add(ToolType.TRANSITION);
                ArrayList<Slot> arrayList2 = Movie_PreviewActivity.renderer.items;
                setTransitionEnabled(true);
                openTool(ToolType.TRANSITION, view);
                return;
            case R.id.buttonTransitionAppear:
                toggleTransition(TransitionType.APPEAR);
                return;
            case R.id.buttonTransitionDisAppear:
                toggleTransition(TransitionType.DISAPPEAR);
                return;
            case R.id.buttonTransitionDown:
                toggleTransition(TransitionType.TO_BOTTOM);
                return;
            case R.id.buttonTransitionLeft:
                toggleTransition(TransitionType.TO_LEFT);
                return;
            case R.id.buttonTransitioRight:
                toggleTransition(TransitionType.TO_RIGHT);
                return;
            case R.id.buttonTransitionUp:
                toggleTransition(TransitionType.TO_TOP);
                return;
            case R.id.buttonTime:
                ((TextView) this.activity.findViewById(R.id.buttonTime)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
                ((TextView) this.activity.findViewById(R.id.buttonTransition)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonAddPhoto)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonText)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonMusic)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonProperties)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                this.toolHistory.add(ToolType.TIME);
                openTool(ToolType.TIME, view);
                return;
            // Keeps the picked color, since updateColor already applied it while the user picked;
            // only the panel is hidden.
            case R.id.buttonColorReady:
                hideColorPanel();
                return;
            case R.id.buttonRecordMusic:
                // Music is stopped before the record menu opens; updateRecordButtons runs after
                // openTool so it acts on the freshly inflated record row.
                this.activity.stopMusic();
                this.toolHistory.add(ToolType.RECORD_MUSIC);
                openTool(ToolType.RECORD_MUSIC, view);
                this.activity.updateRecordButtons();
                return;
            case R.id.buttonProperties:
                ((TextView) this.activity.findViewById(R.id.buttonProperties)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
                ((TextView) this.activity.findViewById(R.id.buttonTransition)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonAddPhoto)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonTime)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonMusic)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonText)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                this.toolHistory.add(ToolType.PHOTO);
                openTool(ToolType.PHOTO, view);
                return;
            case R.id.buttonMusic:
                ((TextView) this.activity.findViewById(R.id.buttonMusic)).setTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
                ((TextView) this.activity.findViewById(R.id.buttonTransition)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonAddPhoto)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonTime)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonProperties)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                ((TextView) this.activity.findViewById(R.id.buttonText)).setTextColor(ContextCompat.getColor(this.activity, R.color.white));
                this.toolHistory.add(ToolType.MUSIC);
                openTool(ToolType.MUSIC, view);
                return;
            case R.id.buttonListenRecord:
                this.activity.playRecordedFile();
                return;
            case R.id.buttonSelectMusic:
                this.activity.startActivity(new Intent(this.activity, Movie_MusicActivity.class));
                return;
            case R.id.buttonWithoutMusic:
                this.activity.selectWithoutMusic();
                return;
            case R.id.buttonNewRecord:
                this.activity.requestRecordAudio();
                return;
            case R.id.buttonStopRecord:
                this.activity.toggleRecording(true, true);
                return;
            case R.id.checkBoxRepeatMusic:
            case R.id.imgRepeatMusic:
                // The checkbox and the image share this toggle: the new flag is the inverse of the
                // activity's, the checkbox is set to match, and the labels refresh because looping
                // changes the music time shown.
                boolean repeat = !this.activity.isMusicLooping();
                this.activity.setMusicLooping(repeat);
                CheckBox checkBox = this.activity.findViewById(R.id.checkBoxRepeatMusic);
                if (checkBox != null) {
                    checkBox.setChecked(repeat);
                }
                updateTimeLabels();
                return;
            case R.id.frame_surface:
                // Tapping the preview surface toggles playback like the play/pause button.
                this.activity.togglePlayback();
                return;
            case R.id.seekBar_minus:
                // Steps the main seek bar down by one. Example: minimum 10 and current value 20
                // give progress 9; setProgress fires onProgressChanged, which stores 10 + 9 = 19.
                // At or below the minimum, a toast is shown instead.
                if (this.minValues.size() != 0) {
                    int currentValue = getCurrentValue();
                    if (currentValue <= this.minValues.get(0).intValue()) {
                        Toast.makeText(this.activity, R.string.is_min, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((SeekBar) this.activity.findViewById(R.id.seekBar)).setProgress((currentValue - 1) - this.minValues.get(0).intValue());
                    return;
                }
                return;
            case R.id.seekBar_plus:
                // Steps up by one, stopping with a toast at maxValues[0]; the value is also
                // written directly after setProgress, so it is stored even if the progress does
                // not change.
                if (this.minValues.size() != 0) {
                    int currentValue2 = getCurrentValue();
                    if (currentValue2 >= this.maxValues.get(0).intValue()) {
                        Toast.makeText(this.activity, R.string.is_max, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((SeekBar) this.activity.findViewById(R.id.seekBar)).setProgress((currentValue2 + 1) - this.minValues.get(0).intValue());
                    setCurrentValue(currentValue2 + 1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Main seek bar listener: value = minValues[0] + progress, written to the current tool.
     * Example: rotation uses -180..180, so progress 200 stores 20. setupMainSeekBar fills
     * minValues before attaching this listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setCurrentValue(this.minValues.get(0).intValue() + seekBar.getProgress());
    }

    /**
     * In single-slide mode the slide's one transition is replaced. In all-slides mode a tap adds a
     * missing direction or removes a present one. Example: with [TO_LEFT, APPEAR], tapping APPEAR
     * leaves [TO_LEFT]; tapping TO_LEFT again then returns early without calling the activity.
     * Each change that goes through is sent to the activity with the current position.
     */
    public final void toggleTransition(TransitionType transitionType) {
        if (this.activePosition != -1) {
            // A single slide is selected: its one transition is replaced.
            if (this.selectedTransitions.size() > 0) {
                // Un-highlights the previous choice before it is overwritten, so only one button
                // stays active.
                this.activity.findViewById(getTransitionViewId(this.selectedTransitions.get(0))).setBackgroundColor(Color.LTGRAY);
                this.selectedTransitions.set(0, transitionType);
            } else {
                // First choice for this slide: the list was empty, so the entry is added at index
                // 0.
                this.selectedTransitions.add(0, transitionType);
            }
            this.activity.findViewById(getTransitionViewId(transitionType)).setBackgroundResource(R.drawable.bck_active);
        } else if (!this.selectedTransitions.contains(transitionType)) {
            this.activity.findViewById(getTransitionViewId(transitionType)).setBackgroundResource(R.drawable.bck_active);
            this.selectedTransitions.add(transitionType);
        } else {
            // At least one transition always stays selected.
            if (this.selectedTransitions.size() <= 1) {
                return;
            }
            this.activity.findViewById(getTransitionViewId(transitionType)).setBackgroundColor(Color.LTGRAY);
            this.selectedTransitions.remove(transitionType);
        }
        this.activity.replaceSlidesRandomly(this.selectedTransitions, this.activePosition);
    }

    /**
     * Builds a horizontal color list in the second row. A click stores the color in the current
     * tool and scrolls by one item width toward the clicked side. Example: last position 2, click
     * at 5, so the list scrolls right by one width and 5 becomes the reference; it scrolls one
     * width however far the click was.
     */
    public final void showColorPalette(ArrayList<Integer> colors) {
        this.scrollPosition = 0;
        setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_filling_colors);
        // Item width in pixels, used as the scroll step for each click.
        final int itemWidth = (int) this.activity.getResources().getDimension(R.dimen.recycle_item_width);
        final RecyclerView recyclerView = this.activity.findViewById(R.id.horizontal_recycler_view);
        LinearLayoutManager propsLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(propsLayoutManager);
        propsLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setAdapter(new ColorAdapter(colors, new ColorAdapter.ColorClickListener() {
            @Override
            public void onColorClick(int position, Integer color) {
                PreviewToolsController.this.setCurrentValue(color.intValue());
                if (position > PreviewToolsController.this.scrollPosition) {
                    recyclerView.smoothScrollBy(itemWidth, 0);
                } else if (position < PreviewToolsController.this.scrollPosition) {
                    recyclerView.smoothScrollBy(-itemWidth, 0);
                }
                PreviewToolsController.this.scrollPosition = position;
            }
        }));
    }

    /**
     * Inflates the seek-bar row and then sets it up; the order matters because setupMainSeekBar
     * looks the bar up in the newly inflated row.
     */
    public void showSeekBarMenu(int min, int max, int value) {
        setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_seekbalayo_r);
        setupMainSeekBar(min, max, value);
    }

    /**
     * Back handling. An open picker is closed first, and the history is left as is. Otherwise the
     * current tool's effects are undone (grid hidden and Glide memory cleared, music stopped,
     * recording ended, picker hidden), the top is popped, and the new top is reopened. An empty
     * stack opens MAIN, which clicks the transition tab and so pushes TRANSITION again.
     */
    public void navigateBack() {
        if (this.colorPickerOpen) {
            hideColorPanel();
            return;
        }
        if (getCurrentTool() == ToolType.FIRST_CROP) {
            this.activity.findViewById(R.id.all_photo_layout).setVisibility(View.GONE);
            this.activity.findViewById(R.id.frame_surface).setVisibility(View.VISIBLE);
            // The crop grid loads photo thumbnails, so Glide's memory cache is cleared when
            // leaving it.
            Glide.get(this.activity).clearMemory();
        } else if (getCurrentTool() == ToolType.MUSIC) {
            this.activity.stopMusicIfPaused();
        } else if (getCurrentTool() == ToolType.BCK_COLOR_TRANSITION) {
            hideColorPanel();
        } else if (getCurrentTool() == ToolType.RECORD_MUSIC) {
            // Ends recording through the activity and stops music before the record menu is left.
            this.activity.toggleRecording(true, false);
            this.activity.stopMusic();
        } else if (getCurrentTool() == ToolType.TRANSITION) {
            ArrayList<Slot> arrayList = Movie_PreviewActivity.renderer.items;
            setTransitionEnabled(false);
        } else if (getCurrentTool() == ToolType.TEXT) {
            ArrayList<Slot> arrayList2 = Movie_PreviewActivity.renderer.items;
            setTransitionEnabled(false);
        } else if (getCurrentTool() == ToolType.TIME) {
            ArrayList<Slot> arrayList3 = Movie_PreviewActivity.renderer.items;
            setTransitionEnabled(false);
        } else if (getCurrentTool() == ToolType.PHOTO) {
            this.activity.findViewById(R.id.all_photo_layout).setVisibility(View.GONE);
            this.activity.findViewById(R.id.frame_surface).setVisibility(View.VISIBLE);
        }
        // Reopening the new top with openTool does not push it again, so the stack shrinks by
        // exactly one in most cases.
        if (this.toolHistory.size() > 0) {
            this.toolHistory.remove(this.toolHistory.size() - 1);
        }
        if (this.toolHistory.size() > 0) {
            openTool(this.toolHistory.get(this.toolHistory.size() - 1), null);
            return;
        }
        openTool(ToolType.MAIN, null);
    }

    /**
     * Reads a setting by explicit type, independent of which tool is on top.
     */
    public int getToolValue(ToolType toolType) {
        return this.activity.getSettingValue(toolType);
    }

    /**
     * Returns null on an empty history; callers compare with ==, so null simply matches no tool.
     */
    public ToolType getCurrentTool() {
        if (this.toolHistory.size() > 0) {
            return this.toolHistory.get(this.toolHistory.size() - 1);
        }
        return null;
    }

    /**
     * Maps each direction to its button id; any other type yields 0.
     */
    public final int getTransitionViewId(TransitionType transitionType) {
        if (transitionType == TransitionType.TO_LEFT) {
            return R.id.buttonTransitionLeft;
        }
        if (transitionType == TransitionType.TO_RIGHT) {
            return R.id.buttonTransitioRight;
        }
        if (transitionType == TransitionType.TO_TOP) {
            return R.id.buttonTransitionUp;
        }
        if (transitionType == TransitionType.TO_BOTTOM) {
            return R.id.buttonTransitionDown;
        }
        if (transitionType == TransitionType.APPEAR) {
            return R.id.buttonTransitionAppear;
        }
        if (transitionType == TransitionType.DISAPPEAR) {
            return R.id.buttonTransitionDisAppear;
        }
        return 0;
    }

    /**
     * Maps a value range onto a seek bar that starts at 0. Example: min 5, max 50, value 20 gives
     * max 45 and progress 15. The bounds are appended, so the order of calls decides each bar's
     * index in minValues and maxValues.
     */
    public final void setupSeekBar(SeekBar seekBar, int min, int max, int value) {
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        minValues.add(min);
        maxValues.add(max);
    }

    /**
     * Inflates and wires the menu for a tool without pushing it; callers manage the history. BCK
     * and ROTATETEXT are the exceptions that push entries themselves.
     */
    public void openTool(ToolType toolType, View view) {
        if (toolType == ToolType.MAIN) {
            setSubmenuLayout(R.id.firstRowOfProperties, R.layout.main_menu_first_row);
            // Clicking the transition tab highlights it, pushes TRANSITION and reopens this method
            // with that tool, so the main menu always comes back with the transition row open.
            this.activity.findViewById(R.id.buttonTransition).performClick();
        } else if (toolType == ToolType.MUSIC) {
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_musilayo_c);
            updateTimeLabels();
        } else if (toolType == ToolType.ADDPHOTO) {
            showAddPhotoMenu(Movie_PreviewActivity.renderer.items);
        } else if (toolType == ToolType.RECORD_MUSIC) {
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_new_recorlayo_d);
        } else if (toolType == ToolType.VISUALIZATION) {
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_visualizatiolayo_n);
        } else if (toolType == ToolType.TRANSITION) {
            ArrayList<TransitionEffect> effects = EffectRegistry.getEffects();
            // The submenu is inflated before resetTransitionButtons so the reset acts on the new
            // buttons; the list then gets a fresh adapter over the registered effects.
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_transitiolayo_n);
            resetTransitionButtons();
            RecyclerView recyclerView = this.activity.findViewById(R.id.horizontal_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
            transitionAdapter = new TransitionAdapter(effects, null, new TransitionClickHandler(this, recyclerView));
            recyclerView.setAdapter(this.transitionAdapter);
        } else if (toolType == ToolType.TEXT) {
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_text_rowlayo_1);
        } else if (toolType == ToolType.TEXTPROPS) {
            ArrayList<Slot> arrayList = Movie_PreviewActivity.renderer.items;
            setTransitionEnabled(false);
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_text_params_row2);
        } else if (toolType == ToolType.TIME) {
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_time_for_one_photlayo_o);
            updateTimeLabels();
            // subTools and minValues are cleared so the two bars set up next take indexes 0 and 1,
            // matching timeForPhotoListener and transitionTimeListener.
            subTools.clear();
            subTools.add(ToolType.TIME_FOR_PHOTO);
            subTools.add(ToolType.TIME_OF_TRANSITION);
            minValues.clear();
            SeekBar photoTimeSeekBar = activity.findViewById(R.id.seekBar1);
            // Both time bars span 5 to 50 and start at the stored setting.
            setupSeekBar(photoTimeSeekBar, 5, 50, getToolValue(ToolType.TIME_FOR_PHOTO));
            photoTimeSeekBar.setOnSeekBarChangeListener(timeForPhotoListener);
            SeekBar transitionTimeSeekBar = activity.findViewById(R.id.seekBar2);
            setupSeekBar(transitionTimeSeekBar, 5, 50, getToolValue(ToolType.TIME_OF_TRANSITION));
            transitionTimeSeekBar.setOnSeekBarChangeListener(transitionTimeListener);
        } else if (toolType == ToolType.COLOR_FILLING) {
            showColorPalette(PickerUtils.getColorPalette(this.activity, ToolType.COLOR_FILLING));
        } else if (toolType == ToolType.BCK) {
            // BCK itself has no menu: it pushes BCK_COLOR1 and opens that, leaving BCK and
            // BCK_COLOR1 in the history; the background color button then replaces BCK_COLOR1.
            this.toolHistory.add(ToolType.BCK_COLOR1);
            openTool(ToolType.BCK_COLOR1, view);
        } else if (toolType == ToolType.BCK_COLOR1) {
            // Builds the background palette like showColorPalette, but with its own layout and a
            // ColorClickHandler for clicks.
            ArrayList<Integer> colorPalette = PickerUtils.getColorPalette(this.activity, ToolType.BCK_COLOR);
            this.scrollPosition = 0;
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_filling_colors1);
            int itemWidth = (int) this.activity.getResources().getDimension(R.dimen.recycle_item_width);
            RecyclerView recyclerView = this.activity.findViewById(R.id.horizontal_recycler_view);
            LinearLayoutManager propsLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(propsLayoutManager);
            propsLayoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setAdapter(new ColorAdapter(colorPalette, new ColorClickHandler(this, recyclerView, itemWidth)));
        } else if (toolType == ToolType.BCK_COLOR) {
            showColorPalette(PickerUtils.getColorPalette(this.activity, ToolType.BCK_COLOR));
        } else if (toolType == ToolType.FONT) {
            ArrayList<FontItem> fonts = new ArrayList<>();
            // Fills the font list through FontLoader before the adapter is built over it.
            FontLoader.loadFonts(this.activity, fonts);
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_fontlayo_s);
            this.scrollPosition = 0;
            RecyclerView recyclerView = this.activity.findViewById(R.id.horizontal_recycler_view);
            LinearLayoutManager propsLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(propsLayoutManager);
            propsLayoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setAdapter(new FontAdapter(fonts, new FontClickHandler(this, recyclerView)));
        } else if (toolType == ToolType.TEXTSIZE) {
            // Each seek-bar tool uses its own range: text size 10 to 150, align 0 to 2, and
            // rotation -180 to 180 below, all starting at the current tool's value.
            showSeekBarMenu(10, 150, getCurrentValue());
        } else if (toolType == ToolType.ALIGN) {
            showSeekBarMenu(0, 2, getCurrentValue());
        } else if (toolType == ToolType.ROTATETEXT) {
            // Rotation pushes itself only if it is not already on top, so reopening it does not
            // stack duplicates.
            if (getCurrentTool() != ToolType.ROTATETEXT) {
                this.toolHistory.add(ToolType.ROTATETEXT);
            }
            showSeekBarMenu(-180, 180, getCurrentValue());
        } else if (toolType == ToolType.TEXT_TRANSPARENCY) {
            // Text, background and stroke opacity share an upper bound of 255 and the minimum from
            // SlideSettings.
            showSeekBarMenu(SlideSettings.minTransparency, 255, getCurrentValue());
        } else if (toolType == ToolType.BCK_TRANSPARENCY) {
            showSeekBarMenu(SlideSettings.minTransparency, 255, getCurrentValue());
        } else if (toolType == ToolType.PHOTO) {
            // The photos row: the grid with its move buttons over the preview, and the crop row.
            this.activity.findViewById(R.id.frame_surface).setVisibility(View.GONE);
            this.activity.findViewById(R.id.all_photo_layout).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.layoutWithPhotoButtons).setVisibility(View.VISIBLE);
            showPhotoGrid(Movie_PreviewActivity.renderer.items, true);
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_prop_rowlayo_2);
        } else if (toolType == ToolType.STROKE) {
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_stroklayo_e);
        } else if (toolType == ToolType.STROKE_SIZE) {
            // Stroke size and shadow size take their minimums from SlideSettings; shadow shift
            // spans 3 to 20.
            showSeekBarMenu(SlideSettings.minStrokeSize, 30, getCurrentValue());
        } else if (toolType == ToolType.STROKE_COLOR) {
            showColorPalette(PickerUtils.getColorPalette(this.activity, ToolType.STROKE_COLOR));
        } else if (toolType == ToolType.STROKE_TRANSPARENCY) {
            showSeekBarMenu(SlideSettings.minTransparency, 255, getCurrentValue());
        } else if (toolType == ToolType.SHADOW) {
            setSubmenuLayout(R.id.secondRowOfProperties, R.layout.submenu_shadow_rowlayo_1);
        } else if (toolType == ToolType.SHADOW_SIZE) {
            showSeekBarMenu(SlideSettings.minShadowSize, 24, getCurrentValue());
        } else if (toolType == ToolType.SHADOW_SHIFT) {
            showSeekBarMenu(3, 20, getCurrentValue());
        } else if (toolType == ToolType.SHADOW_COLOR) {
            showColorPalette(PickerUtils.getColorPalette(this.activity, ToolType.SHADOW_COLOR));
        }
    }

    /**
     * Shows the current slots in a horizontal list in the second row and keeps the adapter so
     * refreshAddPhotoAdapter can redraw it.
     */
    public final void showAddPhotoMenu(ArrayList<Slot> slots) {
        new StringBuilder("showAddPhoto ::").append(slots.size()).toString();
        setSubmenuLayout(R.id.secondRowOfProperties, R.layout.addlayo__photo);
        RecyclerView recyclerView = this.activity.findViewById(R.id.grid_recycler_view_photos1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("arrayList ::");
        stringBuilder.append(slots);
        this.addPhotoAdapter = new AddPhotoAdapter(this.activity, slots, this.activity);
        recyclerView.setAdapter(this.addPhotoAdapter);
    }

    /**
     * Empties the container before inflating, so later findViewById calls see only the new
     * submenu's views; the layout is inflated against the container and then added to it.
     */
    public final void setSubmenuLayout(int containerId, int layoutId) {
        ViewGroup viewGroup = this.activity.findViewById(containerId);
        viewGroup.removeAllViews();
        viewGroup.addView(this.activity.getLayoutInflater().inflate(layoutId, viewGroup, false));
    }

    /**
     * Writes a setting by explicit type; the two time settings also refresh the duration labels,
     * because they change the slideshow length.
     */
    public void setToolValue(ToolType toolType, int value) {
        new StringBuilder(" setCurrentValue :::   i  ").append(value).toString();
        this.activity.applySetting(toolType, value);
        if (toolType == ToolType.TIME_FOR_PHOTO || toolType == ToolType.TIME_OF_TRANSITION) {
            updateTimeLabels();
        }
    }

    /**
     * Writes to whichever tool is on top; with an empty history the value is dropped.
     */
    public void setCurrentValue(int value) {
        ToolType currentTool = getCurrentTool();
        if (currentTool != null) {
            this.activity.applySetting(currentTool, value);
        }
    }

    /**
     * Resets the bound lists to a single entry so index 0 refers to this bar. The listener is
     * attached after setProgress, so placing the bar at its start value does not write the value
     * back.
     */
    public void setupMainSeekBar(int min, int max, int value) {
        SeekBar seekBar = this.activity.findViewById(R.id.seekBar);
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        this.minValues.clear();
        this.minValues.add(min);
        this.maxValues.clear();
        this.maxValues.add(max);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void updateColor(ObservableColor observableColor) {
        // Reads the color from the picker view rather than from the observable, and stores it in
        // the current tool on every change.
        setCurrentValue(((ColorPickerView) this.activity.findViewById(R.id.colorPicker)).getColor());
    }

    /**
     * Dragging is started only while the properties (PHOTO) tool is on top, the tool that builds
     * the grid's touch helper.
     */
    public void startDragHolder(RecyclerView.ViewHolder viewHolder) {
        if (getCurrentTool() == ToolType.PHOTO) {
            this.touchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Builds the photo grid. Columns = floor((screen width - 100) / item width); for example 1080
     * px wide with 240 px items gives floor(980 / 240) = 4. If reading the metrics throws, 3
     * columns are used.
     */
    public void showPhotoGrid(ArrayList<Slot> slots, boolean highlightSelected) {
        int columnCount;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            columnCount = (int) Math.floor((displayMetrics.widthPixels - 100) / this.activity.getResources().getDimension(R.dimen.recycle_parent_item_width_in_grid));
        } catch (Exception e) {
            e.getMessage();
            columnCount = 3;
        }
        RecyclerView recyclerView = this.activity.findViewById(R.id.grid_recycler_view_photos);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, columnCount));
        this.photoAdapter = new PhotoGridAdapter(this.activity, slots, this.activity);
        // Starts the grid with the saved RATE setting, so it matches the last chosen ratio.
        this.photoAdapter.setCropMode(getToolValue(ToolType.RATE));
        this.photoAdapter.highlightSelected = highlightSelected;
        // Attach a new touch helper to the grid, detaching the previous one.
        if (this.touchHelper != null) {
            this.touchHelper.attachToRecyclerView(null);
        }
        // The touch helper reorders through the new adapter, so it is recreated with each grid.
        this.touchHelper = new ItemTouchHelper(new ReorderTouchCallback(this.photoAdapter));
        this.touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(this.photoAdapter);
    }

    /**
     * Shows the buttons for the directions the chosen effect contains. In all-slides mode they are
     * also highlighted and become the selection; in single-slide mode they are only shown and the
     * selection stays empty until the user picks one.
     */
    public void restoreTransitionSelection(TransitionEffect transitionEffect) {
        selectedTransitions.clear();
        for (int i = 0; i < transitionEffect.items.size(); i++) {
            this.activity.findViewById(getTransitionViewId(transitionEffect.items.get(i).type)).setVisibility(View.VISIBLE);
            if (activePosition == -1) {
                this.activity.findViewById(getTransitionViewId(transitionEffect.items.get(i).type)).setBackgroundResource(R.drawable.bck_active);
                selectedTransitions.add(transitionEffect.items.get(i).type);
            }
        }
    }

    @SuppressLint({ "WrongConstant" })
    public void setTransitionEnabled(boolean enabled) {
        // Intentionally empty.
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
