// Stand-in for the Android Image Cropper library (outside code no registry serves): the guideline
// setting and the crop result that CropImage hands back.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public enum Guidelines {
        ON
    }

    /** The result of a crop: the output file's Uri, or the error that stopped it. */
    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
