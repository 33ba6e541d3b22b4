/*
 * Shows a two-column grid of bird frame images; tapping a frame records its position, may show an
 * interstitial ad, and then opens the system image picker. The picked photo is decoded at reduced
 * size, rotated to match its EXIF orientation and stored in the static selectedBitmap. After that
 * the Second activity is started with the frame position. The back button goes through the same ad
 * gate before finishing. pendingAction is the shared state that tells runPendingAction what to do
 * once the ad is closed or skipped.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.appgallery.GalleryAdapter;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.GalleryTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class BackGroundSelectionWithAds extends Activity {
    public int screenWidth;
    public int screenHeight;
    public int selectedPosition;
    String selectedImagePath;
    /**
     * Static, so the decoded photo outlives this activity instance; each successful pick replaces
     * it.
     */
    public static Bitmap selectedBitmap;
    /**
     * Serves both as the picker's request code and as the pendingAction value that means open the
     * picker.
     */
    private final int startMode = 1;
    // 1 opens the image picker, 901 closes the activity
    private int pendingAction;
    GalleryAdapter adapter;
    /**
     * Passed to the adapter, so a grid position indexes this array and is what selectedPosition
     * stores.
     */
    int[] frameResIds = {
            R.drawable.bird_frame_land_1,
            R.drawable.bird_frame_land_2,
            R.drawable.bird_frame_land_3,
            R.drawable.bird_frame_land_4,
            R.drawable.bird_frame_land_5,
            R.drawable.bird_frame_land_6,
            R.drawable.bird_frame_land_7,
            R.drawable.bird_frame_land_8,
            R.drawable.bird_frame_land_9,
            R.drawable.bird_frame_land_10,
            R.drawable.bird_frame_land_11,
            R.drawable.bird_frame_land_12,
            R.drawable.bird_frame_land_13,
            R.drawable.bird_frame_land_14};

    public BackGroundSelectionWithAds() {
        this.selectedImagePath = "";
    }


    // Sample size that scales the larger side of the image down to about targetSize
    private int calculateSampleSize(BitmapFactory.Options options, int targetSize) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // For a 4000x3000 photo and a target of 1000, 4000/1000 rounds to 4, so every fourth pixel
        // is kept. For 1500x1000 the result is 1.5, which rounds to 2. An image under half the
        // target gives 0, which BitmapFactory treats as 1.
        return Math.round((outWidth >= outHeight ? (float) outWidth : outHeight) / targetSize);
    }

    private void showAdThenContinue() {
        if (MainActivity1.interstitialAd != null) {
            // The listener is replaced on every call. On close it counts the close, restarts the
            // timer and loads the next ad, and only then runs the pending action, so the action
            // waits until the ad is dismissed.
            MainActivity1.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity1.adCloseCount++;
                    MainActivity1.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(BackGroundSelectionWithAds.this.getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    runPendingAction();
                }
            });
        }
        // Show the ad on the first pass, or again once the timer flag is set
        if ((!MainActivity1.adTimerFinished && MainActivity1.adCloseCount == 0) || (MainActivity1.adTimerFinished && MainActivity1.adCloseCount > 0)) {
            // With no loaded ad the code falls through and the action runs at once instead of
            // waiting.
            if (MainActivity1.interstitialAd != null && MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();
                // Returning here keeps the action from running twice, since onAdClosed runs it
                // after the ad.
                return;
            }
        }
        runPendingAction();
    }

    private void runPendingAction() {
        // Any other value does nothing.
        if (pendingAction == 1) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), startMode);
        } else if (pendingAction == 901) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick does nothing.
        if (requestCode == startMode && resultCode == RESULT_OK) {
            // The DATA column holds the picked image's file path, which BitmapFactory and
            // ExifInterface read.
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            // Queries the content URI that the picker returned in the result intent.
            Cursor cursor = getContentResolver().query(intent.getData(), projection, null, null, null);
            cursor.moveToFirst();
            this.selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight, without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.selectedImagePath, options);
            // A 320x480 screen gets a target of 400; every other size gets 1000.
            int targetSize = (this.screenWidth == 320 && this.screenHeight == 480) ? 400 : 1000;
            options.inSampleSize = calculateSampleSize(options, targetSize);
            options.inJustDecodeBounds = false;
            selectedBitmap = BitmapFactory.decodeFile(this.selectedImagePath, options);
            try {
                // A missing orientation tag reads as normal and takes the unrotated branch.
                int orientation = new ExifInterface(this.selectedImagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                        if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                            // The identity matrix leaves the pixels unrotated.
                            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                        } else {
                            matrix.postRotate(270.0f);
                            selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                        }
                    } else {
                        matrix.postRotate(90.0f);
                        selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                    }
                } else {
                    matrix.postRotate(180.0f);
                    selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Only a decoded photo opens the editor.
            if (selectedBitmap == null) return;
            intent = new Intent(getApplicationContext(), Second.class);
            // Second receives the tapped frame's grid position under the key "pos".
            intent.putExtra("pos", this.selectedPosition);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Routes the back press through the ad gate, so the activity finishes only after any ad is
        // closed.
        pendingAction = 901;
        showAdThenContinue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen with no title bar; requestWindowFeature must come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.namebirthday_withads);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        ((TextView) findViewById(R.id.toolbarText1)).setText("Select Frames");

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new GalleryAdapter(getApplicationContext(), false, frameResIds, true);

        // Two columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The action and position are set before the gate because the action may run at
                // once or later from onAdClosed, and both paths read these fields.
                pendingAction = startMode;
                selectedPosition = position;
                showAdThenContinue();
            }
        }));
    }
}
