/*
 * Carries the picker's settings between activities as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same ten fields in the same order, so a new field must go at the same
 * position in both. Booleans travel as ints, photos as a typed list, and savePath, returnMode and
 * imageLoader through Java serialization, which is why ImageLoader extends Serializable. The
 * setters only assign values; mode, selectedImages, folderName and title are set directly.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import java.util.ArrayList;

import imagepicker.core.ReturnMode;
import imagepicker.core.loader.ImageLoader;

/**
 * The picker's settings, handed to Movie_ImagePicActivity in the intent. mode 1 picks one photo,
 * mode 2 up to limit photos.
 */
public class Movie_ImagePickerConfig implements Parcelable {

    /**
     * 1 means single choice; canSelect and onSelectionChanged treat any other value as multi
     * choice up to limit.
     */
    public int mode;
    public int limit;
    public boolean showCamera;
    public boolean freeMode;
    public ArrayList<Movie_Image> selectedImages;
    public Movie_ImagePickerSavePath savePath;
    public ReturnMode returnMode;
    public ImageLoader imageLoader;
    public String folderName;
    public String title;

    public Movie_ImagePickerConfig() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, since any mismatch shifts every later
     * field.
     */
    protected Movie_ImagePickerConfig(Parcel in) {
        mode = in.readInt();
        limit = in.readInt();
        showCamera = in.readInt() != 0;
        freeMode = in.readInt() != 0;
        // A null list written by writeTypedList reads back as null here.
        selectedImages = in.createTypedArrayList(Movie_Image.CREATOR);
        savePath = (Movie_ImagePickerSavePath) in.readSerializable();
        returnMode = (ReturnMode) in.readSerializable();
        imageLoader = (ImageLoader) in.readSerializable();
        folderName = in.readString();
        title = in.readString();
    }

    public static final Creator<Movie_ImagePickerConfig> CREATOR = new Creator<Movie_ImagePickerConfig>() {
        @Override
        public Movie_ImagePickerConfig createFromParcel(Parcel in) {
            return new Movie_ImagePickerConfig(in);
        }

        @Override
        public Movie_ImagePickerConfig[] newArray(int size) {
            return new Movie_ImagePickerConfig[size];
        }
    };

    /**
     * Despite its name, sets limit, the count canSelect checks outside mode 1.
     */
    public void setMaxSize(int limit) {
        this.limit = limit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setFreeMode(boolean freeMode) {
        this.freeMode = freeMode;
    }

    public void setReturnMode(ReturnMode returnMode) {
        this.returnMode = returnMode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(limit);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(freeMode ? 1 : 0);
        dest.writeTypedList(selectedImages);
        dest.writeSerializable(savePath);
        dest.writeSerializable(returnMode);
        dest.writeSerializable(imageLoader);
        dest.writeString(folderName);
        dest.writeString(title);
    }
}
