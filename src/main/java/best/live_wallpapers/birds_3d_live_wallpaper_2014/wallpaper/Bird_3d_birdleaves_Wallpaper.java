/*
 * Live wallpaper that animates falling leaves on its surface. Each time an engine becomes visible
 * it reloads the three settings and rebuilds its leaf list. It then drives frames on a main-thread
 * handler: drawFrame draws once and posts itself again after speed milliseconds, for as long as
 * the engine is visible. Hiding the wallpaper, destroying the surface or destroying the engine
 * clears the flag and drops the pending post, which ends the loop.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The falling-leaves live wallpaper. While visible it draws the number of leaves, at the speed and
 * in the colour that Bird_3d_birdleaves_Activity stores.
 */
public class Bird_3d_birdleaves_Wallpaper extends WallpaperService {

	/** Leaf art for the colour settings "1" to "3"; "0" picks one of them for each leaf. */
	static final int[] LEAF_ART = {R.drawable.leaf_yellow, R.drawable.leaf_red, R.drawable.leaf_blue};

	@Override
	public Engine onCreateEngine() {
		return new LeavesEngine();
	}

	class LeavesEngine extends Engine {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		final List<FallingSprite> leaves = new ArrayList<>();
		/** Milliseconds between two frames. */
		int speed;
		private int width, height;
		private boolean visible;

		/** Reads the three settings, with the settings screen's defaults, and makes the leaves. */
		void loadSettings() {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Bird_3d_birdleaves_Wallpaper.this);
			// The settings are stored as strings, so a value that is not a number throws
			// NumberFormatException here.
			int total = Integer.parseInt(prefs.getString("leaves_total", "10"));
			speed = Integer.parseInt(prefs.getString("leaves_moving_speed", "20"));
			int colour = Integer.parseInt(prefs.getString("leaf_color", "0"));
			Bitmap[] art = new Bitmap[LEAF_ART.length];
			for (int i = 0; i < art.length; i++) {
				art[i] = BitmapFactory.decodeResource(getResources(), LEAF_ART[i]);
			}
			Random random = new Random();
			leaves.clear();
			for (int i = 0; i < total; i++) {
				// Colour 0 picks random art for each leaf; 1 to 3 index LEAF_ART as colour - 1, so
				// 2 gives the red leaf. The value must stay within 0 to 3.
				Bitmap leaf = colour == 0 ? art[random.nextInt(art.length)] : art[colour - 1];
				// Width and height come from the last onSurfaceChanged; before that call they are
				// still 0.
				leaves.add(new FallingSprite(leaf, height, width));
			}
		}

		/** One frame: a cleared canvas, each leaf drawn and then moved down. */
		void draw(Canvas canvas) {
			// Clearing first removes the previous frame; without it, moving leaves would leave
			// trails.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			for (FallingSprite leaf : leaves) {
				leaf.draw(canvas);
				leaf.move(true);
			}
		}

		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas can return null while the surface is not ready. The frame is then
			// skipped, but the next one is still scheduled.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					draw(canvas);
				} finally {
					// The finally block posts the canvas even if drawing throws, so the surface is
					// never left locked.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Removing before posting keeps at most one frame pending, even when
			// onVisibilityChanged also calls drawFrame directly.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				// With the default speed of 20 this gives about 50 frames a second.
				handler.postDelayed(drawRunner, speed);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				loadSettings();
				drawFrame();
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			visible = false;
			handler.removeCallbacks(drawRunner);
		}
	}
}
