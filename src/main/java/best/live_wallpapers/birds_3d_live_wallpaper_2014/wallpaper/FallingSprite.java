/*
 * Moves a randomly scaled copy of a bitmap down or up the screen with a slight sideways drift and
 * a steady spin, wrapping to the opposite edge at its starting x. Each move call advances it one
 * step, and draw paints it at the current position and angle.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class FallingSprite {

	static Paint paint = new Paint();
	float angle;
	private Bitmap bitmap;
	private int bottomBound;
	private float fallSpeed;
	private boolean active;
	private float posX;
	private float posY;
	private float startX;
	private float drift;

	public FallingSprite(Bitmap bitmap, int screenHeight, int screenWidth) {
		Random r = new Random();
		// Between 1 and 4 pixels per step.
		fallSpeed = (3 * r.nextFloat() + 1);

		// Scale ends up between 0.2 and 0.4, so a 100 px bitmap becomes 20 to 40 px.
		float scale = r.nextFloat() * 0.4f;
		if (scale <= 0.2)
			scale = 0.2f;
		int w = (int) (bitmap.getWidth() * scale);
		int h = (int) (bitmap.getHeight() * scale);

		if (w == 0 || h == 0) {
			w = bitmap.getWidth() / 4;
			h = bitmap.getHeight() / 4;
		}

		bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		this.bitmap = bitmap;

		startX = r.nextFloat() * screenWidth;

		posX = startX;
		// Starts fully above the top edge; bottomBound likewise lies one sprite height below the
		// screen, so the sprite leaves completely before wrapping.
		posY = -this.bitmap.getHeight();
		bottomBound = screenHeight + this.bitmap.getHeight();
		active = false;

		drift = r.nextFloat() * 3;

		// Shifts drift from the range 0 to 3 into -1.5 to 1.5, so 2.1 becomes -0.9 and the sprite
		// leans left.
		if (drift >= 1.5) {
			drift = drift - 3;
		}

	}

	public void draw(Canvas canvas) {
		Matrix mat = new Matrix();
		mat.reset();
		// Rotates about the sprite centre, then places its top-left corner at posX, posY.
		mat.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
		mat.postRotate(angle);
		mat.postTranslate(posX + bitmap.getWidth() / 2, posY
				+ bitmap.getHeight() / 2);
		canvas.drawBitmap(bitmap, mat, paint);
	}

	public void move(boolean areFalling) {
		// Falling adds speed and wraps to the top; otherwise the sprite rises and wraps to the
		// bottom. Both wraps return it to startX.
		if (areFalling) {
			posY += fallSpeed;
			posX += drift;
			angle += 5;

			if (posY >= bottomBound) {
				posY = -bitmap.getHeight();
				posX = startX;
			}
		} else {
			angle += 5;
			posY -= fallSpeed;
			posX += drift;
			if (posY <= -bitmap.getHeight()) {
				posY = bottomBound;
				posX = startX;
			}
		}
	}
}
