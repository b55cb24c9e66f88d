/*
 * Builds the picker screen from the Movie_ImagePickerConfig carried in the intent, then has a
 * PickerPresenter load the device's photos and report back through the PickerCallback methods. The
 * grid, album and strip adapters share state through pickerState. Album taps swap the grid's list,
 * selection changes refresh the title and strip, and canSelect checks each new pick against
 * config.mode and config.limit. Done hands a copy of the selection to the presenter, and
 * onImagesLoaded puts the photos it is given into the result and finishes. onDestroy aborts the
 * load before detaching the view.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;
import java.util.List;

import app.picker.adapter.FolderAdapter;
import app.picker.adapter.ImagePickerAdapter;
import app.picker.adapter.ThumbnailAdapter;
import app.picker.core.state.PickerState;
import imagepicker.core.ActivityBinder;
import imagepicker.core.ConfigActivityBinder;
import imagepicker.core.ImageFileLoader;
import imagepicker.core.ImageSelectionForwarder;
import imagepicker.core.PickerActivityHost;
import imagepicker.core.PickerCallback;
import imagepicker.core.PickerPresenter;
import imagepicker.core.ReturnMode;
import imagepicker.model.Folder;

/**
 * The photo picker: albums on top, the photos of the chosen album (all photos at first) in a grid,
 * the selected photos in a strip below. Done returns them in "selectedImages".
 */
public class Movie_ImagePicActivity extends AppCompatActivity implements PickerCallback {

    public Movie_ImagePickerConfig config;
    public PickerPresenter presenter;
    public PickerState pickerState;
    public RecyclerView selectedView;
    public ProgressBar progressBar;
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ef_activity_image_picker);
        // The caller must put the config under the class's simple name, because every later step
        // reads config.
        config = getIntent().getParcelableExtra(Movie_ImagePickerConfig.class.getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.progress_bar);
        emptyText = findViewById(R.id.tv_empty_images);

        pickerState = new PickerState();
        // The grid adapter receives config.selectedImages, and its selectedImages list is what the
        // title, the strip, canSelect and Done all read.
        pickerState.imageAdapter = new ImagePickerAdapter(this, config.imageLoader, config.selectedImages, new PickerActivityHost(this));
        pickerState.imageAdapter.updateListener = new ConfigActivityBinder(this, config);
        pickerState.folderAdapter = new FolderAdapter(this, config.imageLoader, new ImageSelectionForwarder(this));
        RecyclerView imagesView = findViewById(R.id.recyclerView);
        // Photos sit in three columns, while the album row and the selection strip scroll
        // sideways.
        imagesView.setLayoutManager(new GridLayoutManager(this, 3));
        imagesView.setAdapter(pickerState.imageAdapter);
        RecyclerView foldersView = findViewById(R.id.folder_recycler_view);
        foldersView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        foldersView.setAdapter(pickerState.folderAdapter);
        selectedView = findViewById(R.id.selected_recycler_view);
        selectedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Runs before any load starts, so a preselection already shows in the title and the strip.
        updateTitle();
        updateSelectedList();

        // The view is attached before loadImages, so the loading state and results the presenter
        // reports have a target.
        presenter = new PickerPresenter(new ImageFileLoader(this));
        presenter.attachView(this);
        presenter.loadImages(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load that is still running before the view is detached.
        presenter.abortLoad();
        presenter.detachView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ef_image_picker_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.menu_done) {
            // Hands over a copy, so later changes to the adapter's list do not change what is
            // delivered.
            presenter.deliverImages(new ArrayList<>(pickerState.imageAdapter.selectedImages));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows only the tapped album's photos; the selection stays, since only the grid's list is
     * replaced.
     */
    public void onFolderClick(Folder folder) {
        pickerState.imageAdapter.images = folder.images;
        pickerState.imageAdapter.notifyDataSetChanged();
    }

    /**
     * Whether a photo that is not selected yet may be added: in single mode the previous choice
     * is dropped, in multi mode the limit refuses with a toast.
     */
    public boolean canSelect(boolean selected) {
        List<Movie_Image> selectedImages = pickerState.imageAdapter.selectedImages;
        // Mode 1 is single choice: tapping an unselected photo clears the earlier choice first,
        // and a tap on an already selected photo passes through untouched.
        if (config.mode == 1) {
            if (!selected && !selectedImages.isEmpty()) {
                pickerState.imageAdapter.clearSelected();
            }
            return true;
        }
        // Other modes refuse only additions: with limit 5 and five chosen, a sixth tap shows a
        // toast and returns false, but deselecting is still allowed.
        if (!selected && selectedImages.size() >= config.limit) {
            Toast.makeText(this, R.string.ef_msg_limit_images, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void onSelectionChanged(Movie_ImagePickerConfig config, List<Movie_Image> selected) {
        updateTitle();
        updateSelectedList();
        // Uses the passed config, not the field. In single mode with ReturnMode.ALL the first pick
        // is delivered at once without waiting for Done, while a deselect that empties the list
        // delivers nothing.
        if (config.mode == 1 && config.returnMode == ReturnMode.ALL && !selected.isEmpty()) {
            presenter.deliverImages(new ArrayList<>(selected));
        }
    }

    public void updateTitle() {
        int count = pickerState.imageAdapter.selectedImages.size();
        // Shows config.title when nothing is chosen, and otherwise the count formatted into
        // ef_selected, for example for 3 chosen photos.
        getSupportActionBar().setTitle(count == 0 ? config.title : getString(R.string.ef_selected, count));
    }

    public void updateSelectedList() {
        // A new ThumbnailAdapter is built over the live selection list on each change, so the
        // strip rebinds in full.
        selectedView.setAdapter(new ThumbnailAdapter(pickerState.imageAdapter.selectedImages, new ActivityBinder(this)));
    }

    @Override
    public void onImagesLoaded(List<Movie_Image> images) {
        Intent data = new Intent();
        // The list is copied into an ArrayList because the extra needs one, and the caller reads
        // it back under "selectedImages".
        data.putParcelableArrayListExtra("selectedImages", new ArrayList<>(images));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImagesAndFoldersLoaded(List<Movie_Image> images, List<Folder> folders) {
        // The grid starts with every photo, and albums keep the order the loader gave them.
        pickerState.imageAdapter.images = images;
        pickerState.imageAdapter.notifyDataSetChanged();
        pickerState.folderAdapter.folders = folders;
        pickerState.folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable) {
        // Hides the spinner and shows a toast; the empty text keeps whatever visibility it had.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.ef_error_load_images, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Any loading state change hides the empty message, and only onComplete shows it.
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.GONE);
        // Shows the empty message whenever onComplete is called, whether or not photos arrived.
        emptyText.setVisibility(View.VISIBLE);
    }
}
