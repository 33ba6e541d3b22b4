/*
 * Turns raw touch events into an image matrix. The action type sets mode and takes a snapshot in
 * savedMatrix. Each ACTION_MOVE then rebuilds matrix from that snapshot plus the offset, scale and
 * angle measured since the snapshot, so changes do not compound between events. The view this
 * listens to must be an ImageView, since onTouch casts to it.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One finger drags. Two fingers scale and rotate. matrix and savedMatrix are static, so every
 * instance and view shares one transform. Every event reapplies matrix to the touched view.
 */
public class MatrixTouchListener implements View.OnTouchListener{
	static Matrix matrix = new Matrix();
    public static Matrix savedMatrix = new Matrix();
    /**
     * 0 is idle, 1 is a one-pointer drag and 2 is a two-pointer scale and rotate. Only ACTION_MOVE
     * reads it.
     */
    int mode = 0;
    float startAngle = 0;

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float[] lastEvent = null;

    /**
     * oldDist is the pointer spacing at the second press and serves as the divisor for scale.
     * currentRotation holds the latest measured angle.
     */
    float oldDist = 1f, currentRotation= 0f;
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
	float x = event.getX(0) - event.getX(1);
	float y = event.getY(0) - event.getY(1);
	return (float) Math.sqrt(x * x + y * y);
	}
	private float angleBetweenPointers(MotionEvent event) {
	double delta_x = (event.getX(0) - event.getX(1));
	double delta_y = (event.getY(0) - event.getY(1));
	// atan2 of the pointer offset gives the line's angle, from -180 to 180 degrees. The difference
	// from startAngle is the rotation, for example 30 to 75 gives 45.
	double radians = Math.atan2(delta_y, delta_x);
	return (float) Math.toDegrees(radians);
	}

	private void setMidPoint(PointF point, MotionEvent event) {
	float x = event.getX(0) + event.getX(1);
	float y = event.getY(0) + event.getY(1);
	point.set(x / 2, y / 2);
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		ImageView imageView=(ImageView)arg0;
		logEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		   case MotionEvent.ACTION_DOWN:
			   savedMatrix.set(matrix);
			   // The image is dimmed while touched and restored to full opacity on ACTION_UP or
			   // ACTION_CANCEL.
			   SharedImageHolder.frameView.setAlpha(150);
			   startPoint.set(event.getX(), event.getY());
		       mode = 1;
		       lastEvent=null;
		       break;
		   case MotionEvent.ACTION_POINTER_DOWN:
		       // Spacing, midpoint and angle are fixed at this press, and every later move is
		       // measured against them.
		       oldDist = spacing(event);
		       savedMatrix.set(matrix);
		       setMidPoint(midPoint, event);
		       mode = 2;
		       lastEvent=new float[4];
		       lastEvent[0] = event.getX(0);
		       lastEvent[1] = event.getX(1);
		       lastEvent[2] = event.getY(0);
		       lastEvent[3] = event.getY(1);
		       startAngle = angleBetweenPointers(event);
		       break;
		   case MotionEvent.ACTION_CANCEL:
		   case MotionEvent.ACTION_UP:
			   SharedImageHolder.frameView.setAlpha(255);
		   // ACTION_UP and ACTION_CANCEL fall through here after restoring alpha, so all three
		   // actions end the gesture. Lifting one of two fingers stops all movement until a new
		   // press; it does not switch back to dragging.
		   case MotionEvent.ACTION_POINTER_UP:
		       mode = 0;
		       lastEvent=null;
		       break;
		   case MotionEvent.ACTION_MOVE:
		       if (mode == 1) {
		    	   matrix.set(savedMatrix);
		           matrix.postTranslate(event.getX() - startPoint.x, event.getY()-startPoint.y);
		    	   }
		       else if (mode == 2) {
		           if (event.getPointerCount() == 2) {
		        	   float distance = spacing(event);
		               matrix.set(savedMatrix);
		               // Scaling is skipped when the fingers are 10 px apart or closer. For
		               // example, oldDist 200 and distance 300 give scale 1.5 about midPoint.
		               if(distance>10f){

						   float scale = distance/oldDist;
						   matrix.postScale(scale,scale,midPoint.x,midPoint.y);
		               }
		               if(lastEvent!=null){
							currentRotation = angleBetweenPointers(event);
							float rot = currentRotation - startAngle;
							// Rotation pivots on the view's centre, while scaling pivots on the
							// finger midpoint.
							float midx = imageView.getMeasuredWidth()/2;
							float midy = imageView.getMeasuredHeight()/2;
							matrix.postRotate(rot, midx, midy);
		               }
		               
		           }
		       }
		       break;
		}
		imageView.setImageMatrix(matrix);
		return true;
		}

	/** Builds a text description of the touch event. */
	private void logEvent(MotionEvent event) {
	// The array is indexed by the masked action code and covers codes 0 to 9.
	String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
	"POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
	StringBuilder sb = new StringBuilder();
	int action = event.getAction();
	int actionCode = action & MotionEvent.ACTION_MASK;
	sb.append("event ACTION_" ).append(names[actionCode]);
	if (actionCode == MotionEvent.ACTION_POINTER_DOWN
	        || actionCode == MotionEvent.ACTION_POINTER_UP) {
	    // Shifting the raw action by ACTION_POINTER_ID_SHIFT yields the pointer index packed into
	    // it.
	    sb.append("(pid " ).append(
	    action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	    sb.append(")" );
	}
	sb.append("[" );
	for (int i = 0; i < event.getPointerCount(); i++) {
	    sb.append("#" ).append(i);
	    sb.append("(pid " ).append(event.getPointerId(i));
	    sb.append(")=" ).append((int) event.getX(i));
	    sb.append("," ).append((int) event.getY(i));
	    if (i + 1 <  event.getPointerCount())
	        sb.append(";" );
	}
	sb.append("]" );
}



}
