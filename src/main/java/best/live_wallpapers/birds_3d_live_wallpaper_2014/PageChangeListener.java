package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the frame pickers: pages fade and shrink as they slide away.
 */
public class PageChangeListener implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        page.setAlpha(1f - distance);
        page.setScaleX(1f - distance / 4);
        page.setScaleY(1f - distance / 4);
    }
}
