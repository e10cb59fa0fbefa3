package com.talbemex.dms;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The DMS manager (one per process, getInstance()). start() builds the audio readers of the reader
 * configuration (DMSReadersConfig_V1.AudioReaders with masterEnable 1), hands them to the BufferPool
 * and starts the microphone source: AudioSource -> AudioChunker -> BufferPool -> AudioSessionGroup ->
 * NativeAudioReader. Results reach the EventListeners through EventDispatchHandler.
 * State: 300 running, 301 stopped.
 */
public class DMSManager implements AudioDataSink {
	public static final int RUNNING = 300;
	public static final int STOPPED = 301;
	private static final DMSManager instance = new DMSManager();

	private volatile int state = STOPPED;
	private Context context;
	private String readerConfig;
	private AudioSource source;
	private AudioSessionGroup group;

	public static DMSManager getInstance() {
		return instance;
	}

	public void init(Context context, String readerConfig) {
		this.context = context.getApplicationContext();
		this.readerConfig = readerConfig;
	}

	public void addListener(EventListener listener) {
		if (!EventSourceBase.mListenerList.contains(listener)) {
			EventSourceBase.mListenerList.add(listener);
		}
	}

	public int getState() {
		return state;
	}

	public synchronized void start() {
		if (state == RUNNING || context == null) {
			return;
		}
		group = new AudioSessionGroup();
		try {
			JSONArray readers = new JSONObject(readerConfig).getJSONObject("DMSReadersConfig_V1")
					.getJSONArray("AudioReaders");
			for (int i = 0; i < readers.length(); i++) {
				JSONObject config = readers.getJSONObject(i);
				if (config.optInt("masterEnable") == 1) {
					NativeAudioReader reader = new NativeAudioReader();
					reader.initWithJSONDictionary(config);
					group.addReader(reader);
				}
			}
		} catch (Exception e) {
			Log.e("DMS", "reader configuration " + e);
		}
		group.applyAudioProfile(Level.HIGH);
		BufferPool.getInstance().setGroup(group);
		source = new AudioSource();
		source.mAppContext = context;
		source.setListener(this);
		source.start();
		state = RUNNING;
	}

	/** Stops listening: the readers and the microphone source. */
	public synchronized void stop() {
		if (state != RUNNING) {
			return;
		}
		BufferPool.getInstance().setGroup(null);
		group.stopAll();
		source.stop();
		state = STOPPED;
	}

	@Override
	public void onAudio(byte[] data) {
	}
}
