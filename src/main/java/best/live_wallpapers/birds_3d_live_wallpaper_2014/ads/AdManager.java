/*
 * Loads AdMob unified native ads and renders them into a FrameLayout. getInstance lazily creates
 * one shared AdManager, and initInstance does the same without returning it. loadNativeAd only
 * starts a load and returns the instance's holder at once; the holder is filled later by the load
 * callback, so callers must check isAdLoaded before getNativeAd. requestNativeAdInto loads and
 * displays in one step, while showNativeAd displays an ad the caller already has. Both display
 * paths inflate ad_unified, bind it through populateAdView, then replace the frame's children with
 * the result.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static NativeAdHolder bannerHolder;
    private static AdManager instance;
    /**
     * Set by AppGallery.onCreate to the holder that loadNativeAd returns.
     */
    public static NativeAdHolder nativeAdHolder;
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * One holder per instance, and the instance is shared, so every loadNativeAd call returns this
     * same object. A later load replaces its ad, and the loaded flag stays true from the first
     * load on.
     */
    private NativeAdHolder holder = new NativeAdHolder();
    
    /**
     * Same lazy creation as getInstance, for callers that only need the instance to exist.
     */
    public static void initInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
    }

    /**
     * Binds every asset of the ad to the views with the ad_ ids in adView, so adView must contain
     * all of them or the lookups and casts fail. The headline is always set. Body, call to action,
     * icon, price and star rating are each hidden with GONE when the ad lacks them; otherwise they
     * are filled and explicitly made VISIBLE, which undoes an earlier GONE if the view is reused.
     */
    private void populateAdView(View loader, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        // Turns on adjustViewBounds for each ImageView the MediaView adds, so a still image keeps
        // its aspect ratio inside the view's bounds.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        adView.setMediaView(mediaView);
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Comes after all asset views are registered and filled, so the ad is attached to the
        // finished view.
        adView.setNativeAd(nativeAd);
        // The loading indicator is hidden only once the ad view is fully bound.
        loader.setVisibility(View.GONE);
        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Private, so instances come only from getInstance or initInstance.
     */
    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns before the ad arrives: the returned holder reports isAdLoaded false until
     * onUnifiedNativeAdLoaded runs. If building or starting the request throws, the stack trace is
     * printed and the holder comes back unchanged. The request marks the device id from resources
     * as a test device.
     */
    public NativeAdHolder loadNativeAd(final Context context) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    holder.setNativeAd(nativeAd);
                    holder.markAdLoaded();
                }
            });
            builder.build().loadAd(new AdRequest.Builder().addTestDevice(context.getString(R.string.device_id)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.holder;
    }

    /**
     * Loads a fresh ad and, when it arrives, shows it in frameLayout and hides loader. If the load
     * fails, nothing changes, so the frame keeps its children and loader stays visible.
     */
    public void requestNativeAdInto(final Context context, final FrameLayout frameLayout, final View loader) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_content_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                assert inflater != null;
                // Here the inflated root itself is cast to UnifiedNativeAdView, unlike
                // showNativeAd, which looks up R.id.ad inside the layout. With a null parent, the
                // root's layout_ attributes are not applied.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);
                populateAdView(loader, nativeAd, adView);
                // Clearing first leaves exactly one ad view in the frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder().build()).build());
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        // Unlike loadNativeAd, this request names no test device.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an already loaded ad. Inflation and binding run before removeAllViews, so if they
     * throw (for example on a null nativeAd), the trace is printed and the frame keeps its
     * previous children.
     */
    public void showNativeAd(Context context, FrameLayout frameLayout, View loader, UnifiedNativeAd nativeAd) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            View adLayout = inflater.inflate(R.layout.ad_unified, null);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) adLayout.findViewById(R.id.ad);
            populateAdView(loader, nativeAd, adView);
            frameLayout.removeAllViews();
            // The whole inflated layout is added, not just the inner ad view found by id.
            frameLayout.addView(adLayout);
            frameLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
