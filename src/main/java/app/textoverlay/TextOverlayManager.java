/*
 * Runs the text-editing flow of the preview screen. It shows and hides a shared text input panel,
 * handles cut, copy, paste and clear inside it, and turns the entered text into TextOverlay
 * objects. startNewText and editSelectedText set state, and commitText reads state to either
 * create a new overlay or update the selected one, so one of those two must run before commitText.
 * The manager keeps the list of overlays and the selected one. setPlaybackTime records a paused
 * playback position and hides every overlay.
 */
package app.textoverlay;

import androidx.appcompat.app.AlertDialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ads.slideshow.EditorConstants;

import app.font.FontLoader;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

public class TextOverlayManager
{
    /**
     * Every overlay that commitText created, in creation order; the list size also sets the
     * vertical offset of the next one.
     */
    public ArrayList<TextOverlay> overlays = new ArrayList<TextOverlay>();
    /**
     * Given to each new overlay as its scale, which multiplies its time range in isActiveAt.
     */
    public float defaultScale = 10;

    /**
     * Target of editing and highlighting, set by commitText when it creates an overlay;
     * TextOverlay's touch handlers report selection to the activity instead.
     */
    public TextOverlay selectedOverlay = null;
    /**
     * Base translation for new overlays; each is placed 50 px further down for every overlay
     * already in the list.
     */
    public float startX = 0;
    public float startY = 0;


    public boolean paused = false;
    public EditorConstants.TextEditState state = EditorConstants.TextEditState.NONE;
    /**
     * Set by setPlaybackTime to the wall-clock time at which playback would have started to be at
     * the given position now.
     */
    public long pausedElapsed = 0;


    /**
     * The FontLoader instance is not kept; any setup it does happens in its constructor.
     */
    public TextOverlayManager(Context context) {
        new FontLoader(context);
    }

    /**
     * SHOW the text input
     */
    public void showTextInput(Movie_PreviewActivity editorActivity, String textValue ) {
        LinearLayout textInputSpace = editorActivity.findViewById(R.id.inputTextSpace);
        textInputSpace.setVisibility(View.VISIBLE);
        textInputSpace.bringToFront();
        EditText inputText = editorActivity.findViewById(R.id.inputText);
        // Clearing and then appending leaves the cursor after the given text, ready for typing.
        inputText.setText("");
        inputText.append(textValue);
        inputText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) editorActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up even though focus was requested in code.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }


    /**
     * Text input Cut button
     */

    public String cutSelectedText(Movie_PreviewActivity editorActivity)
    {
        EditText inputText = editorActivity.findViewById(R.id.inputText);

        int selStart = inputText.getSelectionStart();
        int selEnd = inputText.getSelectionEnd();

        // With no selection, start and end are both the cursor position, which gives an empty
        // string.
        String selectedText = inputText.getText().toString().substring(selStart, selEnd);

        // With no selection, everything is cut: the whole text is returned and the field is
        // emptied. Example: "abc" with the cursor at 1 returns "abc"; "abc" with "b" selected
        // returns "b" and leaves "ac".
        if  (selectedText.length() == 0) {
            String toReplace = inputText.getText().toString();
            inputText.setText("");
            inputText.append("");

            return toReplace;

        } else {
            StringBuffer buffer = new StringBuffer(inputText.getText().toString());
            buffer.replace(selStart, selEnd, "");
            inputText.setText(buffer.toString());
            inputText.append("");
            return selectedText;
        }
    }

    /**
     * Prepare edit
     */
    public void editSelectedText(Movie_PreviewActivity editorActivity) {
        // EDIT_EXIT_TEXT makes commitText write into selectedOverlay instead of creating a new
        // overlay; state is set even when nothing is selected.
        this.state = EditorConstants.TextEditState.EDIT_EXIT_TEXT;
        if (this.selectedOverlay != null) {
            showTextInput(editorActivity, this.selectedOverlay.textView.getText().toString());
        }

    }

    /**
     * Copies the selection, or all of the text when nothing is selected, as a plain-text clip; any
     * exception is caught and ignored.
     */
    public void copySelection(Movie_PreviewActivity editorActivity) {
        try {
            ClipboardManager clipboard = (ClipboardManager) editorActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text from movie maker", this.getSelectedText(editorActivity));
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Works like copySelection, but cutSelectedText also removes the text from the field.
     */
    public void cutToClipboard(Movie_PreviewActivity editorActivity) {
        try {
            ClipboardManager clipboard = (ClipboardManager) editorActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text from movie maker", this.cutSelectedText(editorActivity));
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception ex) {

        }

    }

    public void pasteFromClipboard(Movie_PreviewActivity editorActivity) {
        try {

            ClipboardManager clipboard = (ClipboardManager) editorActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence toPaste = "";
            ClipData.Item item = null;
            if (clipboard != null) {
                // On an empty clipboard this call ends in the catch below, and the input is left
                // unchanged.
                item = clipboard.getPrimaryClip().getItemAt(0);
            }
            if (item != null) {
                // getText returns null for clips without text, and the check below then skips the
                // insert.
                toPaste = item.getText();
            }
            if (toPaste != null) {
                this.insertText(editorActivity, toPaste);
            }

        } catch (Exception ex) {

        }

    }

    /**
     * Get selected text
     *
     * @return selected text value
     */
    public String getSelectedText(Movie_PreviewActivity editorActivity) {
        EditText inputText = editorActivity.findViewById(R.id.inputText);
        int selStart = inputText.getSelectionStart();
        int selEnd = inputText.getSelectionEnd();
        String selectedText = inputText.getText().toString().substring(selStart, selEnd);
        if  (selectedText.length() == 0) {
            selectedText = inputText.getText().toString();   // if nothing is selected just return the all text

        }
        Log.d("app", "copy selectedText " + selectedText);
        return selectedText;
    }


    /**
     * for clear button in Text input
     */

    public void confirmClear(final Movie_PreviewActivity editorActivity )
    {

        // Clearing needs confirmation; only the positive button calls clearInput.
        AlertDialog.Builder builder = new AlertDialog.Builder(editorActivity);
        builder.setMessage(R.string.message_cleartext);
        builder.setPositiveButton(R.string.menu_clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                TextOverlayManager.this.clearInput(editorActivity);
            }
        });
        builder.setNegativeButton(R.string.menu_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void startNewText(Movie_PreviewActivity editorActivity) {
        this.state = EditorConstants.TextEditState.INPUT_NEW_TEXT ;
        showTextInput(editorActivity, "");
     }

    /**
     * Save the text to the list of texts and show on image
     */
    public void commitText(final Movie_PreviewActivity editorActivity, RelativeLayout parent) {

        EditText inputText = editorActivity.findViewById(R.id.inputText);
        Editable textValue = inputText.getText();
        if (this.state == EditorConstants.TextEditState.INPUT_NEW_TEXT ) {
            if (textValue.length() > 0) {
                // Empty text creates nothing. New overlays are stacked 50 px apart: with two
                // overlays already in the list, the third sits at startY + 100.
                TextOverlay overlay = new TextOverlay(editorActivity, startX, this.startY + (this.overlays.size() * 50), parent);
                overlay.textView.setEditableText(textValue);
                // The listener removes itself after the first layout pass of the text view.
                overlay.textView.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutRemover(overlay));


                selectedOverlay = overlay;
                // Sets the time multiplier that isActiveAt uses, by default 10.
                selectedOverlay.scale = defaultScale;

                // add the new overlay
                overlays.add(overlay);

                // link to the main UI
                editorActivity.addTextView(overlay.container);

                highlightSelected();
            }
        } else if (this.selectedOverlay != null) {
            this.selectedOverlay.textView.setEditableText(textValue);
            this.selectedOverlay.textView.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutRemover(this.selectedOverlay));


        }

        // cloase
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) editorActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If getCurrentFocus returns null, the catch skips hiding the keyboard; the panel
            // below is hidden either way.
            inputMethodManager.hideSoftInputFromWindow(editorActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {

        }

        editorActivity.findViewById(R.id.inputText).clearFocus();
        LinearLayout textInputSpace = editorActivity.findViewById(R.id.inputTextSpace);
        textInputSpace.setVisibility(View.GONE);

    }

    /**
     * With one overlay or none, nothing changes. With more, every overlay gets the inactive
     * background and then the selected one gets the active background, which needs selectedOverlay
     * to be non-null.
     */
    public void highlightSelected() {
        if (this.overlays.size() > 1) {
            for (TextOverlay overlay : this.overlays) {
                overlay.container.setBackgroundResource(R.drawable.container_text_bck_noactive);
            }
            selectedOverlay.container.setBackgroundResource(R.drawable.container_text_bck);
        }
    }

    /**
     * Clear text in the text Input
     */
    public void clearInput(Movie_PreviewActivity editorActivity) {

        EditText inputText = editorActivity.findViewById(R.id.inputText);
        inputText.setText("");
        inputText.append("");

    }

    /**
     * Insert provided text at the current cursor position
     */
    public void insertText(Movie_PreviewActivity editorActivity, CharSequence text) {
        EditText inputText = editorActivity.findViewById(R.id.inputText);
        int selStart = inputText.getSelectionStart();
        int selEnd = inputText.getSelectionEnd();
        String selectedText = inputText.getText().toString().substring(selStart, selEnd);
        new StringBuilder().append("copy selectedText ").append(text).toString();

        if (selectedText.length() == 0) {
            // With no selection the text is added at the cursor.
            inputText.getText().insert(selStart, text);

        } else {
            // A selection is replaced by the text; rebuilding the string and then appending
            // nothing moves the cursor to the end.
            StringBuffer buffer = new StringBuffer(inputText.getText().toString());
            buffer.replace(selStart, selEnd, text.toString());
            inputText.setText(buffer.toString());
            inputText.append("");


        }
    }

    public void setPlaybackTime(long millis) {
        paused = true;
        // Stores the wall-clock time that lies millis before now. Example: now 10000 and millis
        // 3000 give 7000.
        this.pausedElapsed = System.currentTimeMillis() - millis;

        // Every overlay is hidden, whatever its time range.
        for (TextOverlay overlay : overlays) {
            overlay.setVisible(false);
        }
    }

}
