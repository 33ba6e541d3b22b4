/*
 * Shows a two-column grid of the images saved in "Birds 3D Photo Frames" on external storage and
 * opens a tapped image in GalleryShare2. onCreate gives the adapter the same imagePaths list that
 * loadSavedImages refills, so notifyDataSetChanged is enough to update the grid. Taps go through
 * showAdThenOpen, which may show MainActivity1's shared interstitial first and then calls
 * shareImage. When GalleryShare2 reports a deletion, the list is reloaded.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.appgallery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.GalleryShare2;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.MainActivity1;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.GalleryTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

public class AppGallery extends Activity {
    private RecyclerView galleryView;
    /**
     * This list object is shared with the adapter. It must be changed in place, because assigning
     * a new list would leave the adapter on the old one.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    GalleryAdapter adapter;
    private ProgressBar progressBar;
    private TextView loadingText;
    private ImageView noImagesView;

    /**
     * If MainActivity1.interstitialAd is set, a callback is registered that shares the image at
     * this position when it fires. On that path the share comes from the callback, not from the
     * direct call below.
     */
    private void showAdThenOpen(final int position) {
        if (MainActivity1.interstitialAd != null) {
            // Each tap replaces the listener on the shared interstitial, so the share that runs
            // after closing is always for the latest tapped position.
            MainActivity1.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    // After a close, the counter rises, the timer restarts and a new interstitial
                    // is requested before the share proceeds.
                    MainActivity1.adCloseCount++;
                    MainActivity1.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppGallery.this.getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    AppGallery.this.shareImage(position);
                }
            });
        }
        // show() is called only on these counter states and only when isLoaded() reports true; then the
        // share is left to the callback. Every other path shares at once.
        if ((!MainActivity1.adTimerFinished && MainActivity1.adCloseCount == 0) || (MainActivity1.adTimerFinished && MainActivity1.adCloseCount > 0)) {
            // Worked case: first tap with adTimerFinished false and adCloseCount 0 shows the ad.
            // After it closes, adCloseCount is 1, so taps share directly until adTimerFinished
            // turns true, which shows the ad again.
            if (MainActivity1.interstitialAd != null && MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();
                return;
            }
        }
        shareImage(position);
    }

    /**
     * Builds the URI for the tapped file: above API 22 a FileProvider content URI under this
     * authority, which must match the app's declared provider and cover the folder's path;
     * otherwise a plain file URI.
     */
    private void shareImage(int position) {
        Intent intent = new Intent(getApplicationContext(), GalleryShare2.class);
        File file = new File(imagePaths.get(position));
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.birds_3d_live_wallpaper_2014.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // Read and write access is granted to every activity that can resolve the intent.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // GalleryShare2 gets the URI as a string, the delete flag and the raw file path. Its
        // answer comes back in onActivityResult.
        intent.putExtra("uripath", uri.toString());
        intent.putExtra("delete", true);
        intent.putExtra("filepath", imagePaths.get(position));
        startActivityForResult(intent, 101);
    }

    /**
     * Refills imagePaths with the absolute path of every entry in the folder. An empty folder
     * shows the no-images view and a toast and leaves the list empty.
     */
    public void loadSavedImages() {
        imagePaths.removeAll(imagePaths);
        imagePaths.clear();
        File folder = new File(Environment.getExternalStorageDirectory(), "/Birds 3D Photo Frames/");
        // Creates the folder if it is missing, so a first run lists an empty folder rather than a
        // missing one.
        folder.mkdirs();
        File[] files = folder.listFiles();
        // listFiles returns null when the folder can't be read as a directory, so that case skips
        // the empty branch.
        if (files != null && files.length == 0) {
            noImagesView.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "No Saved Images", Toast.LENGTH_SHORT).show();
        } else if (folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the returned result code is 101 and the intent carries deleted set to
        // true. The request code is not compared.
        if (resultCode == 101 && data != null && data.getBooleanExtra("deleted", false)) {
            new LoadImagesTask().execute();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.appgallery);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        loadingText = (TextView) findViewById(R.id.loading_text);
        noImagesView = (ImageView) findViewById(R.id.no_images);
        galleryView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new GalleryAdapter(this, imagePaths, true);
        // Two columns match the adapter's cells of half the screen width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        galleryView.setLayoutManager(gridLayoutManager);
        galleryView.setAdapter(adapter);
        galleryView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                AppGallery.this.showAdThenOpen(position);
            }
        }));
        // Fills the grid for the first time, with the progress views shown until it is done.
        new LoadImagesTask().execute();
        // Starts a native ad load early, so it may be ready by the time other screens read the
        // holder.
        AdManager.nativeAdHolder = AdManager.getInstance().loadNativeAd(getApplicationContext());
    }

    /**
     * The background step only prints. The folder listing and adapter refresh happen in
     * onPostExecute on the UI thread, and onPreExecute shows the progress views that onPostExecute
     * hides.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        private LoadImagesTask() {
        }

        protected Void doInBackground(Void... params) {
            System.out.println("aaaa Background");
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            // Cleared first so a reload after a deletion does not append to the old paths.
            imagePaths.clear();
            loadSavedImages();
            progressBar.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
