/*
 * Google Mobile Ads listener that keeps the quiz fragment's bannerLoaded flag and ad area in step
 * with the banner. A loaded ad sets the flag and shows the given layout, while a failed load
 * clears the flag and hides the layout. Closed, opened and left-application events are only
 * logged.
 */
package com.syvelor.icouchapp.timeline2;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.syvelor.icouchapp.util.Logger;

class QuizAdListener extends AdListener {

    final QuizPopupFragment quizDialog;
    private final RelativeLayout adLayout;


    QuizAdListener(QuizPopupFragment quizPopupFragment, RelativeLayout adLayout) {
        quizDialog = quizPopupFragment;
        this.adLayout = adLayout;
    }

    @Override
    public void onAdClosed() {
        Logger.debug("DialogFragmentQuiz::","onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Cleared before hiding, so the flag already reads false when hideAdBanner runs.
        quizDialog.bannerLoaded=false;

        Logger.debug("DialogFragmentQuiz::","onAdFailedToLoad");
        // Only adds a log line naming which of the four AdRequest error codes arrived; any other
        // code gets no detail line. The layout is hidden in every case.
        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR){
            Logger.debug("DialogFragmentQuiz::","error code: internal error");
        }else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST){
            Logger.debug("DialogFragmentQuiz::","error code: invalid request");
        }else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR){
            Logger.debug("DialogFragmentQuiz::","error code: network error");
        }else if (errorCode == AdRequest.ERROR_CODE_NO_FILL){
            Logger.debug("DialogFragmentQuiz::","error code: no fill");
        }

        //hide the ad layout if coming empty
        quizDialog.hideAdBanner(adLayout);
    }


    @Override
    public void onAdLeftApplication() {
                /* Called when an ad leaves the application (e.g., to go to the browser). */
        Logger.debug("DialogFragmentQuiz::","onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
                /* Called when an ad is received. */
        quizDialog.bannerLoaded=true;

        // The flag was set just above, before showAdBanner, so showAdBanner sees bannerLoaded as
        // true; the other banner callback sets it afterwards.
        Logger.debug("DialogFragmentQuiz::","onAdLoaded");

        //show the ad
        quizDialog.showAdBanner(adLayout);
    }

    @Override
    public void onAdOpened() {
                /* Called when an ad opens an overlay that covers the screen. */
        Logger.debug("DialogFragmentQuiz::","onAdOpened");
    }
}
