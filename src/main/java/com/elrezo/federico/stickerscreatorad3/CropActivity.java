/*
 * Lets the user mark the subject of a chosen image before moving to the erase step. onCreate reads
 * the image URI from the "imagePath" extra and loads the bitmap. It sizes a CropView with the same
 * screen-relative rule as BitmapResiser.getScaledDims and warns when the image is small. The
 * forward menu action asks the CropView for a crop result code. Code 0 proceeds at once, while any
 * other code needs two Snackbar confirmations before a fallback crop and the transition. An
 * interstitial ad starts loading in onCreate, and launchEraseTransition shows it only if it has
 * loaded and has not been shown yet.
 */
package com.elrezo.federico.stickerscreatorad3;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CropActivity extends AppCompatActivity {
    private CropView myCroppingView;
    private Bitmap imageChoosen;
    private RelativeLayout cropRelative;
    /**
     * Initial values of 1000 are replaced in onCreate, since its three branches cover every
     * width/height comparison.
     */
    private int scaledWidth=1000,scaledHeight=1000;
    private ScreenDimentionsReader screenDimentionsReader;
    private InterstitialAd mInterstitialAd;
    /**
     * Threshold for the small-image warning: it appears only when both sides are below 512, so a
     * 400x600 image gets no warning.
     */
    private int STANDARD_DIMENSION=512;
    /**
     * Limits the interstitial to one showing per activity instance; it is reset only in onCreate.
     */
    private boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        hideBars();
        adShown = false;
        this.setTitle(getResources().getText(R.string.surround_subject_title));

        //region Ad code
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getText(R.string.interstitial_ad_unit_id).toString());
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts early so the ad has time to finish before the user reaches
        // launchEraseTransition.
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        //endregion Ad code

        screenDimentionsReader = new ScreenDimentionsReader(getApplicationContext());

        // The extra must be present, because Uri.parse is given its string directly.
        Uri imagePath = Uri.parse(getIntent().getStringExtra("imagePath"));
        //Get the bitmap of the image retrieved
        try {
            imageChoosen = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imagePath);
        } catch (Exception e) {
            e.printStackTrace();
            // finish() does not stop onCreate. If loading failed, imageChoosen stays null and the
            // next block throws, which leads to the error toast and a second finish.
            finish();
        }
        //Centers and scales image
        try {

            // Same sizing rule as BitmapResiser.getScaledDims: with a width of 1080, a 3000x2000
            // image gets 945x630.
            if (imageChoosen.getWidth() > imageChoosen.getHeight()) {
                scaledWidth = screenDimentionsReader.getWidth() * 7 / 8;
                scaledHeight = (scaledWidth * imageChoosen.getHeight())/ imageChoosen.getWidth();
            }
            else if (imageChoosen.getWidth() < imageChoosen.getHeight()) {
                scaledWidth = (screenDimentionsReader.getWidth() * 4) / 5;
                scaledHeight = (scaledWidth * imageChoosen.getHeight())/ imageChoosen.getWidth();
            }
            else if (imageChoosen.getWidth() == imageChoosen.getHeight()) {
                scaledWidth = (screenDimentionsReader.getWidth() * 4) / 5;
                scaledHeight = (screenDimentionsReader.getWidth() * 4) / 5;
            }

            //if image is small, ask the user for a bigger one
            if (imageChoosen.getWidth() < STANDARD_DIMENSION && imageChoosen.getHeight()<STANDARD_DIMENSION){
                // The warning is informational only: cropping still goes ahead with the small
                // image.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.cropImageLayout), getResources().getText(R.string.bigger_image_please), Snackbar.LENGTH_SHORT);
                snackbar.show();
                snackbar.setCallback(new Snackbar.Callback(){
                    @Override
                    public void onDismissed(Snackbar snackbar1, int event) {
                        super.onDismissed(snackbar1, event);
                    }

                    @Override
                    public void onShown(Snackbar snackbar1) {
                        super.onShown(snackbar1);
                    }
                });
            }


            cropRelative = (RelativeLayout) findViewById(R.id.cropImageLayout);
            myCroppingView = new CropView(this, imageChoosen);
            assert cropRelative != null;
            // addView without parameters gives the view default layout params, which is why
            // getLayoutParams below is not null.
            cropRelative.addView(myCroppingView);
            ViewGroup.LayoutParams params = myCroppingView
                    .getLayoutParams();
            // Changing the params before the first layout pass is enough for the scaled size to
            // take effect.
            params.width = scaledWidth;
            params.height = scaledHeight;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    " Error while loading Image! ", Toast.LENGTH_SHORT).show();
            overridePendingTransition(R.anim.left_in,
                    R.anim.right_out);
            finish();
        }


    }

    public void hideBars() {
        try {
            // Any failure to go fullscreen is ignored, and the screen stays as it is.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch(Exception e){
            // ignored
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation when leaving this screen.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forward_button, menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch(id){
            case R.id.actionBarForwardButton:
                // The result code decides the branch: 0 means the crop is acceptable. -1 leads to
                // the prompt to surround the subject. Any other value leads to the prompt asking
                // for a bigger selection.
                final int result = myCroppingView.cropSelectionNew();
                if(result==0){
                    launchEraseTransition();
                }
                else if (result==-1){
                    // Proceeding takes two taps: the first action opens a quality warning, and
                    // only its OK applies the fallback and continues.
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.cropImageLayout), getResources().getText(R.string.surround_please_message), Snackbar.LENGTH_SHORT);
                    snackbar.setAction(getString(R.string.procede_anyway), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Snackbar snackbar = Snackbar.make(findViewById(R.id.cropImageLayout), getString(R.string.bad_quality_stickers), Snackbar.LENGTH_SHORT);
                            snackbar.setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Applies the full-area fallback on the CropView before the
                                    // transition runs.
                                    myCroppingView.procedeFullArea();
                                    launchEraseTransition();
                                }
                            });
                            snackbar.show();

                        }
                    });
                    snackbar.show();
                }
                else {
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.cropImageLayout), getResources().getText(R.string.big_crop_please), Snackbar.LENGTH_SHORT);
                    snackbar.setAction(getString(R.string.procede_anyway), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Snackbar snackbar = Snackbar.make(findViewById(R.id.cropImageLayout), getString(R.string.bad_quality_stickers), Snackbar.LENGTH_SHORT);
                            snackbar.setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Applies the too-small-area fallback, which mirrors the -1
                                    // branch but with a different CropView method.
                                    myCroppingView.procedeAreaTooSmall();
                                    launchEraseTransition();
                                }
                            });
                            snackbar.show();
                        }
                    });
                    snackbar.show();
                }
                break;

        }
        // Returns true for every item, so every selection counts as handled, even one that matches
        // no case.
        return true;
    }

    /**
     * Sets the forward slide animation and shows the interstitial when it has loaded and has not
     * been shown yet. If the ad is still loading, the user simply continues without it, and later
     * calls may show it.
     */
    private void launchEraseTransition(){
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        if (mInterstitialAd.isLoaded() && !adShown){

            mInterstitialAd.show();
            adShown=true;
        }
    }


}
