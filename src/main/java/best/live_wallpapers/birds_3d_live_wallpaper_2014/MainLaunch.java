/*
 * A full-screen launcher screen with six cards and a side drawer of links. Tapping a card clears
 * the other cards' animations, plays a shared bounce animation on the tapped card and records a
 * target code in pendingTarget. The animation-end callback then reads that code to do one of three
 * things: open a store page, share text, or go through showAdThenNavigate to one of three
 * activities. Storage permission is requested at creation and again before the gallery target, and
 * permissionMode decides the dialog wording and whether a denial shows a toast. Whether an ad is
 * shown before navigating depends on static counters and a timer held in MainActivity1.
 */
package best.live_wallpapers.birds_3d_live_wallpaper_2014;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import best.live_wallpapers.birds_3d_live_wallpaper_2014.picture.ResourceBitmaps;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.picture.BitmapTinter;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.appgallery.AppGallery;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.ads.AdManager;
import best.live_wallpapers.birds_3d_live_wallpaper_2014.portrait.FrameSelection;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Listens to its own bounce animation, registered in onCreate, so a card's action runs only after
 * the animation ends. The permission callback handles request code 0.
 */
public class MainLaunch extends Activity implements Animation.AnimationListener, ActivityCompat.OnRequestPermissionsResultCallback{
    private DrawerLayout drawerLayout;
    RelativeLayout drawerPanel;
    LinearLayout homeLayout, rateLayout, shareLayout, moreLayout,
    app1Layout, app2Layout, app3Layout, app4Layout;
    CardView photocakeCard, greetingsCard,greetingsLoveCard,greetingsLoveQuotesCard,shareCard,moreCard;
    /**
     * Target code set by the last tapped card and read by onAnimationEnd and navigateToTarget. The
     * codes are 2 frame selection, 3 background selection, 4 this app's store page, 6 share, 9
     * publisher search and 10 gallery. The initial 0, or any other value, makes both methods do
     * nothing.
     */
    int pendingTarget = 0;
    ImageView homeIcon,rateIcon, shareIcon, moreIcon;
    TextView homeText, rateText, shareText, moreText;
    /**
     * Display width in pixels, set in onCreate. Drawer icons are scaled from it, for example 1080
     * / 13 gives 83 px.
     */
    int screenWidth;
    
    TextView label1, label2, label3,sampleImageText , label5, label8,label6;
    /**
     * One Animation instance is shared by all six cards, so its single listener cannot tell which
     * card finished. pendingTarget carries that information.
     */
    Animation bounceAnimation;
    Dialog permissionDialog;
    /**
     * 0 when permission is requested at startup, 1 when it is requested for the gallery target. It
     * selects the dialog text and whether a refusal shows the toast.
     */
    int permissionMode = 0;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission(){
        // When neither permission needs a rationale, the system request is made directly. This is
        // the case on a first request or after the user chose not to be asked again. Otherwise a
        // custom dialog explains the need first and offers to continue or decline.
        if(!ActivityCompat.shouldShowRequestPermissionRationale(MainLaunch.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(MainLaunch.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // Request code 0 routes the answer to the case 0 branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(MainLaunch.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE }
                    , 0);
        }
        else {

            permissionDialog = new Dialog(MainLaunch.this );
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(R.layout.permissions_dialog);
            TextView nothanks=(TextView) permissionDialog.findViewById(R.id.notnow);
            TextView text=(TextView) permissionDialog.findViewById(R.id.dialogtext);
            // Mode 0 mentions both saving and getting photos, while any other mode mentions only
            // getting them.
            text.setText(permissionMode==0 ? "To Save images and get Photos on your device, allow Birds 3D Live Wallpaper to Access photos": "To " +
                    "Get Photos from your device, allow " +
                    "Birds 3D Live Wallpaper to Access photos");
            TextView continuing=(TextView) permissionDialog.findViewById(R.id.continue1);
            nothanks.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the gallery path warns on decline. A decline at startup just closes the
                    // dialog.
                    if(permissionMode==1){
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, " +
                                        "please allow storage permission in app settings, to see images",
                                Toast.LENGTH_LONG).show();
                    }

                    permissionDialog.dismiss();
                }
            });
            continuing.setOnClickListener(new OnClickListener() {

                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    // Same request and code as the direct path, so the answer reaches the same
                    // result branch.
                    ActivityCompat.requestPermissions(MainLaunch.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE }
                            , 0);
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Success needs both entries granted. A result array of any other length,
                // including an empty one, is treated as denied.
                if (grantResults.length==2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if(permissionMode == 0){

                    }
                    else{

                    }
                }
                else {
                    // A denial is reported only in mode 1. In mode 0 it is silent.
                    if(permissionMode==1){
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, " +
                                        "please allow storage permission in app settings, to see images",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
            default: {
                // Request codes other than 0 go to the base Activity handler.
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
            }
            break;
        }
    }
    /**
     * Builds a plain-text send intent whose subject is the share title and whose body is the
     * prefix and content strings joined with no separator. It then shows a chooser titled with the
     * activity title so the user picks the receiving app.
     */
    private void shareApp() {
        String shareTitle=getString(R.string.share_title);
        String shareTextPrefix=getString(R.string.share_text_prefix);
        String shareTextContent=getString(R.string.share_text_content);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,shareTitle);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                shareTextPrefix + shareTextContent);
        startActivity(Intent.createChooser(sendIntent,getTitle()));
    }
    /**
     * Navigation happens either directly below or later from the listener registered here. The
     * path depends on adTimerFinished, adCloseCount and the isLoaded() check.
     */
    private void showAdThenNavigate(){
        // The listener is attached again on every call and replaces the previous one. Closing the
        // ad therefore navigates to whatever pendingTarget holds at that moment.
        if(MainActivity1.interstitialAd != null){
            MainActivity1.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Each close raises adCloseCount, which the branches below read, restarts the
                    // shared timer and requests the next ad, so a later tap can find a loaded ad.
                    MainActivity1.adCloseCount++;
                    MainActivity1.adTimer.start();
                    // The request carries a test device id read from string resources.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    // When an ad was shown, navigation happens only here, after the user closes
                    // it.
                    navigateToTarget();
                }
            });
        }
        // When an ad is due but no ad object exists, navigation is direct.
        if(MainActivity1.adTimerFinished){
            // With adTimerFinished set, the ad path is taken only after the listener has run at least
            // once. Before that, navigation is direct.
            if(MainActivity1.adCloseCount > 0){
                if(MainActivity1.interstitialAd != null){
                    // If this check fails, navigation is immediate. Otherwise show() is called, and
                    // navigation is left to the listener above.
                    if(MainActivity1.interstitialAd.isLoaded()){
                        MainActivity1.interstitialAd.show();
                    }
                    else{
                        navigateToTarget();
                    }
                }
                else{
                    navigateToTarget();
                }
            }
            else{
                navigateToTarget();
            }
        }
        else{
            // With adTimerFinished clear, the ad path is taken only while adCloseCount is still 0.
            // Once the listener has run, every later tap navigates directly.
            if(MainActivity1.adCloseCount == 0){
                // Example: a first tap with the timer clear, adCloseCount 0 and a loaded ad shows
                // the ad here. Closing it sets adCloseCount to 1, so later taps go straight to
                // navigateToTarget. Once adTimerFinished is set, the branch above shows the next
                // loaded ad.
                if(MainActivity1.interstitialAd != null){
                    if(MainActivity1.interstitialAd.isLoaded()){
                        MainActivity1.interstitialAd.show();
                    }
                    else{
                        navigateToTarget();
                    }
                }
                else{
                    navigateToTarget();
                }
            }
            else{
                navigateToTarget();
            }
        }
    }
    /**
     * Maps pendingTarget 2, 10 and 3 to their activities. Any other code returns without starting
     * anything.
     */
    private void navigateToTarget(){
        Intent in;
        if(pendingTarget==2){
            in = new Intent(getApplicationContext(), FrameSelection.class);
        }
        else if(pendingTarget==10){
            in = new Intent(getApplicationContext(), AppGallery.class);
        }
        else if(pendingTarget==3){
            in = new Intent(getApplicationContext(), BackGroundSelectionWithAds.class);
        }
        else{
            return;
        }
        startActivity(in);
    }
    @Override
    public void onAnimationEnd(Animation arg0) {
        // Each card action starts only here, once the bounce animation ends, using the code that
        // the tap stored.
        switch(pendingTarget){
            case 2:
            // Targets 2 and 3 need no permission check and go straight to the ad-then-navigate
            // path.
            case 3:
                showAdThenNavigate();
                break;
            case 4:
                // Opens this app's own store listing through a market URI. It does not go through
                // the ad path.
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.birds_3d_live_wallpaper_2014");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                break;
            case 9:
                // Reuses uri and goToMarket declared in case 4. Switch cases share one scope, so
                // the variables are reassigned rather than declared again.
                uri = Uri.parse("market://search?q=pub:Example%20Publisher&hl=en");
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                break;
            case 10:
                // The gallery target needs both storage permissions. If either is missing, the
                // request is made in mode 1 and this tap does not navigate. The grant branch in
                // onRequestPermissionsResult does nothing, so the card must be tapped again after
                // granting.
                if((ActivityCompat.checkSelfPermission(MainLaunch.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED ) &&
                        (ActivityCompat.checkSelfPermission(MainLaunch.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)){
                    showAdThenNavigate();
                }
                else{
                    permissionMode = 1;
                    requestStoragePermission();
                }
                break;
            case 6:
                // Sharing from a card uses the same chooser as the drawer's share entry.
                shareApp();
                break;
        }

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_ddd);
        RelativeLayout halfAd = (RelativeLayout) findViewById(R.id.half_ad);
        // When ads are not allowed, the half_ad container is removed from the layout. Otherwise
        // the main layout turns white and a native ad is placed in adFrame, with adLoadText passed
        // along.
        if(!SharedImageHolder.canShowAds(getApplicationContext())){
            halfAd.setVisibility(View.GONE);
        }
        else{
            LinearLayout mainLayout  = (LinearLayout)findViewById(R.id.main_linear);
            mainLayout.setBackgroundColor(Color.WHITE);
            AdManager adManager=AdManager.getInstance();
            FrameLayout adFrame = (FrameLayout) findViewById(R.id.frameLayout);
            TextView adLoadText = (TextView) findViewById(R.id.adload);
            // A native ad holder that is already loaded is shown directly. A missing or unready holder
            // triggers a new request.
            if(AdManager.nativeAdHolder == null || !AdManager.nativeAdHolder.isAdLoaded()){
                adManager.requestNativeAdInto(getApplicationContext(), adFrame, adLoadText);
            }
            else{
                adManager.showNativeAd(getApplicationContext(), adFrame, adLoadText, AdManager.nativeAdHolder.getNativeAd());
            }
        }
        photocakeCard = (CardView) findViewById(R.id.photocake);
        greetingsCard = (CardView) findViewById(R.id.greetings);
        greetingsLoveCard = (CardView) findViewById(R.id.greetings_love);
        greetingsLoveQuotesCard = (CardView) findViewById(R.id.greetings_love_quotes);
        moreCard = (CardView) findViewById(R.id.more);
        shareCard = (CardView) findViewById(R.id.share);
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext() ,
                R.anim.btn_bounce);
        // Registering this activity as the listener is what routes every card's tap to
        // onAnimationEnd.
        bounceAnimation.setAnimationListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This pixel width drives the icon sizes set further down.
        screenWidth = metrics.widthPixels;
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerPanel = (RelativeLayout)findViewById(R.id.drawerll);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (screenWidth / 15);
        layoutParams.height = (screenWidth / 15);
        layoutParams.gravity = Gravity.CENTER;
        ImageView mainImage = (ImageView)findViewById(R.id.navigationnn);
        // The navigation image opens the side drawer, and each drawer entry closes it again.
        mainImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerPanel);
            }
        });
        homeLayout = (LinearLayout)findViewById(R.id.homel);
        rateLayout = (LinearLayout)findViewById(R.id.ratel);
        shareLayout = (LinearLayout)findViewById(R.id.sharel);
        moreLayout = (LinearLayout)findViewById(R.id.morel);
        
        app1Layout = (LinearLayout)findViewById(R.id.app1);
        app2Layout = (LinearLayout)findViewById(R.id.app2);
        app3Layout = (LinearLayout)findViewById(R.id.app3);
        app4Layout = (LinearLayout)findViewById(R.id.app4);
        
        homeIcon = (ImageView) findViewById(R.id.home_l);
        rateIcon = (ImageView) findViewById(R.id.rate_l);
        shareIcon = (ImageView) findViewById(R.id.share_l);
        moreIcon = (ImageView) findViewById(R.id.more_l);
        homeText = (TextView) findViewById(R.id.homet);
        rateText = (TextView) findViewById(R.id.ratet);
        shareText = (TextView) findViewById(R.id.sharet);
        moreText = (TextView) findViewById(R.id.moret);
        label1 = (TextView) findViewById(R.id.tv1);
        label2 = (TextView) findViewById(R.id.tv2);
        label3 = (TextView) findViewById(R.id.tv3);
        label8 = (TextView) findViewById(R.id.tv8);
        sampleImageText = (TextView) findViewById(R.id.sampleimagexx_text);
        label5 = (TextView) findViewById(R.id.tv5);
        label6 = (TextView) findViewById(R.id.tv6);
        homeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerPanel);
            }
        });
        rateLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerPanel);
                // Same store listing as card target 4, but opened at once, with no bounce or ad.
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.birds_3d_live_wallpaper_2014");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerPanel);
               shareApp();
            }
        });
        moreLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Unlike the other entries, this one starts the store search before closing the
                // drawer.
                Uri uri = Uri.parse("market://search?q=pub:Example%20Publisher&hl=en");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                drawerLayout.closeDrawer(drawerPanel);
            }
        });
        // app1 to app4 each close the drawer and open the store listing of a different package.
        app1Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.face_projector_photo_frames");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
        app2Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake_pro");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
        app3Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_cake");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
        app4Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerPanel);
                Uri uri = Uri.parse("market://details?id=best.live_wallpapers.name_on_birthday_greetings");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
        // Each drawer icon is decoded from a raw resource, passed to scaleTo with screenWidth /
        // 13, then recolored by transform with the paired color, and its label gets the same
        // color. The four arrays are walked by one index, so they must stay the same length and in
        // matching order.
        BitmapTinter bitmapTinter = new BitmapTinter();
        ImageView [] imageViewArray = {homeIcon, rateIcon, shareIcon , moreIcon};
        TextView [] textViewArray = {homeText, rateText, shareText , moreText};
        int [] resourceSymbolArray = {R.raw.home, R.raw.rate, R.raw.share, R.raw.more};
        int [] colorArray = {R.color.white, R.color.white, R.color.white, R.color.white};
        for(int i=0; i < resourceSymbolArray.length; i++)
        {
            Bitmap tempBitmap = ResourceBitmaps.decodeResource(getResources(), resourceSymbolArray[i]);
            Bitmap bmSmall = bitmapTinter.scaleTo(tempBitmap, (screenWidth/13));
            bmSmall =  bitmapTinter.transform(bmSmall, getResources().getColor(colorArray[i]));
            imageViewArray[i].setImageDrawable(new BitmapDrawable(getResources(), bmSmall));
            textViewArray[i].setTextColor(getResources().getColor(colorArray[i]));
        }
        // At startup the request is made in mode 0 if either permission is missing. With both
        // granted, no request or dialog appears.
        if((ActivityCompat.checkSelfPermission(MainLaunch.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(MainLaunch.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED)){
            permissionMode = 0;
            requestStoragePermission();
        }
        // Every card listener follows the same pattern. It clears the other five cards'
        // animations, starts the shared bounce on itself and stores its own target code.
        moreCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                photocakeCard.clearAnimation();
                greetingsCard.clearAnimation();
                greetingsLoveCard.clearAnimation();
                shareCard.clearAnimation();
                moreCard.startAnimation(bounceAnimation);
                greetingsLoveQuotesCard.clearAnimation();
                // Code 9 opens the publisher search in the store once the bounce ends.
                pendingTarget = 9;
            }
        });
        greetingsLoveCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                photocakeCard.clearAnimation();
                greetingsCard.clearAnimation();
                shareCard.clearAnimation();
                moreCard.clearAnimation();
                greetingsLoveQuotesCard.clearAnimation();
                greetingsLoveCard.startAnimation(bounceAnimation);
                // Code 2 leads to frame selection through the ad path.
                pendingTarget = 2;
            }
        });
        greetingsLoveQuotesCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                photocakeCard.clearAnimation();
                greetingsCard.clearAnimation();
                shareCard.clearAnimation();
                moreCard.clearAnimation();
                greetingsLoveCard.clearAnimation();
                greetingsLoveQuotesCard.startAnimation(bounceAnimation);
                // Code 10 checks storage permission before taking the ad path to the gallery.
                pendingTarget = 10;
            }
        });
        shareCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                moreCard.clearAnimation();
                photocakeCard.clearAnimation();
                greetingsCard.clearAnimation();
                greetingsLoveQuotesCard.clearAnimation();
                greetingsLoveCard.clearAnimation();
                shareCard.startAnimation(bounceAnimation);
                // Code 6 opens the share chooser.
                pendingTarget = 6;
            }
        });
        greetingsCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                photocakeCard.clearAnimation();
                moreCard.clearAnimation();
                greetingsLoveQuotesCard.clearAnimation();
                greetingsLoveCard.clearAnimation();
                shareCard.clearAnimation();
                greetingsCard.startAnimation(bounceAnimation);
                // Code 3 leads to background selection through the ad path.
                pendingTarget = 3;
            }
        });

        photocakeCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                greetingsCard.clearAnimation();
                moreCard.clearAnimation();
                greetingsLoveCard.clearAnimation();
                greetingsLoveQuotesCard.clearAnimation();
                shareCard.clearAnimation();
                photocakeCard.startAnimation(bounceAnimation);
                // Code 4 opens this app's store listing rather than an activity.
                pendingTarget = 4;
            }
        });
    }
}
