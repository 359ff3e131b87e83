/*
 * Shows a three-column grid of built-in background thumbnails and a button for picking any image,
 * then sends the chosen image through the CropImage crop screen. When cropping succeeds, the
 * cropped file's path is written to Navigator.preferences under Navigator.backgroundPathKey.
 * onResume reads that same key and draws the file into backgroundView with Picasso.
 * Navigator.preferences is initialised on first use wherever it is read or written. After any crop
 * result, the user is sent on to StartActivity.
 */
package wd.mp3.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;


import wd.mp3.musicplayer.app.Navigator;

public class BackgroundActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView chooseButton;
    public ImageAdapter adapter;

    public ImageView backgroundView;

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Both crop entry points, a thumbnail tap and the pick button, report back here under this
        // request code.
        if (request == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            if (cropResult != null) {
                // Only RESULT_OK stores the new path. Other result codes leave the saved
                // background unchanged.
                if (result == RESULT_OK) {
                    String resultPath = cropResult.getUri().getPath();
                    Toast.makeText(BackgroundActivity.this, "Background set successfully", Toast.LENGTH_SHORT).show();
                    // Preferences may not be ready if this activity is the first to need them, so
                    // they are initialised before the edit.
                    if (Navigator.preferences == null) {
                        Navigator.init(BackgroundActivity.this);
                    }
                    //==========================save background path====================
                    SharedPreferences.Editor editor = Navigator.preferences.edit();
                    // This key is the one onResume reads, so a new path shows the next time this
                    // screen resumes.
                    editor.putString(Navigator.backgroundPathKey, resultPath + "");
                    editor.apply();
                } else if (result == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(BackgroundActivity.this, "Background not set: " + cropResult.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // This runs for every crop result under this request code, including a cancel or a
            // null result, not only for success.
            startActivity(new Intent(BackgroundActivity.this, StartActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //==================================Background list===============
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backgroundView = (ImageView) findViewById(R.id.iv_background);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Thumbnails come from Navigator.thumbnailIds, but a tap crops the entry at the same
        // position in Navigator.backgroundIds, so the two lists must line up by index.
        adapter = new ImageAdapter(Navigator.thumbnailIds, this, this);
        recyclerView.setAdapter(adapter);
        //=========================pick any image as background===
        chooseButton = (ImageView) findViewById(R.id.iv_pick_image);
        chooseButton.setOnClickListener(new PickImageClickListener());

    }

    @Override
    public void onResume() {
        super.onResume();
        //========================get background path========================
        if (Navigator.preferences == null) {
            Navigator.init(BackgroundActivity.this);
        }
        // An empty default means no background has been saved yet, and then nothing is loaded into
        // backgroundView.
        String path = Navigator.preferences.getString(Navigator.backgroundPathKey, "");
        if (!path.equals("")) {
            Log.e("main_bg...", path + "...");
            // The stored value is a plain file path from the crop result's Uri, so it is wrapped
            // back into a file Uri for Picasso.
            RequestCreator request = Picasso.with(this).load(Uri.fromFile(new File(path)));
            request.placeholder(R.drawable.place_holder_all);
            request.into(backgroundView);
        }

    }

    /**
     * This Class presents and sets up the Background Images on the Recycler View.
     */
    public class ImageAdapter extends RecyclerView.Adapter {

        public ArrayList<Integer> imageIds = new ArrayList<>();
        public Context context;
        public Activity activity;

        public ImageAdapter(ArrayList<Integer> imageIds, Context context, BackgroundActivity backgroundActivity) {
            this.context = context;
            this.activity = backgroundActivity;
            this.imageIds = imageIds;
        }

        @Override
        public int getItemCount() {
            return imageIds.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_background_list, parent, false);

            return new ThumbnailHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {

            // Each entry is a drawable resource id, loaded through Picasso's resource-id overload.
            RequestCreator request = Picasso.with(context).load(imageIds.get(position).intValue());
            request.placeholder(R.drawable.place_holder_all);
            request.into(((ThumbnailHolder) h).thumbnail);

            ((ThumbnailHolder) h).thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An android.resource Uri built from the package name and resource id lets the
                    // cropper read the bundled drawable. builder.start(activity) returns the
                    // result to onActivityResult.
                    CropImage.ActivityBuilder builder = CropImage.activity(Uri.parse("android.resource://" + getPackageName() + "/" + Navigator.backgroundIds.get(position)));
                    builder.setGuidelines(CropImageView.Guidelines.ON);
                    builder.start(activity);
                }
            });
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ThumbnailHolder(View view) {
                super(view);

                // The id is looked up inside the inflated item view, not in the activity's own
                // layout.
                thumbnail = (ImageView) view.findViewById(R.id.iv_background);
            }
        }
    }

    /**
     * This Picks up the Image as the Background.
     */
    public class PickImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // With no source Uri, the cropper first lets the user choose an image, and the result
            // comes back to onActivityResult.
            CropImage.activity().start(BackgroundActivity.this);
        }
    }
}
