package com.bribedex.html5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import servers.ChatApiServer;
import servers.EngagementServer;
import servers.PortalServer;

/**
 * The start command (README): starts the back-end replacements, launches SplashScreen as the
 * launcher does, follows it to MainActivity, prints the texts the home screen shows and writes a
 * screenshot to target/screenshots/home.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        PortalServer portal = PortalServer.startOnce();
        ChatApiServer.startOnce();
        EngagementServer engagement = new EngagementServer();
        engagement.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        System.out.println("== " + splash.getClass().getSimpleName() + " shows: " + texts(splash.getWindow().getDecorView()));
        while (!splash.isFinishing()) {
            Thread.sleep(100);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewFlipper spotlight = home.findViewById(R.id.bigImageContainer);
        ViewGroup list = home.findViewById(R.id.listViews);
        for (int i = 0; i < 200 && (list.getChildCount() == 0 || !imagesShown(home.getWindow().getDecorView())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        spotlight.stopFlipping();
        View screen = home.getWindow().getDecorView();
        System.out.println("== " + home.getClass().getSimpleName() + " shows: " + texts(screen));
        System.out.println("== portal requests: " + portal.requests);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        engagement.stop();
        System.out.println("== screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** True once the first spotlight slide and the first list row show their images. */
    private static boolean imagesShown(View screen) {
        ImageView slide = screen.findViewById(R.id.imageView2);
        ImageView row = screen.findViewById(R.id.thumbIcon);
        return slide != null && slide.getDrawable() != null && row != null && row.getDrawable() != null;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewFlipper) {
            View shown = ((ViewFlipper) view).getCurrentView();
            if (shown != null) {
                collect(shown, out);
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
