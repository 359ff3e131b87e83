// Stand-in for the Android Image Cropper library (outside code no registry serves): start() opens
// ImageCropperActivity with request code 203; it returns RESULT_OK with the cropped file, or 204
// with the error, and getActivityResult reads either from the returned Intent.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.Serializable;

public class ImageCropper {

    static final int REQUEST_CODE = 203;
    static final int RESULT_ERROR = 204;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_OUTPUT = "crop_output";
    static final String EXTRA_ERROR = "crop_error";

    /** Crops an image that the user picks first. */
    public static Builder activity() {
        return new Builder(null);
    }

    public static Builder activity(Uri source) {
        return new Builder(source);
    }

    /** The result in data, or null when there is none (the crop was cancelled). */
    public static CropImageView.b getActivityResult(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_OUTPUT) || data.hasExtra(EXTRA_ERROR))) {
            return null;
        }
        Serializable error = data.getSerializableExtra(EXTRA_ERROR);
        return new CropImageView.b((Uri) data.getParcelableExtra(EXTRA_OUTPUT), (Exception) error);
    }

    public static class Builder {

        private final Uri source;
        private CropImageView.Guidelines guidelines;

        Builder(Uri source) {
            this.source = source;
        }

        public Builder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, ImageCropperActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines == CropImageView.Guidelines.ON);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
