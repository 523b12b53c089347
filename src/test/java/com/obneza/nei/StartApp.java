/*
 * Runs the app end to end under Robolectric with native graphics, so views really draw into a
 * bitmap. The membership and platform servers are started on ports 18091 and 18092 before the
 * splash activity is built. The intent the splash screen starts is then turned into a second
 * activity, whose decor view is walked for texts and drawn to a file. Both servers are stopped in
 * the finally block whatever fails in between.
 */
package com.obneza.nei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrifen.standin.PlatformServer;
import com.obneza.nei.main.SplashScreen;
import com.obneza.nei.standin.MembershipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the two service stand-ins and launches the manifest's launcher,
 * SplashScreen, in Robolectric, lets the splash delay pass, then prints the screen it reaches with its
 * visible texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MembershipService membership = MembershipService.start(18091);
        PlatformServer platform = PlatformServer.start(18092);
        try {
            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Advances the paused main looper's clock by 3 seconds so that delayed posts, such as
            // the splash delay, run. Without this no next activity is started,
            // getNextStartedActivity returns null and the component lookup below throws
            // NullPointerException.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            // Polls up to 50 times at 100 ms, about 5 s in all, because the platform server
            // records events on its own thread. It goes on without failing if none arrive, and
            // then prints nothing.
            for (int i = 0; i < 50 && platform.getEvents().isEmpty(); i++) {
                Thread.sleep(100);
            }
            for (PlatformServer.Event event : platform.getEvents()) {
                System.out.println("Platform stand-in recorded " + event.type + " for " + event.profile);
            }
            // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
            // only once.
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The intent is passed on so its extras reach the new activity's onCreate; asSubclass
            // throws ClassCastException if the named class is not an Activity.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
            // createBitmap throws IllegalArgumentException if setup left the decor view with zero
            // width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and FileOutputStream
            // throws FileNotFoundException if target does not exist. PNG is lossless, so the
            // quality of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        } finally {
            membership.stop();
            platform.stop();
        }
    }

    /**
     * Depth-first and pre-order. isShown is false when the view or any ancestor is not visible, so
     * whole hidden subtrees are skipped, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
