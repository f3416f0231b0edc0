// Stand-in for Google Mobile Ads' NativeAppInstallAdView (play-services-ads): a frame that keeps the asset views
// it is given; no ad loads here, so none is shown.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    private View mHeadlineView, mBodyView, mCallToActionView, mIconView, mStarRatingView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public View getIconView() {
        return mIconView;
    }

    public void setStarRatingView(View view) {
        mStarRatingView = view;
    }

    public View getStarRatingView() {
        return mStarRatingView;
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setImageView(View view) {
    }

    /**
     * Empty in this stub, whereas the library's setNativeAd binds the ad to this view to track its
     * impressions and clicks.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
