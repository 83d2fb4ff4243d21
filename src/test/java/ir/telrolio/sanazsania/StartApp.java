/*
 * Start command run under Robolectric. It restores saved preferences into the app's shared_prefs
 * folder, opens the activity the manifest marks as launcher and follows the screens it goes on to
 * start. It prints each screen's visible texts and draws a picture of each to target/screen.png.
 * Afterwards the preferences are copied back, so each run continues from the state the previous
 * one left.
 */
package ir.telrolio.sanazsania;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, opens the manifest's launcher
 * screen, lets it settle and prints the screen that shows and its texts, and writes
 * target/screen.png. The app's preferences are kept in target/start-state between runs;
 * -Dstart.fresh=true forgets them, -Dstart.tap=ID taps the view with that id and shows where
 * it leads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    static final File STATE = new File("target/start-state");

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File prefs = new File(context.getDataDir(), "shared_prefs");
        // Boolean.getBoolean is true only when the property equals "true", ignoring case;
        // listFiles is null while the folder does not exist yet.
        if (Boolean.getBoolean("start.fresh"))
            for (File f : STATE.listFiles() == null ? new File[0] : STATE.listFiles())
                f.delete();
        // Copied before the launcher starts, so the app finds the saved preferences when it first
        // reads them.
        copy(STATE, prefs);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first activity that answers MAIN with LAUNCHER in this package.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        screen = settle(screen);
        String tap = System.getProperty("start.tap", "");
        if (!tap.isEmpty()) {
            // The id name is turned into a resource id; for example, a name of back finds
            // R.id.back.
            screen.findViewById(context.getResources().getIdentifier(tap, "id", context.getPackageName())).performClick();
            screen = settle(screen);
        }
        show(screen);
        copy(prefs, STATE);
    }

    /** Follows the screens that the screen starts, and waits for the network. */
    private Activity settle(Activity screen) throws Exception {
        // At most 10 hops, so screens that keep starting one another cannot loop forever.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            waitFor(() -> true);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Stop at a screen that starts nothing, or that starts an implicit intent such as
            // opening a link, which has no activity class to build.
            if (next == null || next.getComponent() == null)
                break;
            show(screen);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Three more seconds of looper time so late network replies arrive.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        return screen;
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("SCREEN " + screen.getClass().getSimpleName());
        for (String text : texts(root))
            System.out.println("  " + text);
        // createBitmap refuses zero sizes, so an unmeasured root still gets a 1x1 image; each call
        // overwrites the same PNG, leaving the last screen.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        to.mkdirs();
        if (files != null)
            for (File f : files)
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
