/*
 * Lets the user pick one of twenty portrait frames from a two-column grid and then a photo from
 * the device. The photo is decoded at reduced size, turned upright from its EXIF orientation and
 * stored in the shared static bitmap before the screen moves on. A grid tap records the position
 * and checks storage permission, then either asks for it or opens the image chooser. A grant
 * reopens the same chooser, and its result arrives in onActivityResult. Both the forward step and
 * the back key go through the interstitial ad check, with nextAction telling navigateNext whether
 * to start the next screen or finish.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.portrait;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.MainActivity1;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.appgallery.GalleryAdapter;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.GalleryTouchListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.InputStream;

public class FrameSelection extends Activity {

    private RecyclerView recyclerView;
    GalleryAdapter adapter;
    /**
     * Decoded photo, kept static so it outlives this activity; it is replaced on each pick and
     * becomes null when a picked image cannot be decoded.
     */
    public static Bitmap selectedBitmap=null;
    /**
     * Grid position of the last tapped frame; it indexes frameDrawables and is sent on as the
     * "imagepos" extra.
     */
    int selectedPos;
    /**
     * Display size in pixels, read in onCreate; it picks the decode target and the out-of-memory
     * shrink size.
     */
    int screenWidth, screenHeight;

    /**
     * Frame resources shown in the grid in display order, so a tapped position is also an index
     * into this array.
     */
    int frameDrawables[]={R.drawable.bird_frame_port_1,R.drawable.bird_frame_port_2,R.drawable.bird_frame_port_3
            ,R.drawable.bird_frame_port_4,R.drawable.bird_frame_port_5,R.drawable.bird_frame_port_6
            ,R.drawable.bird_frame_port_7,R.drawable.bird_frame_port_8,R.drawable.bird_frame_port_9,R.drawable.bird_frame_port_10
            ,R.drawable.bird_frame_port_11,R.drawable.bird_frame_port_12,R.drawable.bird_frame_port_13,R.drawable.bird_frame_port_14
            ,R.drawable.bird_frame_port_15,R.drawable.bird_frame_port_16,R.drawable.bird_frame_port_17,R.drawable.bird_frame_port_18
            ,R.drawable.bird_frame_port_19,R.drawable.bird_frame_port_20};

    /**
     * Gives the sample size as the longer image side divided by req_size, rounded: a 4000x3000
     * photo with 1000 gives 4, so about 1000x750 is decoded. Small images can give 0 or 1, which
     * BitmapFactory treats as no subsampling, and the decoder rounds a value such as 3 down to a
     * power of two.
     */
    private int calculateSampleSize(BitmapFactory.Options o, int req_size) {
        int h = o.outHeight;
        int w = o.outWidth;
        float actual_size = 0f;
        if(w >= h) {
            actual_size = w;
        } else {
            actual_size = h;
        }
        int samplesize = Math.round(actual_size / req_size);
        return samplesize;
    }

    /**
     * Set just before showAdThenProceed, since navigateNext may run later from the ad close
     * callback and reads it then; any other value only plays the transition.
     */
    private int nextAction;//1 means next activity, 901 means finish

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        // When the system would show no rationale for either permission, as on a first request or
        // after the user chose not to be asked again, the request goes straight to the system
        // dialog; otherwise an explanatory dialog comes first.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(FrameSelection.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(FrameSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request code 0 is what onRequestPermissionsResult matches to open the chooser after
            // a grant.
            ActivityCompat.requestPermissions(FrameSelection.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }

        final Dialog dialog=new Dialog(FrameSelection.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.permissions_dialog);
        TextView notnow=(TextView)dialog.findViewById(R.id.notnow);
        TextView tv=(TextView)dialog.findViewById(R.id.dialogtext);
        tv.setText("To Get Photos from your device, allow Birds 3D Live Wallpaper to Access photos");
        TextView cont=(TextView)dialog.findViewById(R.id.continue1);
        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Cannot access photos from your device, To use this option allow the storage permission in app settings",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        // Continue asks again with the same code 0, while Not now only tells the user where to
        // grant access later.
        cont.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(FrameSelection.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callers set nextAction first. If an interstitial exists, its listener is replaced so that
     * closing the ad counts the close, restarts the shared timer, loads the next ad and then
     * navigates. When no ad is shown, navigation happens at once, so navigateNext runs either
     * right away or after the ad closes.
     */
    private void showAdThenProceed() {
        if (MainActivity1.interstitialAd != null)
        {
            MainActivity1.interstitialAd.setAdListener( new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity1.adCloseCount++;
                    MainActivity1.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    // A fresh ad is requested right after closing so a later call can find
                    // isLoaded true.
                    MainActivity1.interstitialAd.loadAd( adRequest);
                    navigateNext();
                }
            });
        }
        // With adTimerFinished false, an ad is shown only while no ad has been closed yet. With
        // it true, an ad is shown only after at least one close.
        if (!MainActivity1.adTimerFinished && MainActivity1.adCloseCount == 0 || MainActivity1.adTimerFinished && MainActivity1.adCloseCount > 0) {
            if (MainActivity1.interstitialAd != null && MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();
            } else {
                navigateNext();
            }
        } else {
            navigateNext();
        }

    }

    /**
     * Goes forward to Portrait_Second with the chosen frame position or finishes this activity,
     * depending on nextAction; the slide transition is applied in both cases.
     */
    private void navigateNext(){
        if(nextAction == 1) {
            Intent intent = new Intent(getApplicationContext(), Portrait_Second.class);
            intent.putExtra("imagepos",selectedPos);
            startActivity(intent);
        }else if(nextAction == 901){
            finish();
        }
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }


    int scaledWidth, scaledHeight;
    /**
     * Fits the bitmap to half the screen while keeping its aspect ratio, writing scaledWidth and
     * scaledHeight. On a 1080x1920 screen a 3000x4000 portrait gets height 960 and width 720, a
     * 4000x3000 landscape gets width 540 and height 405, and a square gets 540x540 from the width
     * alone.
     */
    public void computeScaledSize(Bitmap bitmap){

        int  currentWidth = bitmap.getWidth();
        int  currentHeight = bitmap.getHeight();

        scaledWidth=-1;
        scaledHeight=-1;


        if (currentHeight > currentWidth) {
            scaledHeight = (screenHeight / 2);
            scaledWidth = (int) (scaledHeight * ((float) currentWidth / (float) currentHeight));
        } else if (currentWidth > currentHeight) {
            scaledWidth = (screenWidth / 2);
            scaledHeight =(int) (scaledWidth * ((float) currentHeight / (float) currentWidth));

        } else if (currentHeight == currentWidth) {
            scaledHeight = (screenWidth / 2);
            scaledWidth = (screenWidth / 2);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);


        // 222 is the chooser request code used in onItemClick and onRequestPermissionsResult;
        // without returned data nothing happens.
        if (requestCode==222 && data != null){
            try {
                Uri targetUri = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                // The file path column is only used for reading EXIF orientation, while the pixels
                // are read through the content URI. A null cursor ends handling with no change to
                // the bitmap.
                Cursor cursor = getContentResolver().query(targetUri, filePathColumn, null, null, null);
                if(cursor!=null) {
                    boolean hasRow = cursor.moveToFirst();

                    // Without a path column or row only the EXIF rotation is skipped.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();

                    BitmapFactory.Options bo = new BitmapFactory.Options();
                    bo.inJustDecodeBounds = true;
                    // Read the image size first so the sample size can be computed
                    try (InputStream in = getContentResolver().openInputStream(targetUri)) {
                        BitmapFactory.decodeStream(in, null, bo);
                    }
                    // A 320x480 display decodes toward a 400 px longest side; every other display
                    // decodes toward 1000 px.
                    if (screenWidth == 320 && screenHeight == 480)
                        bo.inSampleSize = calculateSampleSize(bo, 400);
                    else
                        bo.inSampleSize = calculateSampleSize(bo, 1000);
                    bo.inJustDecodeBounds = false;
                    // A second stream is opened because the bounds pass consumed the first.
                    try (InputStream in = getContentResolver().openInputStream(targetUri)) {
                        selectedBitmap = BitmapFactory.decodeStream(in, null, bo);
                    }


                    //------------------File path to find orientation

                    try {
                        // A null path makes this constructor throw, which the catch below absorbs.
                        ExifInterface ei = new ExifInterface(picturePath);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        Bitmap rotatedBitmap = null;
                        Matrix matrix = new Matrix();
                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                rotatedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                rotatedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                rotatedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                break;
                            case ExifInterface.ORIENTATION_NORMAL:
                            default:
                                // Normal and unrecognised orientations go through the same
                                // createBitmap call with an identity matrix.
                                rotatedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
                                break;
                        }

                        selectedBitmap = rotatedBitmap;

                    } catch (Exception e) {
                        // Reached on a missing path, unreadable EXIF or a bitmap that failed to
                        // decode; selectedBitmap then keeps the decoded result, unrotated or null.
                        e.printStackTrace();
                    }


                    // Only a decoded bitmap moves on; the ad check then decides whether
                    // Portrait_Second opens now or after the ad closes.
                    if (selectedBitmap != null) {
                        nextAction=1;
                        showAdThenProceed();
                    }
                }
            }catch (OutOfMemoryError me){
                // On running out of memory, the current bitmap, if any, is shrunk to half-screen
                // size; no navigation is started from this path.
                if (selectedBitmap != null) {
                    computeScaledSize(selectedBitmap);
                    selectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, scaledWidth, scaledHeight, true);
                }
            }catch (Exception e){
                // Other failures, such as a URI that cannot be opened, show the exception text in
                // a toast and stay on this screen.
                Toast.makeText(getApplicationContext(), "Error in Image...." + e, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back takes the same ad path as a forward step, but finishes instead of moving forward.
        nextAction = 901;
        showAdThenProceed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.namebirthday_withads);

        ((TextView)findViewById(R.id.toolbarText1)).setText("Select Frame");

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Stored here because onActivityResult and computeScaledSize read them later.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new GalleryAdapter(getApplicationContext(), false, frameDrawables, false);


        // Two frames per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GalleryTouchListener(getApplicationContext(), new GalleryTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                selectedPos=pos;
                // Both read and write access are required. Without them the permission flow runs,
                // and the chooser opens later from onRequestPermissionsResult if access is
                // granted.
                if (ActivityCompat.checkSelfPermission(FrameSelection.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(FrameSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED){
                    requestStoragePermission();
                    return;
                }
                //Open the photo gallery to let the user select a photo
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                        "Select Picture"), 222);
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 0) {
            // Opens the chooser only when both requested permissions came back granted; an empty
            // or partial result shows a toast instead.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                        "Select Picture"), 222);
            } else {
                Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
            }
        } else {
            // Other request codes get the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
