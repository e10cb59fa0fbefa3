package com.bribedex.html5;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.BeforeClass;

import servers.PortalServer;

/** Starts the portal replacement for the section tests and reads what the screens show. */
abstract class PortalScreens {

	/** The replacement's content, read from its data (the running one may belong to another sandbox). */
	static PortalServer portal;

	@BeforeClass
	public static void startPortal() throws Exception {
		PortalServer.startOnce();
		portal = new PortalServer();
	}

	/** Runs the main looper until the condition holds (the screens' tasks run on real threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a list container that hold a title view (ad banners have none). */
	static List<View> rows(ViewGroup list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.txt_listTitle) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	static List<String> titles(ViewGroup list) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(list)) {
			titles.add(((TextView) row.findViewById(R.id.txt_listTitle)).getText().toString());
		}
		return titles;
	}

	/** The titles of the replacement's items of one kind that match, in its order. */
	static List<String> portalTitles(String kind, Predicate<com.google.gson.JsonObject> which) {
		List<String> titles = new ArrayList<String>();
		for (JsonElement e : portal.items(kind)) {
			if (which.test(e.getAsJsonObject())) {
				titles.add(e.getAsJsonObject().get("title").getAsString());
			}
		}
		return titles;
	}

	static com.google.gson.JsonObject portalItem(String kind, String id) {
		for (JsonElement e : portal.items(kind)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no " + kind + " " + id);
	}
}
