/*
 * Runs the app's start-up under Robolectric against the stub server and reports what a user would
 * first see. It resolves the launcher activity from the package manager, starts it and lets its
 * requests settle. It then follows any chain of activities that finish after starting another,
 * prints the visible texts of the last one, and saves its rendering to target/app-start.png. The
 * server starts first so that requests made during start-up reach it.
 */
package com.garvevio.d.beautifuknock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (Robolectric) against stubs/server: opens the manifest's launcher activity,
 * prints the texts it shows and writes a picture of it to target/app-start.png. Not part of the test run;
 * the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        TestEnv.startServer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent names its activity only by class name, so the class is loaded
        // reflectively; this is why the unchecked cast is needed.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // settle runs the main looper until the app's HTTP calls have finished and their callbacks
        // have run, so the screen holds the server's data.
        TestEnv.settle();
        System.out.println("Started " + type.getName() + " against the stub server on port " + TestEnv.server.port());
        Intent next;
        // The loop continues only while the current activity is finishing and has started another.
        // An activity that stays open, or finishes without starting anything, ends it.
        // getNextStartedActivity hands out each started intent once, in order.
        while (activity.isFinishing() && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
            TestEnv.settle();
            System.out.println("  which opened " + type.getName());
        }
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The native graphics mode set on the class makes this a real pixel rendering of the
        // laid-out window at its own size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist. try-with-resources
        // closes the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestEnv.stopServer();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Real text takes priority. An empty field with a hint prints the hint in brackets, so
            // a hint "Search" prints as [Search]. A view with neither prints nothing.
            CharSequence text = tv.length() > 0 ? tv.getText() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
            if (text.length() > 0) {
                System.out.println("  " + tv.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
