/*
 * Posts an image message for the capture screen in the background, then pushes it into the chat
 * and closes the screen. onPreExecute shows the screen's progress dialog, and doInBackground calls
 * sendMessage off the main thread. onPostExecute hands that result to onMessageSent, whose finally
 * block dismisses the dialog. Only the first message given to execute is used, and params must
 * really be a Message array because it is cast to one.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.timeline2.ChatRoomFragment;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

@SuppressWarnings("rawtypes")
class SendMessageTask extends AsyncTask {

    final CaptureImage captureImage;

    SendMessageTask(CaptureImage captureImage) {
        this.captureImage = captureImage;
    }

    /**
     * Returns null when no message is given or when postMessage fails. If postMessage succeeds but
     * a later step throws, the posted message is still returned and handled as sent.
     */
    protected Message sendMessage(Message... messages) {
        Message imgMsg = null;
        try {
            if (messages != null && messages[0] != null) {
                Logger.debug("CaptureImage", "The ScheduleId is : " +captureImage.scheduleId );
                imgMsg = ChatRoomApi.postMessage(captureImage, captureImage.scheduleId, messages[0], 2,
                        captureImage.sharedPref.getInt("chatSettignsType", 2));
                // Address and footer are copied from the local message onto the reply because the
                // upload call below reads them from imgMsg.
                imgMsg.setStarred(true);
                imgMsg.setAddress(messages[0].getAddress());
                imgMsg.setFooter(messages[0].getFooter());
                // Before upload, the footer is split by the Util helpers into its part before the
                // dot and its last segment.
                ChatRoomApi.uploadVoice(
                        captureImage,
                        captureImage.scheduleId,
                        imgMsg.getSubject(),
                        imgMsg.getAddress(),
                        Util.trimBeforeDot(imgMsg.getFooter()),
                        Util.getLastSegment(imgMsg.getFooter()),
                        imgMsg.getHeader(),
                        imgMsg.getSignature());
            }
        } catch (Exception e) {
            Logger.error("CaptureImage", e);
        }
        return imgMsg;
    }

    protected void onMessageSent(Message imgMsg) {
        try {
            if (imgMsg != null) {
                FlurryAgent.logEvent("CreateMeme Send");
                // The server path is built from the subject, so a subject of 42 gives
                // img/feed/42.jpg. That path replaces the local address before the message goes
                // into the chat.
                String serverImg = "img/feed/" + imgMsg.getSubject() + ".jpg";
                Logger.debug("CaptureImage", "The serverImg Url is : " + serverImg);
                imgMsg.setAddress(serverImg);
                imgMsg.setType(2);
                ChatRoomFragment.updateChatFromOutside(imgMsg, captureImage.progId);
                Logger.debug("CaptureImage", "The serverImg Url is : " + serverImg);
                captureImage.finish();
            }
        } catch (Exception e) {
            Logger.error("CaptureImage", e);
        } finally
		{
            // Runs whether the message was sent, was null or failed, so a showing dialog is
            // dismissed in every case.
            if (captureImage.mProgressDialog != null && captureImage.mProgressDialog.isShowing())
                captureImage.mProgressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return sendMessage((Message[]) params);
    }

    @Override
    protected void onPostExecute(Object imgMsg) {
        onMessageSent((Message) imgMsg);
    }

    @Override
    protected void onPreExecute() {
        if (captureImage.mProgressDialog != null)
            captureImage.mProgressDialog.show();
    }
}
