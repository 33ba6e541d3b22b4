/*
 * Places a user photo behind a portrait bird frame, lets the user move it, change the frame or the
 * photo, and tune its saturation or colour balance, then snapshots the result, saves it as a JPEG
 * and shares it. The photo arrives through FrameSelection.selectedBitmap, and a new one can come
 * from the gallery through onActivityResult. Every slider redraws filteredBitmap from the static
 * base sourceBitmap. An OK button makes that preview the new base, and a cancel button puts a kept
 * bitmap back on screen. Saving happens in captureFrame, which must run saveToGallery before
 * showAdThenShare because shareImage sends the file that saveToGallery recorded in savedFile.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.portrait;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.GalleryShare2;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.MainActivity1;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.MatrixTouchListener;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.PageChangeListener;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.SharedImageHolder;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

public class Portrait_Second extends Activity {
	/**
	 * Takes whatever FrameSelection.selectedBitmap holds when this instance is built; a gallery
	 * pick later replaces it.
	 */
	public Bitmap pickedBitmap = FrameSelection.selectedBitmap;
	/**
	 * Output of the most recent filter call and the preview shown while a slider moves; the OK
	 * handlers commit it into sourceBitmap.
	 */
	public static Bitmap filteredBitmap;
	/**
	 * sourceBitmap is the base every filter reads; saturationBitmap and rgbBitmap point to the
	 * last base committed by each OK button; captureBitmap is the saved snapshot of captureLayout.
	 */
	public static Bitmap sourceBitmap, saturationBitmap, rgbBitmap, captureBitmap;
	/**
	 * Each filter call allocates a new bitmap here, and filteredBitmap then points to that same
	 * bitmap.
	 */
	static Bitmap scratchBitmap;

	/**
	 * Written by saveToGallery and read by shareImage, so a share is only valid after a save in
	 * this instance.
	 */
	private File savedFile;
	/**
	 * Holds only a translation, set after a gallery pick according to framePosition.
	 */
	Matrix imageMatrix;
	RelativeLayout.LayoutParams frameLayoutParams;

	public ImageView photoView, frameView, backgroundButton, saveButton, rgbButton,
			backButton, saturationButton, okButton, cancelButton, rgbOkButton,
			rgbCancelButton;
	RelativeLayout captureLayout, saturationPanel, rgbPanel;
	/**
	 * selectedFrameRes is set when a frame is tapped in the picker; pendingRequest is set to 1
	 * when the gallery is opened.
	 */
	int selectedFrameRes, pendingRequest;
	public int framePosition;
	public LinearLayout buttonsLayout, saturationSeekLayout, rgbSeekLayout;
	public SeekBar saturationSeekBar, redSeekBar, greenSeekBar, blueSeekBar;
	String picturePath = "";
	/**
	 * Taken from the default display in onCreate; they choose the decode target and the placement
	 * offsets after a gallery pick.
	 */
	int screenWidth, screenHeight;
	Dialog backgroundDialog;

	Animation rightScaleAnim, slideLeftAnim, bounceAnim, swingAnim,
			slideDownAnim, zoomOutAnim;

	/**
	 * Filled by updateRed, updateGreen or updateBlue just before the matching filter method reads
	 * them into its colour matrix.
	 */
	float colorOffset, redGain, greenGain, blueGain;
	/**
	 * Starts at 0. The cancel handlers read it: 1 restores the kept committed bitmap, and any
	 * other value restores sourceBitmap and sets it to 2.
	 */
	int toggleState;

	/**
	 * Twenty frames in picker order; a frame's index here is framePosition minus 1.
	 */
	private int[] frameResIds = {

	R.drawable.bird_frame_port_1, R.drawable.bird_frame_port_2,
			R.drawable.bird_frame_port_3, R.drawable.bird_frame_port_4,
			R.drawable.bird_frame_port_5, R.drawable.bird_frame_port_6,
			R.drawable.bird_frame_port_7, R.drawable.bird_frame_port_8,
			R.drawable.bird_frame_port_9, R.drawable.bird_frame_port_10,
			R.drawable.bird_frame_port_11, R.drawable.bird_frame_port_12,
			R.drawable.bird_frame_port_13, R.drawable.bird_frame_port_14,
			R.drawable.bird_frame_port_15, R.drawable.bird_frame_port_16,
			R.drawable.bird_frame_port_17, R.drawable.bird_frame_port_18,
			R.drawable.bird_frame_port_19, R.drawable.bird_frame_port_20 };

	/**
	 * Divides the longer side by the target and rounds. A 4000x3000 photo with target 1920 gives
	 * 2.08, so 2. An 800-pixel side gives 0.42, so 0, which BitmapFactory handles as 1, meaning no
	 * downsampling.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int targetSize) {
		final int imgHeight = options.outHeight;
		final int imgWidth = options.outWidth;

		int largestSide = imgWidth >= imgHeight ? imgWidth : imgHeight;
		float inSampleSize = ((float) largestSide / (float) targetSize);

		return Math.round(inSampleSize);
	}

	/**
	 * Draws the source through a ColorMatrix saturation filter into a new ARGB_8888 bitmap of the
	 * same size. A level of 0 gives greyscale, 1 leaves colours unchanged and values above 1
	 * strengthen them.
	 */
	private Bitmap applySaturationFilter(Bitmap source, float level) {

		scratchBitmap = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(scratchBitmap);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(level);
		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
				colorMatrix);
		paint.setColorFilter(colorMatrixFilter);
		canvas.drawBitmap(source, 0, 0, paint);
		filteredBitmap = scratchBitmap;
		return filteredBitmap;
	}

	/**
	 * The file name uses a random number from 0 to 9999, drawn again while that name is taken, so
	 * no earlier save is replaced. savedFile is assigned before writing because shareImage reads it
	 * afterwards. A failed write is thrown on, before the scan and the toast.
	 */
	private void saveToGallery(Bitmap bitmap) {

		// A folder at the root of external storage, shared with other apps and not tied to this
		// app's private directories.
		File myDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Birds 3D Photo Frames/");

		// The result is not checked; a folder that already exists is fine, and a folder that could
		// not be created makes the write below fail.
		myDir.mkdirs();

		Random generator = new Random();
		int n = 10000;
		String fname;
		do {
			fname = "Birds Photo Frame-" + generator.nextInt(n) + ".jpg";
			savedFile = new File(myDir, fname);
		} while (savedFile.exists());
		try (FileOutputStream out = new FileOutputStream(savedFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// Asks the media scanner to index the new file so gallery apps can list it; the callback
		// only logs the outcome.
		MediaScannerConnection.scanFile(Portrait_Second.this,
				new String[] { savedFile.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});

		Toast.makeText(getApplicationContext(),
				"Image Saved To My Creations", Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds a 4x5 colour matrix that scales red, green and blue by their gains, adds colorOffset
	 * to each, and keeps alpha as it is. filterGreen and filterBlue build the same matrix; what
	 * differs is which slider the caller used to set colorOffset.
	 */
	private Bitmap filterRed(Bitmap src) {

		scratchBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Paint paint = new Paint();
		Canvas canvas = new Canvas(scratchBitmap);
		float[] mat = new float[20];
		mat[0] = redGain;
		mat[1] = 0;
		mat[2] = 0;
		mat[3] = 0;
		mat[4] = colorOffset;
		mat[5] = 0;
		mat[6] = greenGain;
		mat[7] = 0;
		mat[8] = 0;
		mat[9] = colorOffset;
		mat[10] = 0;
		mat[11] = 0;
		mat[12] = blueGain;
		mat[13] = 0;
		mat[14] = colorOffset;
		mat[15] = 0;
		mat[16] = 0;
		mat[17] = 0;
		mat[18] = 1;
		mat[19] = 0;

		paint.setColorFilter(new ColorMatrixColorFilter(mat));
		// Clears the new bitmap to fully transparent so only the filtered source is left in it.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(src, 0, 0, paint);
		filteredBitmap = scratchBitmap;
		return filteredBitmap;
	}

	/**
	 * Same matrix as filterRed; updateGreen has already set colorOffset from the green slider.
	 */
	private Bitmap filterGreen(Bitmap src) {

		scratchBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Paint paint = new Paint();
		Canvas canvas = new Canvas(scratchBitmap);
		float[] mat = new float[20];
		mat[0] = redGain;
		mat[1] = 0;
		mat[2] = 0;
		mat[3] = 0;
		mat[4] = colorOffset;
		mat[5] = 0;
		mat[6] = greenGain;
		mat[7] = 0;
		mat[8] = 0;
		mat[9] = colorOffset;
		mat[10] = 0;
		mat[11] = 0;
		mat[12] = blueGain;
		mat[13] = 0;
		mat[14] = colorOffset;
		mat[15] = 0;
		mat[16] = 0;
		mat[17] = 0;
		mat[18] = 1;
		mat[19] = 0;

		paint.setColorFilter(new ColorMatrixColorFilter(mat));
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(src, 0, 0, paint);
		filteredBitmap = scratchBitmap;
		return filteredBitmap;
	}

	/**
	 * Same matrix as filterRed; updateBlue has already set colorOffset from the blue slider.
	 */
	private Bitmap filterBlue(Bitmap src) {

		scratchBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				src.getConfig());
		Paint paint = new Paint();
		Canvas canvas = new Canvas(scratchBitmap);
		float[] mat = new float[20];
		mat[0] = redGain;
		mat[1] = 0;
		mat[2] = 0;
		mat[3] = 0;
		mat[4] = colorOffset;
		mat[5] = 0;
		mat[6] = greenGain;
		mat[7] = 0;
		mat[8] = 0;
		mat[9] = colorOffset;
		mat[10] = 0;
		mat[11] = 0;
		mat[12] = blueGain;
		mat[13] = 0;
		mat[14] = colorOffset;
		mat[15] = 0;
		mat[16] = 0;
		mat[17] = 0;
		mat[18] = 1;
		mat[19] = 0;

		paint.setColorFilter(new ColorMatrixColorFilter(mat));
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(src, 0, 0, paint);
		filteredBitmap = scratchBitmap;
		return filteredBitmap;
	}

	/**
	 * The frame picker always opens on the first frame, whatever frame is currently shown.
	 */
	private int getDefaultPage() {
		return 0;

	}

	/**
	 * Scales to screen width for landscape images and to screen height for portrait ones. Example
	 * on a 1080x1920 screen: 4000x3000 becomes 1080x810, and 3000x4000 becomes 1440x1920, which is
	 * wider than the screen. A square image is fitted to the screen width.
	 */
	private Bitmap scaleToScreen(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int targetWidth = displayMetrics.widthPixels;
		int targetHeight = displayMetrics.heightPixels;

		if (bitmapWidth >= bitmapHeight) {
			// Landscape or square photo: fit width, adjust height
			int scaledHeight = (int) (bitmapHeight / ((float) bitmapWidth / targetWidth));
			targetHeight = scaledHeight;
		} else if (bitmapHeight > bitmapWidth) {
			// Portrait photo: fit height, adjust width
			int scaledWidth = (int) (bitmapWidth / ((float) bitmapHeight / targetHeight));
			targetWidth = scaledWidth;
		}
		return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,
				true);
	}

	/**
	 * Worked numbers: progress 128 gives 0.5, half saturation, and 256 gives 1.0, no change. The
	 * filter reads sourceBitmap, so after an OK at 0.5 a second pass at 0.5 leaves a quarter of
	 * the original saturation.
	 */
	private Bitmap applySaturation() {
		float sat = ((float) saturationSeekBar.getProgress() / 256);
		return applySaturationFilter(sourceBitmap, sat);
	}

	/**
	 * All three gains are re-read, so the preview always reflects every slider. Example: red at 64
	 * with green and blue at 128 gives an offset of 0, a red gain of 0.5 and gains of 1 for green
	 * and blue. With all three at 128 every gain is 1 and every channel gets +64, capped at 255.
	 */
	private Bitmap updateRed() {
		colorOffset = redSeekBar.getProgress() - 64.0F;
		redGain = redSeekBar.getProgress() * 1.0f / 128;
		greenGain = greenSeekBar.getProgress() * 1.0f / 128;
		blueGain = blueSeekBar.getProgress() * 1.0f / 128;
		return filterRed(sourceBitmap);
	}

	/**
	 * Same calculation as updateRed, except that the offset comes from the green slider.
	 */
	private Bitmap updateGreen() {
		colorOffset = greenSeekBar.getProgress() - 64.0F;
		redGain = redSeekBar.getProgress() * 1.0f / 128;
		greenGain = greenSeekBar.getProgress() * 1.0f / 128;
		blueGain = blueSeekBar.getProgress() * 1.0f / 128;
		return filterGreen(sourceBitmap);
	}

	/**
	 * Same calculation as updateRed, except that the offset comes from the blue slider.
	 */
	private Bitmap updateBlue() {
		colorOffset = blueSeekBar.getProgress() - 64.0F;
		redGain = redSeekBar.getProgress() * 1.0f / 128;
		greenGain = greenSeekBar.getProgress() * 1.0f / 128;
		blueGain = blueSeekBar.getProgress() * 1.0f / 128;
		return filterBlue(sourceBitmap);
	}

	/**
	 * Shares the saved file either at once or after the interstitial closes. Setting the listener
	 * on each call replaces the earlier one, so the share after the ad uses this activity's
	 * savedFile. If adTimerFinished is true while adCloseCount is 0, or false after a close, the
	 * file is shared directly.
	 */
	private void showAdThenShare() {
		if (MainActivity1.interstitialAd != null) {
			// This callback raises adCloseCount, restarts adTimer, issues a new request and then
			// shares. On the ad path, that is where sharing happens.
			MainActivity1.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					MainActivity1.adCloseCount++;
					MainActivity1.adTimer.start();
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice(getString(R.string.device_id)).build();
					MainActivity1.interstitialAd.loadAd(adRequest);
					shareImage();
				}

			});
		}

		// The ad is due on the first share, or once the timer has run out after an earlier ad
		if (!MainActivity1.adTimerFinished && MainActivity1.adCloseCount == 0
				|| MainActivity1.adTimerFinished && MainActivity1.adCloseCount > 0) {

			// On this path a missing or unloaded interstitialAd shares at once.
			if (MainActivity1.interstitialAd != null && MainActivity1.interstitialAd.isLoaded())
				MainActivity1.interstitialAd.show();
			else
				shareImage();
		} else
			shareImage();
	}

	/**
	 * savedFile must be non-null, so this depends on a prior saveToGallery. Above API 22 the file
	 * is wrapped in a FileProvider content URI, whose authority string must match the provider
	 * declared for the app; on older versions a plain file URI is used.
	 */
	private void shareImage() {
		Uri sharedUri;

		Intent shareIntent = new Intent(getApplicationContext(),
				GalleryShare2.class);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			sharedUri = FileProvider
					.getUriForFile(getApplicationContext(),
							"best.live_wallpapers.birds_3d_live_wallpaper_2014.fileprovider",
							savedFile);
		} else {
			sharedUri = Uri.fromFile(savedFile);
		}

		PackageManager pm = getPackageManager();
		// The intent names GalleryShare2 explicitly, so only activities resolving to it get read
		// and write access.
		List<ResolveInfo> resInfoList = pm.queryIntentActivities(shareIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resInfo : resInfoList) {
			String packageName = resInfo.activityInfo.packageName;
			grantUriPermission(packageName, sharedUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		// The URI travels as a string extra and not as intent data, so the explicit grants above
		// are what allow access to it.
		shareIntent.putExtra("uripath", sharedUri.toString());
		startActivity(shareIntent);

	}

	/**
	 * Builds a new full-screen dialog on each call. Tapping a frame page in it (see
	 * FramePagerAdapter) records the choice and closes the dialog.
	 */
	public void showBackgroundPicker() {
		backgroundDialog = new Dialog(
				Portrait_Second.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		backgroundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		backgroundDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		backgroundDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		backgroundDialog.setContentView(R.layout.bg_select_dialog);
		final ViewPager pager = (ViewPager) backgroundDialog
				.findViewById(R.id.bg_pager);
		FramePagerAdapter adapter = new FramePagerAdapter(Portrait_Second.this,
				frameResIds);
		pager.setPageTransformer(true, new PageChangeListener());
		pager.setAdapter(adapter);

		CirclePageIndicator indicator = (CirclePageIndicator) backgroundDialog
				.findViewById(R.id.bg_indicator);
		// Attached only after setAdapter, because the indicator reads the pager's adapter when it
		// is connected.
		indicator.setViewPager(pager);
		pager.setCurrentItem(getDefaultPage());
		backgroundDialog.show();
	}

	public void pickFromGallery() {
		pendingRequest = 1;
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the only code onActivityResult handles.
		startActivityForResult(intent, 1);
	}

	/**
	 * Any exception, including a failed write rethrown by saveToGallery or a missing drawing
	 * cache, ends in the "could not be saved" toast, and nothing is shared.
	 */
	public void captureFrame() {
		try {
			rgbSeekLayout.setVisibility(View.INVISIBLE);
			saturationSeekLayout.setVisibility(View.INVISIBLE);
			// The cache copy must be taken before the cache is switched off, because turning it
			// off discards the cached bitmap.
			captureLayout.setDrawingCacheEnabled(true);
			captureBitmap = Bitmap.createBitmap(captureLayout
					.getDrawingCache());
			captureLayout.setDrawingCacheEnabled(false);
			SharedImageHolder.capturedBitmap = captureBitmap;

			saveToGallery(SharedImageHolder.capturedBitmap);
			showAdThenShare();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Sorry.. Image could not be saved", Toast.LENGTH_LONG).show();
		}
	}

	public void showRgbPanel() {
		// Removing the touch listener stops the photo from moving while the sliders are in use;
		// the RGB OK and cancel handlers attach a new one.
		photoView.setOnTouchListener(null);
		// Until a slider moves, OK commits the base unchanged.
		filteredBitmap = sourceBitmap;
		rgbPanel.setVisibility(View.VISIBLE);
		rgbPanel.startAnimation(rightScaleAnim);
		rgbSeekLayout.setVisibility(View.VISIBLE);
		saturationSeekLayout.setVisibility(View.INVISIBLE);
		buttonsLayout.setVisibility(View.INVISIBLE);
		buttonsLayout.startAnimation(slideDownAnim);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or any other request code changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// getting gallery image selected by user
			Uri chosenImageUri = data.getData();
			// getting image path
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Resolves the picked content URI to a filesystem path through the DATA column, since
			// BitmapFactory and ExifInterface below both read a path.
			Cursor cursor = getContentResolver().query(chosenImageUri,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			// Extracting path
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the dimensions, so calculateSampleSize can be worked out
			// before any pixels are allocated.
			options.inJustDecodeBounds = true;

			// Decoding bitmap bounds
			BitmapFactory.decodeFile(picturePath, options);
			// Calculating sample size
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
			int widthPixels = displaymetrics.widthPixels;
			int heightPixels = displaymetrics.heightPixels;
			// Example on a 1080x1920 portrait screen: the target is 1920, a 4000x3000 photo
			// decodes at sample 2 as 2000x1500, and scaleToScreen then makes it 1080x810.
			if (screenWidth >= screenHeight) {
				options.inSampleSize = calculateSampleSize(options, widthPixels);
			} else {
				options.inSampleSize = calculateSampleSize(options,
						heightPixels);
			}
			options.inJustDecodeBounds = false;
			pickedBitmap = BitmapFactory.decodeFile(picturePath, options);
			// A photo without a readable local file decodes to null and leaves the shown one.
			if (pickedBitmap == null)
				return;
			// Rotation happens before scaleToScreen, so the scaling sees the upright proportions.
			// If EXIF reading or the copy fails, including an out-of-memory error, the decoded
			// bitmap is kept unrotated.
			try {
				ExifInterface exif = new ExifInterface(picturePath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				Matrix rotateMatrix = new Matrix();
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotateMatrix.postRotate(90);
					pickedBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0,
							pickedBitmap.getWidth(), pickedBitmap.getHeight(),
							rotateMatrix, true);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotateMatrix.postRotate(180);
					pickedBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0,
							pickedBitmap.getWidth(), pickedBitmap.getHeight(),
							rotateMatrix, true);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotateMatrix.postRotate(270);
					pickedBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0,
							pickedBitmap.getWidth(), pickedBitmap.getHeight(),
							rotateMatrix, true);
				} else {
					// With no rotation tag the identity matrix still yields a copy of the decoded
					// bitmap.
					pickedBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0,
							pickedBitmap.getWidth(), pickedBitmap.getHeight(),
							rotateMatrix, true);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			pickedBitmap = scaleToScreen(pickedBitmap);
			// The new photo becomes the base, so adjustments committed to the previous photo are
			// not carried over.
			sourceBitmap = pickedBitmap;

			// framePosition is 1-based, whether it comes from "imagepos" or from the background
			// dialog.
			switch (framePosition) {
			case 1:
				imageMatrix.setTranslate(0, screenHeight / 10);
				break;
			case 2:
				imageMatrix.setTranslate(screenWidth / 4, screenHeight / 15);
				break;
			case 3:
				imageMatrix.setTranslate(screenWidth / 10, screenHeight / 3);
				break;
			case 4:
				imageMatrix.setTranslate(screenWidth / 10, screenHeight / 4);
				break;
			case 5:
				imageMatrix.setTranslate(screenWidth / 3, screenHeight / 4);
				break;
			case 6:
				imageMatrix.setTranslate(screenWidth / 10, screenHeight / 3);
				break;
			case 7:
				imageMatrix.setTranslate(screenWidth / 4, screenHeight / 10);
				break;
			case 8:
				imageMatrix.setTranslate(screenWidth / 4, screenHeight / 10);
				break;
			case 9:
				imageMatrix.setTranslate(screenWidth / 3, screenHeight / 10);
				break;
			case 10:
				imageMatrix.setTranslate(screenWidth / 4, screenHeight / 10);
				break;
			default:
				imageMatrix.setTranslate(screenHeight / 7, screenWidth / 7);
			}
			photoView.setImageMatrix(imageMatrix);
			photoView.setImageBitmap(pickedBitmap);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, which comes next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.p_new_layout);

		photoView = (ImageView) findViewById(R.id.userphoto1);
		frameView = (ImageView) findViewById(R.id.frames);
		saveButton = (ImageView) findViewById(R.id.save);
		backgroundButton = (ImageView) findViewById(R.id.backgrd);
		rgbButton = (ImageView) findViewById(R.id.rggb);
		saturationButton = (ImageView) findViewById(R.id.saturation);
		saturationSeekBar = (SeekBar) findViewById(R.id.seekBar2);
		backButton = (ImageView) findViewById(R.id.back);
		saturationSeekLayout = (LinearLayout) findViewById(R.id.seekBarlinear2);
		redSeekBar = (SeekBar) findViewById(R.id.sb_red);
		greenSeekBar = (SeekBar) findViewById(R.id.sb_green);
		blueSeekBar = (SeekBar) findViewById(R.id.sb_blue);
		rgbSeekLayout = (LinearLayout) findViewById(R.id.rgb_seekbar_lay);
		okButton = (ImageView) findViewById(R.id.ok_btn);
		cancelButton = (ImageView) findViewById(R.id.cancel_btn);
		rgbOkButton = (ImageView) findViewById(R.id.rgbok_btn);
		rgbCancelButton = (ImageView) findViewById(R.id.rgbcancel_btn);
		captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
		saturationPanel = (RelativeLayout) findViewById(R.id.saturationokcnbtn_liner);
		rgbPanel = (RelativeLayout) findViewById(R.id.rgbokcn_liner_btn);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);

		// Touch handling goes to MatrixTouchListener. The editing panels remove it, and each OK or
		// cancel handler attaches a new instance.
		photoView.setImageBitmap(FrameSelection.selectedBitmap);
		photoView.setOnTouchListener(new MatrixTouchListener());

		// A static field, so the base is shared with every instance of this class until the next
		// assignment.
		sourceBitmap = pickedBitmap;

		bounceAnim = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
		rightScaleAnim = AnimationUtils.loadAnimation(this, R.anim.rightscale);
		slideLeftAnim = AnimationUtils.loadAnimation(this, R.anim.layout_left);
		slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.layout_down);
		swingAnim = AnimationUtils.loadAnimation(this, R.anim.swing);
		zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout);


		// Only the button bar animates at start; the slider panels stay as the layout defines
		// them.
		buttonsLayout.startAnimation(rightScaleAnim);


		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		imageMatrix = new Matrix();
		frameLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// "imagepos" indexes frameResIds unchecked, so it must be 0..19. It is stored 1-based, as
		// the background dialog stores its choice.
		framePosition = getIntent().getIntExtra("imagepos", 0) + 1;
		frameView.setImageResource(frameResIds[framePosition - 1]);

		// Publishes the frame view through a static holder so code outside this activity can reach
		// it.
		SharedImageHolder.frameView = frameView;

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoView
						.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnim);
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				saturationSeekLayout.setVisibility(View.INVISIBLE);
				rgbSeekLayout.setVisibility(View.INVISIBLE);
				saturationPanel.setVisibility(View.INVISIBLE);
				saturationPanel.clearAnimation();
				// Commits the filtered image as the new base, so later adjustments build on it.
				// saturationBitmap keeps a reference to it.
				sourceBitmap = filteredBitmap;
				saturationBitmap = sourceBitmap;

			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Puts back the pre-preview image. filteredBitmap keeps the rejected preview, but
				// each panel-opening button resets it to sourceBitmap before any OK can commit it.
				if (toggleState == 1) {
					toggleState = 1;
					photoView.setImageBitmap(saturationBitmap);
				} else {
					toggleState = 2;
					photoView.setImageBitmap(sourceBitmap);
				}
				photoView
						.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnim);
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				rgbSeekLayout.setVisibility(View.INVISIBLE);
				saturationSeekLayout.setVisibility(View.INVISIBLE);
				saturationPanel.setVisibility(View.INVISIBLE);
				saturationPanel.clearAnimation();

			}
		});

		rgbOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoView
						.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnim);
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				saturationSeekLayout.setVisibility(View.INVISIBLE);
				rgbSeekLayout.setVisibility(View.INVISIBLE);
				rgbPanel.setVisibility(View.INVISIBLE);
				rgbPanel.clearAnimation();
				// Same commit as the saturation OK button, with the reference kept in
				// rgbBitmap.
				sourceBitmap = filteredBitmap;
				rgbBitmap = sourceBitmap;

			}
		});

		rgbCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same restore as the saturation cancel, with rgbBitmap as the kept reference.
				if (toggleState == 1) {
					toggleState = 1;
					photoView.setImageBitmap(rgbBitmap);
				} else {
					toggleState = 2;
					photoView.setImageBitmap(sourceBitmap);
				}
				photoView
						.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnim);
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				rgbSeekLayout.setVisibility(View.INVISIBLE);
				saturationSeekLayout.setVisibility(View.INVISIBLE);
				rgbPanel.setVisibility(View.INVISIBLE);
				rgbPanel.clearAnimation();

			}
		});

		saturationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a touch listener the photo stays put while the saturation slider is
				// dragged.
				photoView.setOnTouchListener(null);
				// Until a slider moves, OK commits the base unchanged.
				filteredBitmap = sourceBitmap;
				rgbSeekLayout.setVisibility(View.INVISIBLE);
				buttonsLayout.setVisibility(View.INVISIBLE);
				buttonsLayout.startAnimation(slideDownAnim);
				saturationPanel.setVisibility(View.VISIBLE);
				saturationPanel.startAnimation(rightScaleAnim);
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				saturationSeekLayout.setVisibility(View.VISIBLE);
				// If the seekbar itself was hidden, it is shown again along with its panel and
				// buttons.
				if (saturationSeekBar.getVisibility() == View.INVISIBLE) {
					saturationSeekBar.setVisibility(View.VISIBLE);
					saturationPanel.setVisibility(View.VISIBLE);
					okButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					saturationSeekLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		backgroundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both slider rows are hidden so neither stays on screen behind the frame picker.
				rgbSeekLayout.setVisibility(View.INVISIBLE);
				saturationSeekLayout.setVisibility(View.INVISIBLE);
				showBackgroundPicker();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				rgbSeekLayout.setVisibility(View.INVISIBLE);
				saturationSeekLayout.setVisibility(View.INVISIBLE);
				// Despite its name, this button opens the gallery picker for a new photo.
				pickFromGallery();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				captureFrame();

			}
		});

		rgbButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRgbPanel();

			}
		});

		saturationSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

					}

					// Runs for every progress change and redraws from sourceBitmap, not from the
					// last preview, so dragging back and forth does not stack the effect.
					@Override
					public void onProgressChanged(SeekBar arg0, int progress,
												  boolean arg2) {
						applySaturation();
						photoView.setImageBitmap(filteredBitmap);
					}
				});

		redSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
										  boolean arg2) {
				colorOffset = redSeekBar.getProgress();
				// updateRed sets colorOffset again from the red slider before it filters.
				updateRed();
				photoView.setImageBitmap(filteredBitmap);
			}
		});

		greenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
										  boolean arg2) {
				updateGreen();
				photoView.setImageBitmap(filteredBitmap);
			}
		});

		blueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
										  boolean arg2) {
				updateBlue();
				photoView.setImageBitmap(filteredBitmap);
			}
		});

		@SuppressWarnings("unused")
		int position = getIntent().getIntExtra("position", 0);
		
		// Starts a native ad load and keeps the result in AdManager's static holder.
		AdManager.nativeAdHolder = AdManager.getInstance().loadNativeAd(
				getApplicationContext());
		

	}

	/**
	 * One page per resource id. As an inner class, it writes the activity's framePosition,
	 * frameView and selectedFrameRes when a page is tapped.
	 */
	public class FramePagerAdapter extends PagerAdapter {
		Context context;
		LayoutInflater inflater;
		int[] resIds;

		public FramePagerAdapter(Context context, int[] resIds) {
			this.context = context;
			this.resIds = resIds;
		}

		@Override
		public int getCount() {
			return resIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.viewpager_itembg_2, container,
					false);

			ImageView frameImage = (ImageView) itemView.findViewById(R.id.flag);
			// A page index is also an index into resIds, and getCount keeps the two within the
			// same range.
			frameImage.setImageResource(resIds[position]);
			frameImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored 1-based, like the "imagepos" index read in onCreate.
					framePosition = position + 1;

					frameView
							.setImageResource(resIds[position]);
					// The new framePosition affects placement only on the next gallery pick; the
					// current photo keeps its position.
					selectedFrameRes = resIds[position];
					frameView.setImageResource(selectedFrameRes);
					// Closes the picker right after a frame is chosen, so one tap both selects and
					// exits.
					backgroundDialog.dismiss();

				}
			});

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Expects the root of viewpager_itembg_2 to be a RelativeLayout; any other root type
			// makes this cast fail.
			container.removeView((RelativeLayout) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is enough to match a page
			// to its view.
			return view == object;
		}
	}
}
