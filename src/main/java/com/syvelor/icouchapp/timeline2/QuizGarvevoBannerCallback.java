/*
 * Banner callback from an ad SDK that drives the quiz fragment's ad area. On success it shows the
 * given layout through showAdBanner and then marks bannerLoaded. On failure it logs the cause and
 * hides the layout without touching the flag. Both handlers catch and log any exception, and the
 * leave, resume and suspend hooks do nothing.
 */
package com.syvelor.icouchapp.timeline2;

import android.widget.RelativeLayout;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerViewCallback;
import com.syvelor.icouchapp.util.Logger;

class QuizGarvevoBannerCallback extends GarvevoBannerViewCallback {

    final QuizPopupFragment quizDialog;
    private final RelativeLayout adLayout;


    QuizGarvevoBannerCallback(QuizPopupFragment quizPopupFragment, RelativeLayout adLayout) {
        quizDialog = quizPopupFragment;
        this.adLayout = adLayout;
    }

    @Override
    public void onAdFailure(ErrorCause cause) {

        try {
            //banner failed
            Logger.debug("DialogFragmentQuiz::", "Garvevo onAdFailure: "+ cause.toString());

            //hide the ad layout if coming empty
            quizDialog.hideAdBanner(adLayout);

        } catch (Exception e) {

            Logger.error("DialogFragmentQuiz::", e);
        }
    }

    @Override
    public void onAdSuccess() {
        try {
            //banner is ready
            Logger.debug("DialogFragmentQuiz::", "Garvevo onAdSuccess");

            //show the ad layout
            quizDialog.showAdBanner(adLayout);
            // Set after showAdBanner, so if showing throws, the catch skips this and the flag
            // keeps its previous value.
            quizDialog.bannerLoaded = true;

        } catch (Exception e) {
            Logger.error("DialogFragmentQuiz::", e);
        }
    }

    @Override
    public void onAdLeave() {

    }

    @Override
    public void onAdResume() {

    }

    @Override
    public void onAdSuspend() {


    }
}
