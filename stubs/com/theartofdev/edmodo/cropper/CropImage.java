// Stand-in for the Android Image Cropper library (outside code no registry serves): start() opens
// CropImageActivity with request code 203; it returns RESULT_OK with the cropped file, or 204
// with the error, and getActivityResult reads either from the returned Intent.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_OUTPUT = "crop_output";
    static final String EXTRA_ERROR = "crop_error";

    /** Crops an image that the user picks first. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The result in data, or null when there is none (the crop was cancelled). */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_OUTPUT) || data.hasExtra(EXTRA_ERROR))) {
            return null;
        }
        Serializable error = data.getSerializableExtra(EXTRA_ERROR);
        return new CropImageView.CropResult((Uri) data.getParcelableExtra(EXTRA_OUTPUT), (Exception) error);
    }

    public static class ActivityBuilder {

        private final Uri source;
        private CropImageView.Guidelines guidelines;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines == CropImageView.Guidelines.ON);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
