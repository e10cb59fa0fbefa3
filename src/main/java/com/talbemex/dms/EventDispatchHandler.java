/*
 * Fans each Message out to every listener in the shared static EventSourceBase.mListenerList,
 * choosing the EventListener callback by message.what.
 */
package com.talbemex.dms;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class EventDispatchHandler extends Handler {
    protected EventDispatchHandler() {
    }

    public void handleMessage(Message message) {
        // The switch runs inside the loop, so with an empty list the message is dropped.
        for (EventListener listener : (List<EventListener>) EventSourceBase.mListenerList) {
            switch (message.what) {
                // Code 1 passes only the score of the DetectionResult in obj.
                case 1:
                    listener.onValue(((DetectionResult) message.obj).getScore());
                    break;
                // Codes 100 to 103 pass the DetectionResult itself, as start, stop, pause and
                // resume.
                case 100:
                    listener.onStart((DetectionResult) message.obj);
                    break;
                case 101:
                    listener.onStop((DetectionResult) message.obj);
                    break;
                case 102:
                    listener.onPause((DetectionResult) message.obj);
                    break;
                case 103:
                    listener.onResume((DetectionResult) message.obj);
                    break;
                // For error codes obj is not read, and the code itself goes to onError; any other
                // code is ignored.
                case 500:
                case 501:
                case 502:
                case 503:
                case 504:
                case 505:
                case 600:
                    listener.onError(message.what);
                    break;
            }
        }
    }
}
