package com.talbemex.dms;

import android.os.Handler;
import android.os.Message;

final class AudioDataHandler extends Handler {
    final AudioChunker source;
    AudioDataHandler(AudioChunker chunker) {
        super();
        this.source = chunker;
    }
    //this handles incoming audio messages
    public void handleMessage(Message msg){
        super.handleMessage(msg);

        switch(msg.what){
            // Only message code 3 carries audio; any other code is ignored. The payload is read
            // from the bundle key "audio", so senders must use that key.
            case 3:{
                //copy the byte array out of the message for processing and routing
                byte[] data=msg.getData().getByteArray("audio");

                // The chunker's pool sees the samples before the sink does.
                this.source.bufferPool.processAudio(data, data.length);
                //let the AudioDataSink know about the "Audio"
                source.listener.onAudio(data);
            }
        }
    }
}
