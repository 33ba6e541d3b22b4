/*
 * Turns single taps on RecyclerView children into item-click callbacks carrying the tapped view
 * and its adapter position. The gesture detector's onSingleTapUp returns true, so onTouchEvent
 * reports true only for the up event that completes a tap. Scrolls and flings don't fire the
 * callback. Returning false from interception leaves all touch handling, including scrolling, to
 * the RecyclerView.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.ads;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public GalleryTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The callback fires only when the touch lies over a child, a listener is set and the
        // detector has recognised a tap. The position can be RecyclerView.NO_POSITION if the child
        // is being removed.
        if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
            this.listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        return false;
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
