/*
 * Feeds images to a RecyclerView in one of two modes chosen at construction. In grid mode it shows
 * files from a shared list of paths using gallery_item. Otherwise it shows drawable resource ids
 * using square_frame_item. Each bind sizes the ImageView from the current display metrics, then
 * loads the image with Glide, showing a half-size thumbnail first.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.appgallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Selects both the data source and the item layout; getItemCount, inflateHolder and bindImage
     * all branch on it.
     */
    private boolean gridMode;
    /**
     * Stays null with the path constructor, just as imagePaths stays null with the resource
     * constructor. The gridMode passed in must therefore pick the source that was actually set.
     */
    private int[] imageResIds;
    private ArrayList<String> imagePaths;
    DisplayMetrics metrics;
    /**
     * Used only when gridMode is false, to choose between the two resource-mode sizings.
     */
    private boolean squareRatio;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * Both item layouts must contain theme_img.
         */
        public ItemViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.theme_img);
        }
    }

    /**
     * Keeps a reference to the caller's list, so changes to it appear after notifyDataSetChanged.
     */
    public GalleryAdapter(Context context, ArrayList<String> imagePaths, boolean gridMode) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.gridMode = gridMode;
    }

    public GalleryAdapter(Context context, boolean gridMode, int[] imageResIds, boolean squareRatio) {
        this.context = context;
        this.gridMode = gridMode;
        this.imageResIds = imageResIds;
        this.squareRatio = squareRatio;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ItemViewHolder) holder, position);
    }

    public int getItemCount() {
        if (this.gridMode) {
            return imagePaths.size();
        }
        return imageResIds.length;
    }

    public ItemViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (this.gridMode) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_frame_item, parent, false);
        }
        return new ItemViewHolder(itemView);
    }

    /**
     * Worked sizes on a 1080x1920 display: grid mode gives 540x540. Square mode gives width
     * 1920/3.5 = 548 and height 1080/3.5 = 308 after truncation. The remaining mode gives 540x960.
     * The layout params are changed in place before Glide loads into the view.
     */
    public void bindImage(ItemViewHolder holder, int position) {
        this.metrics = this.context.getResources().getDisplayMetrics();
        RequestBuilder<Drawable> requestBuilder;
        if (this.gridMode) {
            int w = this.metrics.widthPixels / 2;
            holder.imageView.getLayoutParams().width = w;
            holder.imageView.getLayoutParams().height = w;
            requestBuilder = Glide.with(this.context).load(this.imagePaths.get(position));
        } else if (this.squareRatio) {
            holder.imageView.getLayoutParams().width = (int) (this.metrics.heightPixels / 3.5d);
            holder.imageView.getLayoutParams().height = (int) (this.metrics.widthPixels / 3.5d);
            requestBuilder = Glide.with(this.context).load(this.imageResIds[position]);
        } else {
            holder.imageView.getLayoutParams().width = (int) (this.metrics.widthPixels / 2.0d);
            holder.imageView.getLayoutParams().height = (int) (this.metrics.heightPixels / 2.0d);
            requestBuilder = Glide.with(this.context).load(this.imageResIds[position]);
        }
        // Glide first loads a version at half the target size and shows it until the full image is
        // ready.
        requestBuilder.thumbnail(0.5f).into(holder.imageView);
    }
}
