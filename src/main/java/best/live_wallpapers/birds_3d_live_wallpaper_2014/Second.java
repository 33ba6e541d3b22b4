/*
 * An Android screen that places a photo behind a chosen bird frame, lets the user tint it with
 * saturation and RGB sliders, and saves the framed result as a JPEG before sharing it. Slider
 * changes always start from the static sourceBitmap and leave a preview in filteredBitmap; an OK
 * button copies that preview back into sourceBitmap, so later changes build on it. A new photo can
 * come from the gallery; it is decoded at reduced size, turned upright from its EXIF tag, scaled
 * to the screen and shown with a per-frame offset. Saving writes outputFile first, and shareImage
 * later reads it, either at once or when the interstitial ad closes.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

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
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

/**
 * photo edit screen
 */
public class Second extends Activity {
	// photo, frame and control button views
	public ImageView photoView, frameView, backgroundView, saveButton,
			rgbButton, backButton, saturationButton, editButton, okButton,
			cancelButton, rgbOkButton, rgbCancelButton;

	// capture area and ok/cancel button panels
	RelativeLayout captureLayout, saturationLayout, rgbLayout;

	// button and seekbar layouts
	public LinearLayout buttonsLayout, saturationSeekBarLayout,
			rgbSeekBarLayout, editLayout;

	RelativeLayout.LayoutParams layoutParams;

	// saturation and rgb adjust seekbars
	public SeekBar saturationBar, redBar, greenBar, blueBar;
	/**
	 * Colour-matrix inputs shared by adjustRed/Green/Blue and the apply*Filter methods: the three
	 * scales multiply each channel and channelOffset is added to all three channels.
	 */
	float redScale, greenScale, blueScale, channelOffset;
	/**
	 * Static, so these bitmaps are shared by every instance of this screen. sourceBitmap is the
	 * base that sliders start from, filteredBitmap is the latest preview, and editedBitmap and
	 * rgbBitmap hold what the two OK buttons committed.
	 */
	public static Bitmap savedBitmap, rgbBitmap, sourceBitmap, editedBitmap,
			filteredBitmap;
	Animation slideLeftAnimation, slideDownAnimation, rightScaleAnimation,
			bounceAnimation, swingAnimation, zoomOutAnimation;

	Dialog backgroundDialog;
	/**
	 * Fourteen frame drawables. The selected frame is the entry at frameIndex - 1, and the frame
	 * chooser dialog shows one page for each entry.
	 */
	int[] frameDrawableIds = new int[] {

	R.drawable.bird_frame_land_1, R.drawable.bird_frame_land_2,
			R.drawable.bird_frame_land_3, R.drawable.bird_frame_land_4,
			R.drawable.bird_frame_land_5, R.drawable.bird_frame_land_6,
			R.drawable.bird_frame_land_7, R.drawable.bird_frame_land_8,
			R.drawable.bird_frame_land_9, R.drawable.bird_frame_land_10,
			R.drawable.bird_frame_land_11, R.drawable.bird_frame_land_12,
			R.drawable.bird_frame_land_13, R.drawable.bird_frame_land_14, };
	int selectedBackgroundRes;
	/**
	 * 1-based position of the current frame in frameDrawableIds. It also selects the photo offset
	 * used after a gallery pick.
	 */
	public int frameIndex;
	int screenWidth;
	int screenHeight;
	int pickMode;
	/**
	 * Set when the instance is created, before onCreate runs, from the bitmap picked on the
	 * earlier screen. It is replaced after each successful gallery decode.
	 */
	public Bitmap currentBitmap = BackGroundSelectionWithAds.selectedBitmap;
	/**
	 * Starts at 0. The cancel handlers test it to choose which bitmap to show again.
	 */
	int imageSource;
	/**
	 * Translation applied to the photo view after a gallery pick. Frames without a case in that
	 * switch keep whatever translation was set before.
	 */
	Matrix frameMatrix;
	String imagePath = "";

	/**
	 * Gives the decode sample size as the longer image side divided by the target and rounded. A
	 * 4000x3000 image with a 1080 target gives 3.70, so 4. An 800-pixel image gives 1, and a
	 * 400-pixel image gives 0, which the decoder treats as 1. The decoder also rounds values that
	 * are not powers of two down to one.
	 */
	private int computeSampleSize(BitmapFactory.Options options, int targetSize) {
		int candidateW = options.outWidth;
		int candidateH = options.outHeight;
		int candidate = candidateW > candidateH ? candidateW : candidateH;
		return Math.round((float) candidate / (float) targetSize);
	}

	// set saturation level to bitmap
	private Bitmap applySaturation(Bitmap bitmap, float level) {
		// Each call allocates a new full-size ARGB_8888 bitmap and shares it through workBitmap
		// and filteredBitmap.
		workBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(workBitmap);
		Paint paint = new Paint();
		ColorMatrix matrix = new ColorMatrix();
		// A level of 0 gives grey and 1 leaves the colours unchanged. Values above 1 strengthen
		// the colours.
		matrix.setSaturation(level);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		filteredBitmap = workBitmap;
		return filteredBitmap;
	}

	// save generated image to external storage directory
	private void saveToGallery(Bitmap bitmap) {
		// The folder sits under the external storage root. mkdirs returns false when the folder
		// already exists, and that result is not checked, so later steps go on either way.
		File sdDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Birds 3D Photo Frames/");
		sdDir.mkdirs();
		// The name takes a random number from 0 to 9999, drawn again while that name is taken, so
		// no earlier creation is replaced.
		String fname;
		do {
			fname = "Birds Photo Frame-"
					+ new Random().nextInt(10000) + ".jpg";
			outputFile = new File(sdDir, fname);
		} while (outputFile.exists());

		// JPEG at quality 90. The try-with-resources block closes the stream even when compress or
		// flush throws.
		try (FileOutputStream out = new FileOutputStream(outputFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
			// A failed write stops the save before the scan and the share.
			throw new RuntimeException(e);
		}
		// notify our file is ready via MediaScanner
		MediaScannerConnection.scanFile(Second.this,
				new String[] { outputFile.toString() }, null,
				new OnScanCompletedListener() {
					// Runs after the media scanner has indexed the new file, and only logs the
					// path and the content URI it was given.
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
	}

	// set red level to bitmap
	private Bitmap applyRedFilter(Bitmap bitmap) {
		// The new bitmap keeps the source's config and size. The 4x5 matrix below gives R' =
		// redScale*R + channelOffset, and the same for green and blue, while alpha passes through
		// unchanged.
		workBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Paint paint = new Paint();
		Canvas canvas = new Canvas(workBitmap);
		// Row order is red, green, blue, alpha, with the fifth column of each row added as an
		// offset, so one channelOffset shifts all three colour channels alike.
		float m[] = new float[] { redScale, 0, 0, 0, channelOffset, 0,
				greenScale, 0, 0, channelOffset, 0, 0, blueScale, 0,
				channelOffset, 0, 0, 0, 1, 0, };
		paint.setColorFilter(new ColorMatrixColorFilter(m));
		// Clears the new bitmap to fully transparent before the filtered source is drawn over it.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		filteredBitmap = workBitmap;
		return filteredBitmap;
	}

	// set green level to bitmap
	private Bitmap applyGreenFilter(Bitmap bitmap) {
		// Same matrix and steps as applyRedFilter. Which bar moved only changes how adjustGreen
		// filled channelOffset beforehand.
		workBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Paint paint = new Paint();
		Canvas canvas = new Canvas(workBitmap);
		float m[] = new float[] { redScale, 0, 0, 0, channelOffset, 0,
				greenScale, 0, 0, channelOffset, 0, 0, blueScale, 0,
				channelOffset, 0, 0, 0, 1, 0, };
		paint.setColorFilter(new ColorMatrixColorFilter(m));
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		filteredBitmap = workBitmap;
		return filteredBitmap;
	}

	// set blue level to bitmap
	private Bitmap applyBlueFilter(Bitmap bitmap) {
		// Same matrix and steps as applyRedFilter, with channelOffset filled by adjustBlue.
		workBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Paint paint = new Paint();
		Canvas canvas = new Canvas(workBitmap);
		float m[] = new float[] { redScale, 0, 0, 0, channelOffset, 0,
				greenScale, 0, 0, channelOffset, 0, 0, blueScale, 0,
				channelOffset, 0, 0, 0, 1, 0, };
		paint.setColorFilter(new ColorMatrixColorFilter(m));
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		filteredBitmap = workBitmap;
		return filteredBitmap;
	}

	/**
	 * Static target that the saturation and RGB filters draw into. Each filter call replaces it
	 * with a new bitmap.
	 */
	static Bitmap workBitmap;

	// set default page
	private int getDefaultPage() {
		// Page 0 is the first frame in frameDrawableIds, so the frame dialog always opens on it.
		return 0;
	}

	// resize image according to screen size
	private Bitmap scaleToScreen(Bitmap bitmap) {

		// Uses display metrics from the resources, not the fields that onCreate fills from the
		// Display.
		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();


		DisplayMetrics metrics = Second.this.getResources()
				.getDisplayMetrics();

		int screenWidth = metrics.widthPixels;


		int sH = metrics.heightPixels;

		// A landscape image is fitted to the screen width and a portrait image to the screen
		// height, keeping the aspect ratio. For example, 4000x3000 on a 1080-wide screen gives
		// ratio 3.70 and a result of 1080x810. A square image is fitted to the screen width.
		if (imgWidth >= imgHeight) {

			float ratio = (float) imgWidth / screenWidth;

			float scaleHeight = imgHeight / ratio;

			sH = (int) scaleHeight;
		} else if (imgHeight > imgWidth) {
			float ratio = (float) imgHeight / sH;

			float scaleWidth = imgWidth / ratio;

			screenWidth = (int) scaleWidth;
		}


		// With filtering on, the scaled result is smoothed. A portrait 3000x4000 image on a
		// 1920-tall screen gets ratio 2.08, so it becomes 1440x1920, and that width can be more
		// than the screen's.
		return Bitmap.createScaledBitmap(bitmap, screenWidth, sH, true);
	}

	// set saturation
	private Bitmap onSaturationChanged() {
		// Always reads the current slider position and filters sourceBitmap, so moving the bar
		// back undoes the change until OK commits it.
		int level = saturationBar.getProgress();
		// A progress of 256 gives 1.0, the unchanged image, and 128 gives 0.5, half the
		// saturation.
		float s = (level / 256f);
		return applySaturation(sourceBitmap, s);
	}

	// adjust red level
	private Bitmap adjustRed() {
		// channelOffset comes from the bar just moved, minus 64. A scale of 1.0 needs a progress
		// of 128, so with all bars at 128 moving red leaves every scale at 1.0 and adds 64 to each
		// channel.
		channelOffset = redBar.getProgress() - 64;
		redScale = redBar.getProgress() / 128.0f;
		greenScale = greenBar.getProgress() / 128.0f;
		blueScale = blueBar.getProgress() / 128.0f;
		return applyRedFilter(sourceBitmap);
	}

	// adjust green level
	private Bitmap adjustGreen() {
		channelOffset = greenBar.getProgress() - 64;
		redScale = redBar.getProgress() / 128.0f;
		greenScale = greenBar.getProgress() / 128.0f;
		blueScale = blueBar.getProgress() / 128.0f;
		return applyGreenFilter(sourceBitmap);
	}

	// adjust blue level
	private Bitmap adjustBlue() {
		channelOffset = blueBar.getProgress() - 64;
		redScale = redBar.getProgress() / 128.0f;
		greenScale = greenBar.getProgress() / 128.0f;
		blueScale = blueBar.getProgress() / 128.0f;
		return applyBlueFilter(sourceBitmap);
	}

	// shows the interstitial when one is due and loaded, otherwise opens the share screen
	private void showInterstitialThenShare() {
		// setAdListener replaces any earlier listener, so the close callback shares the file
		// written by this save.
		if (MainActivity1.interstitialAd != null) {
			MainActivity1.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// The count going above 0 and the restarted timer decide, through the
					// condition below, when the next interstitial may be shown.
					MainActivity1.adCloseCount++;
					MainActivity1.adTimer.start();
					AdRequest ad = new AdRequest.Builder().addTestDevice(
							getString(R.string.device_id)).build();
					MainActivity1.interstitialAd.loadAd(ad);
					shareImage();
				}
			});
		}
		// The interstitial is attempted only before the first ad, with a count of 0, or after it,
		// with a count above 0. Without a loaded interstitialAd the share screen opens at once.
		if ((!MainActivity1.adTimerFinished && MainActivity1.adCloseCount == 0)
				|| (MainActivity1.adTimerFinished && MainActivity1.adCloseCount > 0)) {
			// After show() is called, shareImage runs only from the callback registered above, which
			// also counts the ad, restarts the timer and requests the next one.
			if (MainActivity1.interstitialAd != null && MainActivity1.interstitialAd.isLoaded()) {
				MainActivity1.interstitialAd.show();
				return;
			}
		}
		shareImage();

	}

	/**
	 * Opens GalleryShare2 with the URI of outputFile, so saveToGallery must have set outputFile
	 * first.
	 */
	private void shareImage() {
		Intent intent = new Intent(this, GalleryShare2.class);
		Uri uriPath = null;

		// API 23 and above gets a content URI from the app's FileProvider authority. Older
		// releases get a plain file URI.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			uriPath = FileProvider.getUriForFile(getApplicationContext(),
					"best.live_wallpapers.birds_3d_live_wallpaper_2014.fileprovider",
					outputFile);

		} else {
			uriPath = Uri.fromFile(outputFile);
		}
		// Grants read and write access on the URI to each package whose activity matches the
		// intent.
		PackageManager pm = this.getPackageManager();
		List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission(packageName, uriPath,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// The URI is passed as a string under the key "uripath", not in the intent's data field.
		intent.putExtra("uripath", uriPath.toString());
		startActivity(intent);

	}

	// show background screen dialog
	public void showBackgroundDialog() {
		// A new full-screen dialog is built on each call, with a transparent window background and
		// the dialog animation style.
		backgroundDialog = new Dialog(this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		backgroundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		backgroundDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		backgroundDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		backgroundDialog.setContentView(R.layout.bg_select_dialog);
		ViewPager pager = (ViewPager) backgroundDialog
				.findViewById(R.id.bg_pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this,
				frameDrawableIds);
		// PageChangeListener is used as the page transformer, with reverse drawing order.
		pager.setPageTransformer(true, new PageChangeListener());
		pager.setAdapter(adapter);

		CirclePageIndicator indicator = (CirclePageIndicator) backgroundDialog
				.findViewById(R.id.bg_indicator);
		indicator.setViewPager(pager);
		// The indicator is linked to the pager before the first page is selected, so its dots
		// match from the start.
		pager.setCurrentItem(getDefaultPage());
		backgroundDialog.show();
	}

	// load image from gallery
	public void pickImageFromGallery() {
		// Request code 1 is the one onActivityResult checks for.
		pickMode = 1;
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);

	}

	/**
	 * File written by the latest save. shareImage reads it to build the share URI.
	 */
	private File outputFile;

	/**
	 * Hides the edit and slider panels, then copies captureLayout from its drawing cache into
	 * savedBitmap and SharedImageHolder.capturedBitmap before writing it out.
	 */
	public void saveCreation() {
		try {
			editLayout.setVisibility(View.INVISIBLE);
			rgbSeekBarLayout.setVisibility(View.INVISIBLE);
			saturationSeekBarLayout.setVisibility(View.INVISIBLE);
			// The drawing cache is read only while caching is switched on, and it is switched off
			// right after the copy.
			captureLayout.setDrawingCacheEnabled(true);
			savedBitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
			captureLayout.setDrawingCacheEnabled(false);
			SharedImageHolder.capturedBitmap = savedBitmap;
			// The file is written before sharing starts, because shareImage builds its URI from
			// outputFile. The saved toast comes only once it is written; any exception shows the
			// failure toast instead.
			saveToGallery(SharedImageHolder.capturedBitmap);
			Toast.makeText(getApplicationContext(),
					"Image Saved To My Creations", Toast.LENGTH_LONG).show();
			showInterstitialThenShare();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Sorry.. Image could not be saved", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the RGB panel and its sliders, hides the edit panel, the saturation sliders and the
	 * main buttons, and removes the photo's touch listener while the sliders are open.
	 */
	public void showRgbPanel() {
		photoView.setOnTouchListener(null);
		// Until a slider moves, OK commits the base unchanged.
		filteredBitmap = sourceBitmap;
		rgbLayout.setVisibility(View.VISIBLE);
		rgbLayout.startAnimation(rightScaleAnimation);
		rgbSeekBarLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.INVISIBLE);
		editLayout.clearAnimation();
		saturationSeekBarLayout.setVisibility(View.INVISIBLE);
		buttonsLayout.setVisibility(View.INVISIBLE);
		buttonsLayout.startAnimation(slideDownAnimation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs only for the gallery pick request and only when the user chose a photo.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			// Looks up the picked item's file path through the MediaStore DATA column, because
			// BitmapFactory and ExifInterface below read from a path.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			imagePath = cursor.getString(columnIndex);
			cursor.close();
			// The first decode only reads the image size into options, so inSampleSize can be set
			// before the real decode.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);

			DisplayMetrics metrics = Second.this.getResources()
					.getDisplayMetrics();

			int screenWidth = metrics.widthPixels;

			int screenHeight = metrics.heightPixels;

			// Checks orientation with the fields set in onCreate. Either way the target is the
			// longer screen side, width in landscape and height in portrait.
			if (this.screenWidth >= this.screenHeight)
				options.inSampleSize = computeSampleSize(options, screenWidth);
			else
				options.inSampleSize = computeSampleSize(options, screenHeight);
			// Switched back so the second decodeFile produces a bitmap.
			options.inJustDecodeBounds = false;

			currentBitmap = BitmapFactory.decodeFile(imagePath, options);
			// A photo without a readable local file decodes to null and leaves the shown one.
			if (currentBitmap == null)
				return;

			// Any Throwable here, from reading EXIF or from the copy, is logged, and the decoded
			// bitmap is kept as it was.
			try {
				ExifInterface exif = new ExifInterface(imagePath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				Matrix matrix = new Matrix();
				// Rotates by the EXIF angle, so a photo stored sideways is shown upright before
				// scaling. Mirrored orientation values take the default path.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true); // rotating bitmap
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true); // rotating bitmap
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true); // rotating bitmap
					break;
				// With an identity matrix this only makes a copy the same size as the decoded
				// bitmap.
				case ExifInterface.ORIENTATION_NORMAL:
				default:
					currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
							currentBitmap.getWidth(), currentBitmap.getHeight(),
							matrix, true);
					break;

				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Scaling comes after rotation so that the fit uses the upright width and height.
			currentBitmap = scaleToScreen(currentBitmap);

			// The new photo becomes the base for the sliders, and earlier slider commits are
			// dropped.
			sourceBitmap = currentBitmap;
			// Each frame gets its own translation, with x taken from screenHeight and y from
			// screenWidth. On a 1080x1920 display, frame 2 gives (274, 154) and frame 1 gives
			// (1476, 135). Frames 11 to 14 keep the previous translation.
			switch (frameIndex) {
			case 1:
				frameMatrix.setTranslate(
						(int) (this.screenHeight / 1.3),
						this.screenWidth / 8);
				break;
			case 2:
				frameMatrix.setTranslate(this.screenHeight / 7,
						this.screenWidth / 7);
				break;
			case 3:
				frameMatrix.setTranslate(this.screenHeight / 9,
						this.screenWidth / 7);
				break;
			case 4:
				frameMatrix.setTranslate(this.screenHeight / 10,
						this.screenWidth / 25);
				break;
			case 5:
				frameMatrix.setTranslate(
						(int) (this.screenHeight / 1.3),
						this.screenWidth / 8);
				break;
			case 6:
				frameMatrix.setTranslate(this.screenHeight / 10,
						this.screenWidth / 7);
				break;
			case 7:
				frameMatrix.setTranslate(
						(int) (this.screenHeight / 1.3),
						this.screenWidth / 8);
				break;
			case 8:
				frameMatrix.setTranslate(this.screenHeight / 11,
						this.screenWidth / 7);
				break;
			case 9:
				frameMatrix.setTranslate(this.screenHeight / 2, 0.0f);
				break;
			case 10:
				frameMatrix.setTranslate(
						(int) (this.screenHeight / 1.3),
						this.screenWidth / 8);
				break;
			default:
				break;
			}
			// The matrix is set before the bitmap, so the new photo is shown with this frame's
			// offset.
			photoView.setImageMatrix(frameMatrix);
			photoView.setImageBitmap(currentBitmap);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.new_layout);
		photoView = (ImageView) findViewById(R.id.userphoto1);
		frameView = (ImageView) findViewById(R.id.frames);
		saveButton = (ImageView) findViewById(R.id.save);
		backgroundView = (ImageView) findViewById(R.id.backgrd);

		editButton = (ImageView) findViewById(R.id.edit_image);
		rgbButton = (ImageView) findViewById(R.id.rggb);
		saturationButton = (ImageView) findViewById(R.id.saturation);
		saturationBar = (SeekBar) findViewById(R.id.seekBar2);
		backButton = (ImageView) findViewById(R.id.back);
		saturationSeekBarLayout = (LinearLayout) findViewById(R.id.seekBarlinear2);
		redBar = (SeekBar) findViewById(R.id.sb_red);
		greenBar = (SeekBar) findViewById(R.id.sb_green);
		blueBar = (SeekBar) findViewById(R.id.sb_blue);
		rgbSeekBarLayout = (LinearLayout) findViewById(R.id.rgb_seekbar_lay);
		okButton = (ImageView) findViewById(R.id.ok_btn);
		cancelButton = (ImageView) findViewById(R.id.cancel_btn);

		rgbOkButton = (ImageView) findViewById(R.id.rgbok_btn);
		rgbCancelButton = (ImageView) findViewById(R.id.rgbcancel_btn);

		captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
		saturationLayout = (RelativeLayout) findViewById(R.id.saturationokcnbtn_liner);
		rgbLayout = (RelativeLayout) findViewById(R.id.rgbokcn_liner_btn);
		editLayout = (LinearLayout) findViewById(R.id.editimage_liner);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);

		// Shows the bitmap from the earlier screen. currentBitmap and sourceBitmap below refer to
		// that same bitmap.
		photoView.setImageBitmap(BackGroundSelectionWithAds.selectedBitmap);
		photoView.setOnTouchListener(new MatrixTouchListener());


		// Makes the incoming photo the base for the first saturation or RGB change.
		sourceBitmap = currentBitmap;

		bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
		rightScaleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rightscale);

		slideLeftAnimation = AnimationUtils.loadAnimation(this,
				R.anim.layout_left);
		slideDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.layout_down);
		swingAnimation = AnimationUtils.loadAnimation(this, R.anim.swing);
		zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoomout);
		// Animates the main buttons in when the screen opens.
		buttonsLayout.startAnimation(rightScaleAnimation);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenHeight = metrics.heightPixels;

		screenWidth = metrics.widthPixels;

		// The fields end up with the Display's width and height, replacing the metrics values read
		// just before.
		Display display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();

		screenHeight = display.getHeight();

		// Starts as the identity matrix, so only a gallery pick applies a frame offset.
		frameMatrix = new Matrix();

		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// "pos" is 0 to 13. It is stored 1-based, as the pager stores its choice, because the
		// switch in onActivityResult tests 1-based frames.
		frameIndex = getIntent().getIntExtra("pos", 1) + 1;
		frameView.setImageResource(frameDrawableIds[frameIndex - 1]);
		// Publishes the frame view through SharedImageHolder, alongside the captured bitmap that
		// saveCreation stores there.
		SharedImageHolder.frameView = frameView;

		// Saturation OK: closes the saturation panel, brings back the main buttons and a new touch
		// listener, and commits the preview.
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoView.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnimation);
				saturationLayout.setVisibility(View.INVISIBLE);
				saturationLayout.startAnimation(slideDownAnimation);
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				editLayout.setVisibility(View.INVISIBLE);
				editLayout.clearAnimation();
				saturationSeekBarLayout.setVisibility(View.INVISIBLE);
				rgbSeekBarLayout.setVisibility(View.INVISIBLE);
				// Committing makes filteredBitmap the new base, so the next slider change builds
				// on this result.
				sourceBitmap = filteredBitmap;
				editedBitmap = sourceBitmap;

			}
		});
		// Saturation cancel: shows the committed bitmap again, leaves sourceBitmap unchanged, and
		// closes the panel.
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// imageSource is set nowhere else, so after the first cancel it stays 2 and the
				// view goes back to sourceBitmap.
				if (imageSource == 1) {
					imageSource = 1;
					photoView.setImageBitmap(editedBitmap);
				} else {
					imageSource = 2;
					photoView.setImageBitmap(sourceBitmap);
				}
				photoView.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnimation);
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				editLayout.setVisibility(View.INVISIBLE);
				editLayout.clearAnimation();
				rgbSeekBarLayout.setVisibility(View.INVISIBLE);
				saturationSeekBarLayout.setVisibility(View.INVISIBLE);
				saturationLayout.setVisibility(View.INVISIBLE);
				saturationLayout.clearAnimation();

			}
		});

		// RGB OK: closes the RGB panel and commits the preview in the same way as the saturation
		// OK.
		rgbOkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photoView.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnimation);
				rgbLayout.setVisibility(View.INVISIBLE);
				rgbLayout.startAnimation(slideDownAnimation);
				editLayout.setVisibility(View.INVISIBLE);
				editLayout.clearAnimation();
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				saturationSeekBarLayout.setVisibility(View.INVISIBLE);
				rgbSeekBarLayout.setVisibility(View.INVISIBLE);
				// rgbBitmap keeps the committed RGB result for rgbCancelButton to show again.
				sourceBitmap = filteredBitmap;
				rgbBitmap = sourceBitmap;

			}
		});

		// RGB cancel: shows rgbBitmap or sourceBitmap again according to imageSource, then closes
		// the panel without changing sourceBitmap.
		rgbCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageSource == 1) {
					imageSource = 1;
					photoView.setImageBitmap(rgbBitmap);
				} else {
					imageSource = 2;
					photoView.setImageBitmap(sourceBitmap);
				}
				photoView.setOnTouchListener(new MatrixTouchListener());
				buttonsLayout.setVisibility(View.VISIBLE);
				buttonsLayout.startAnimation(rightScaleAnimation);
				editLayout.setVisibility(View.INVISIBLE);
				editLayout.clearAnimation();
				cancelButton.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE);
				rgbSeekBarLayout.setVisibility(View.INVISIBLE);
				saturationSeekBarLayout.setVisibility(View.INVISIBLE);
				rgbLayout.setVisibility(View.INVISIBLE);
				rgbLayout.clearAnimation();
			}
		});

		// Opens the saturation panel with its own OK and cancel buttons, hides the other panels,
		// and removes the photo's touch listener.
		saturationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photoView.setOnTouchListener(null);
				// Until a slider moves, OK commits the base unchanged.
				filteredBitmap = sourceBitmap;
				rgbSeekBarLayout.setVisibility(View.INVISIBLE);
				editLayout.setVisibility(View.INVISIBLE);
				editLayout.clearAnimation();
				buttonsLayout.setVisibility(View.INVISIBLE);
				buttonsLayout.startAnimation(slideDownAnimation);
				saturationLayout.setVisibility(View.VISIBLE);
				saturationLayout.startAnimation(rightScaleAnimation);
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				saturationSeekBarLayout.setVisibility(View.VISIBLE);
				// If the bar itself had been hidden, it is shown again along with its panel and
				// buttons.
				if (saturationBar.getVisibility() == View.INVISIBLE) {
					saturationBar.setVisibility(View.VISIBLE);
					saturationLayout.setVisibility(View.VISIBLE);
					okButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					saturationSeekBarLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		// Shows the edit options row with a bounce animation. The main buttons stay visible.
		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonsLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				editLayout.startAnimation(bounceAnimation);
			}
		});

		// Closes the edit and slider panels before opening the frame chooser dialog.
		backgroundView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editLayout.setVisibility(View.INVISIBLE);
				editLayout.clearAnimation();
				rgbSeekBarLayout.setVisibility(View.INVISIBLE);
				saturationSeekBarLayout.setVisibility(View.INVISIBLE);
				showBackgroundDialog();
			}
		});

		// Closes the edit and slider panels, then starts the gallery pick, which is handled in
		// onActivityResult.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editLayout.setVisibility(View.INVISIBLE);
				editLayout.clearAnimation();
				rgbSeekBarLayout.setVisibility(View.INVISIBLE);
				saturationSeekBarLayout.setVisibility(View.INVISIBLE);
				pickImageFromGallery();

			}
		});

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCreation();

			}
		});

		rgbButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRgbPanel();

			}
		});

		saturationBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {


					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {


					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {

						// onSaturationChanged leaves its result in filteredBitmap, and that is the
						// bitmap the view shows next.
						onSaturationChanged();
						photoView.setImageBitmap(filteredBitmap);

					}
				});

		// Every progress change, from the user or from code, rebuilds the RGB preview from
		// sourceBitmap.
		redBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {


			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {


			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				channelOffset = redBar.getProgress();
				adjustRed();
				photoView.setImageBitmap(filteredBitmap);

			}
		});
		// Rebuilds the preview with channelOffset taken from the green bar.
		greenBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {


			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {


			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				adjustGreen();
				photoView.setImageBitmap(filteredBitmap);

			}
		});
		// Rebuilds the preview with channelOffset taken from the blue bar.
		blueBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				adjustBlue();
				photoView.setImageBitmap(filteredBitmap);

			}
		});

		// Stores what AdManager returns in its static nativeAdHolder for other screens to use.
		AdManager manager =  AdManager.getInstance();
		AdManager.nativeAdHolder = manager.loadNativeAd(getApplicationContext());

	}

	/**
	 * Pager adapter for the frame chooser dialog, one page per frame drawable. Tapping a page
	 * selects that frame and closes the dialog.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		Context context;
		LayoutInflater inflater;
		int[] frameIds;

		ImagePagerAdapter(Context context, int[] frameIds) {
			this.context = context;
			this.frameIds = frameIds;
		}

		@Override
		public int getCount() {
			return frameIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The inflater is fetched again for each page. Each inflated page is added to the
			// container and returned as its own key.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemView = inflater.inflate(R.layout.viewpager_itembg_2,
					container, false);

			ImageView frameImage = (ImageView) itemView
					.findViewById(R.id.flag);
			frameImage.setImageResource(frameIds[position]);
			frameImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stored 1-based, as in onCreate, so frameDrawableIds[frameIndex - 1] and the
					// offset switch in onActivityResult stay in step.
					frameIndex = position + 1; 
					frameView.setImageResource(frameIds[position]);
					selectedBackgroundRes = frameIds[position];
					frameView.setImageResource(selectedBackgroundRes);
					backgroundDialog.dismiss();
				}
			});

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the root of viewpager_itembg_2 to be a RelativeLayout.
			container.removeView((RelativeLayout) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
