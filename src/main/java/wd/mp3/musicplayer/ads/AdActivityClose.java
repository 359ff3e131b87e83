/*
 * Provides an exit screen that offers to leave the app or return to AdActivityFirst, with a
 * three-column grid of promoted apps and, when AdActivityFirst.hasBanner is set, one banner image.
 * onCreate starts FetchAdsTask, which posts this package name to the ad server off the main
 * thread, parses the JSON reply into AdItem entries and passes them to AdItem.saveGridApps. Its
 * onPostExecute then calls setupAdList on the main thread, which reads the grid back through
 * AdItem.loadGridApps and attaches the adapter and the touch listener. Tapping the banner, or
 * confirming a tapped grid cell, opens that app's store page through openPlayStore.
 */
package wd.mp3.musicplayer.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdItem;
import unnamed.AdViewHolder;

import wd.mp3.musicplayer.R;

public class AdActivityClose extends AppCompatActivity {
    public Button exitButton;
    public Button openButton;
    public RecyclerView recyclerView;
    public ArrayList<AdItem> adList = new ArrayList<>();
    /**
     * Holds the last "success" value from the server, and only 1 lets fetchAdsFromServer read the
     * "data" array.
     */
    public int successCode = 0;

    public ImageView popupImage;
    public ArrayList<AdItem> popupAdList = new ArrayList<>();


    /**
     * Uses only the first entry of AdItem.loadBannerApps for both the image and the click target,
     * so an empty list makes get(0) throw here.
     */
    public void showPopupAd() {
        popupAdList = AdItem.loadBannerApps();
        popupImage = (ImageView) findViewById(R.id.popupImage);

        // Picasso loads the icon asynchronously and sets it on the image view when the download
        // completes.
        Picasso.with(AdActivityClose.this)
                .load(popupAdList.get(0).getIconUrl())
                .into(popupImage);

        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(popupAdList.get(0).getName(), popupAdList.get(0).getPackageName());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the ad screen flag is "YES", Back returns to AdActivityFirst. Otherwise the home
        // screen is brought up and this activity finishes.
        if (AdConfig.isAdScreenActive.equals("YES")) {
            Intent intent = new Intent(AdActivityClose.this, AdActivityFirst.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if AdActivityFirst is already in the task, the
            // activities above it are closed instead of a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_close);

        // The fullscreen flag hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        exitButton = findViewById(R.id.exit_button);
        openButton = findViewById(R.id.open_button);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                // finishAffinity closes every activity of this task that shares the affinity, not
                // only this screen, so the app is left behind the home screen.
                finishAffinity();
            }
        });
        // Without the flag, showPopupAd is not called and the banner image keeps its layout
        // defaults.
        if (AdActivityFirst.hasBanner) {
            showPopupAd();
        }
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdActivityClose.this, AdActivityFirst.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutFrozen(true);

        // The grid has three columns filled row by row, so seven ads fill two full rows and one
        // cell of a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The field starts as an empty list in every new instance, so in onCreate this takes the
        // fetch path. setupAdList then runs later from the task.
        if (adList.size() > 0) {
            setupAdList();
        } else {
            new FetchAdsTask().execute();
        }

    }

    /**
     * Binds each AdItem to a single_ad_item view, with the icon loaded by Picasso from its URL and
     * the title taken from its name. The item count follows the list passed in, which setupAdList
     * also stores in adList.
     */
    public class AdItemAdapter extends RecyclerView.Adapter<AdViewHolder> {

        public Context context;
        public ArrayList<AdItem> items = new ArrayList<>();

        public AdItemAdapter(Context context, ArrayList<AdItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(AdViewHolder viewHolder, int i) {
            AdItem item = items.get(i);
            Picasso.with(context)
                    .load(item.getIconUrl())
                    .into(viewHolder.iconView);

            viewHolder.titleView.setText(item.getName());
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView adds the view itself, while viewGroup
            // still supplies the layout params.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.single_ad_item, viewGroup, false);
            return new AdViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Does blocking network I/O, so it runs on FetchAdsTask's background thread. It posts the
     * package name as a form field and expects JSON like
     * {"success":1,"data":[{"app_name":…,"package_name":…,"app_icon":…}]}.
     */
    public final void fetchAdsFromServer() {
        String adServerUrl = AdConfig.serverUrl + "newgetalladswithadid.php";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost(adServerUrl);

        try {
            // The 3 is only an initial capacity, and a single pair is sent.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(postRequest);
            HttpEntity responseEntity = response.getEntity();
            String responseStr = EntityUtils.toString(responseEntity);
            Log.e("Response AdPopup: ", "" + responseStr);

            if (responseStr != null) {
                JSONObject object = new JSONObject(responseStr);
                // A missing "success" key throws JSONException, which is caught below and leaves
                // adList with whatever was added before the failure.
                this.successCode = object.getInt("success");

                if (this.successCode == 1) {
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject innerObject = array.getJSONObject(i);
                        // Removes each tab-then-space pair from the name, so "\t Music" becomes
                        // "Music". A tab that is not followed by a space stays.
                        String name = innerObject.getString("app_name").replace("\t ", "");
                        String packageName = innerObject.getString("package_name");
                        String iconUrl = innerObject.getString("app_icon");

                        AdItem item = new AdItem();
                        item.setName(name);
                        item.setPackageName(packageName);
                        item.setIconUrl(iconUrl);
                        adList.add(item);
                        // saveGridApps receives the whole list after each add, so the call after
                        // the last item passes all fetched entries.
                        AdItem.saveGridApps(adList);
                    }
                }
            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {
            // Network errors are caught silently and only JSON errors are logged. In every case
            // the task still reaches onPostExecute and setupAdList.
            Log.e("Error", e.toString());
        }
    }

    /**
     * Runs only when the saved list is empty, and leaves the grid without an adapter.
     */
    public final void onNoAdsAvailable() {
        //do nothing
    }

    public final void setupAdList() {

        // Replaces adList with the list from AdItem.loadGridApps, and the adapter and both click
        // handlers below index into this list.
        adList = AdItem.loadGridApps();

        if (adList.size() > 0) {

            final AdItemAdapter adapter = new AdItemAdapter(this, adList);
            recyclerView.setAdapter(adapter);

            // Clicks come from AdItemTouchListener, not from the item views, and the position it
            // reports indexes adList.
            recyclerView.addOnItemTouchListener(new AdItemTouchListener(
                    this,
                    recyclerView,
                    new AdActivityFirst.ItemClickListener() {

                        @Override
                        public void onItemClick(View itemView, final int position) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AdActivityClose.this);
                            // Asks for confirmation first. Yes opens the store page of the tapped
                            // entry and then calls markDownloaded on it, while No only dismisses
                            // the dialog.
                            dialogBuilder.setMessage("Are You Want To Download This App?");
                            dialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openPlayStore(adList.get(position).getName(), adList.get(position).getPackageName());
                                    adList.get(position).markDownloaded();
                                }
                            });
                            dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = dialogBuilder.create();
                            dialog.show();
                        }

                        // Long presses are reported but ignored on this screen.
                        @Override
                        public void onItemLongClick(View itemView, int position) {
                        }
                    }
            ));
        } else {
            onNoAdsAvailable();
        }
    }

    /**
     * Turns raw touches on the RecyclerView into item callbacks. The GestureDetector confirms a
     * completed single tap, and onInterceptTouchEvent then finds the child under the touch and its
     * adapter position. Long presses reach the listener through the detector's onLongPress
     * instead.
     */
    public class AdItemTouchListener implements RecyclerView.OnItemTouchListener {

        public AdActivityFirst.ItemClickListener listener;
        public GestureDetector gestureDetector;

        public AdItemTouchListener(Context context, final RecyclerView recyclerView, AdActivityFirst.ItemClickListener listener) {

            this.listener = listener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // findChildViewUnder returns null when the press is not on an item, and the
                    // null check then skips the callback.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // gestureDetector.onTouchEvent returns true for the event that ends a single tap,
            // because onSingleTapUp returns true, so a drag or long press does not fire
            // onItemClick.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView keeps handling the
            // touch and the onTouchEvent below is not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public final void openPlayStore(String appName, String packageName) {
        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
            );
        } catch (ActivityNotFoundException e) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
            );
        }
    }

    /**
     * doInBackground keeps the network call off the main thread. onPostExecute runs on the main
     * thread, so setupAdList can touch the RecyclerView there.
     */
    public class FetchAdsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            fetchAdsFromServer();

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);
            setupAdList();
        }
    }
}
