package com.zalvino.services;

import Eywa.AppConfig;
import Eywa.AppState;
import Eywa.Logger;

import com.talbemex.dms.ReadSource;
import com.talbemex.dms.DMSManager;
import com.talbemex.dms.imagereader.Payload;
import com.zalvino.eywasdk.SessionManager;
import com.zalvino.wmlistener.ResponseActivity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONObject;

/**
 * The SDK's detection service. It owns the DMS manager (dmsManager, state 300 listening / 301 not),
 * polls the session windows (ListenerStatusTask on AppConfig.pollTimer) and answers a detected
 * watermark with its session's response: when the response switch (WM_reponse_status) is on, the
 * session in whose window the detection falls is offered in a dialog (app in the foreground) or a
 * notification, each opening ResponseActivity with the session's link (RESPONSE's "adlinks").
 * A session answers once until IdResetTask clears watermarkId.
 */
public class EywaService extends Service {
	public static DMSManager dmsManager;
	public static EywaService instance;
	public static Dialog dialog;
	public static long watermarkId = 0;

	static final long DISMISS_MS = 30000;
	private final Timer timer = new Timer();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String pendingLink;
	private String pendingWid;
	private long pendingId;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dmsManager = DMSManager.getInstance();
		dmsManager.init(getApplicationContext(), AppConfig.readerConfigJson);
		dmsManager.addListener(new TalbemexCallback());
		schedulePoll();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		if (AppConfig.pollTimer != null) {
			AppConfig.pollTimer.cancel();
		}
		instance = null;
		super.onDestroy();
	}

	/** 300 while listening, 301 while not. */
	public int currentNotificationId() {
		return dmsManager.getState();
	}

	/** Starts listening if now is inside a session window, and polls the windows again. */
	public int startListeningIfWithinSession() {
		int result = SessionManager.startListeningIfWithinSession();
		schedulePoll();
		return result;
	}

	/** At a session's end: stops listening and goes back to polling the windows. */
	public void scheduleListeningPoll() {
		if (dmsManager.getState() == DMSManager.RUNNING) {
			dmsManager.stop();
		}
		schedulePoll();
	}

	private void schedulePoll() {
		if (AppConfig.pollTimer != null) {
			AppConfig.pollTimer.cancel();
		}
		AppConfig.pollTimer = new Timer();
		AppConfig.pollTimer.schedule(new ListenerStatusTask(this), AppConfig.pollIntervalMs, AppConfig.pollIntervalMs);
	}

	public static void onDetectionResult(ReadSource source) {
		Payload payload = source == null ? null : source.getPayload();
		if (instance == null || payload == null || payload.getValue() == null) {
			return;
		}
		instance.respond(payload.getValue());
	}

	private void respond(String wid) {
		if (AppConfig.appState == null) {
			AppConfig.appState = new AppState(getApplicationContext());
		}
		String[] columns = {"_id", "TITLE", "SUBTITLE", "RESPONSE", "STARTTIME", "ENDTIME", "DELAYSTART", "DELAYEND"};
		Cursor cursor = AppConfig.appState.getHelper(getApplicationContext()).getReadableDatabase()
				.query("INTERACTIVETB", columns, "WATERMARKID=?", new String[]{wid}, null, null, "_id");
		long now = System.currentTimeMillis();
		try {
			while (cursor.moveToNext()) {
				long start = cursor.getLong(4) - Long.parseLong(cursor.getString(6)) * AppConfig.pollIntervalMs;
				long end = cursor.getLong(5) + Long.parseLong(cursor.getString(7)) * AppConfig.pollIntervalMs;
				if (now > start && now < end) {
					answer(wid, cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
					return;
				}
			}
			Logger.debug("EywaService", "no session in its window for " + wid);
		} catch (Exception e) {
			Logger.logError("EywaService", "detection " + e);
		} finally {
			cursor.close();
		}
	}

	private void answer(String wid, long id, String title, String message, String response) throws Exception {
		if (id == watermarkId) {
			return;
		}
		watermarkId = id;
		timer.schedule(new IdResetTask(), AppConfig.pollIntervalMs);
		if (!getSharedPreferences("eywasdkprefs", Context.MODE_PRIVATE).getBoolean("WM_reponse_status", false)) {
			Logger.debug("EywaService", "responses are switched off");
			return;
		}
		pendingLink = new JSONObject(response).optString(AppConfig.adLinksKey);
		pendingWid = wid;
		pendingId = id;
		if (new ForegroundCheckTask().execute(this).get()) {
			mainHandler.post(new ServiceRunnable(this, title, message));
		} else {
			notifyResponse(title, message);
		}
	}

	/** Offers the pending response in a dialog that closes by itself after DISMISS_MS. */
	void showResponseDialog(String title, String message) {
		Dialog responseDialog = new Dialog(this);
		responseDialog.setTitle(title);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(message);
		Button open = new Button(this);
		open.setText("Open");
		open.setOnClickListener(new ActionClickListener(pendingLink, pendingId));
		layout.addView(text);
		layout.addView(open);
		responseDialog.setContentView(layout);
		if (Build.VERSION.SDK_INT >= 26) {
			responseDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		dialog = responseDialog;
		responseDialog.show();
		timer.schedule(new DismissTask(), DISMISS_MS);
	}

	private void notifyResponse(String title, String message) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("eywasdk", AppConfig.cloudName, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "eywasdk");
		} else {
			builder = new Notification.Builder(this);
		}
		PendingIntent open = PendingIntent.getActivity(this, (int) pendingId, responseIntent(pendingLink, pendingId),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.notify((int) pendingId, builder.setSmallIcon(AppConfig.alertIconRes).setContentTitle(title)
				.setContentText(message).setContentIntent(open).setAutoCancel(true).build());
	}

	private Intent responseIntent(String link, long id) {
		Intent intent = new Intent(this, ResponseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("eywajarlink", link);
		intent.putExtra(AppConfig.widKey, pendingWid);
		intent.putExtra("isessionid", id);
		return intent;
	}

	public static void startResponseActivity(String link, long id) {
		if (instance != null) {
			instance.startActivity(instance.responseIntent(link, id));
		}
	}
}
