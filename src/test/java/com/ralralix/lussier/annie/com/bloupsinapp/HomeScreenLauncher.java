/*
 * Finds the app's launcher activity through the package manager, builds it under Robolectric with
 * the same MAIN/LAUNCHER intent and runs it through setup. It then drains the main looper and
 * prints the window's visible view tree, followed by the tree of any dialog still showing. start
 * drives the run, and print walks the views depth first, parent before children.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app's launcher activity under Robolectric, as Android
 * starts it, and prints what the home screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // queryIntentActivities returns every activity matching the launcher intent; get(0) takes
        // the first, and throws IndexOutOfBoundsException when none matches.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Naming the resolved class makes the intent explicit, so the activity receives the
        // component Android would set when launching it.
        main.setClassName(app, launcher.activityInfo.name);
        // The class is loaded by the name the package manager resolved, hence the unchecked cast;
        // a name that cannot be loaded ends the run with ClassNotFoundException.
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity home = Robolectric.buildActivity(activityClass, main).setup().get();
        // Runs work posted to the main thread during startup, so the printed tree and any dialog
        // show the settled screen rather than the first frame.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.activityInfo.name);
        print(home.getWindow().getDecorView(), "");
        // Only the most recent dialog Robolectric recorded is checked, and it is printed only
        // while still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // View.NO_ID (-1) fails the first test; the top-byte check limits the name lookup to ids
        // from the app's own resource package, so getResourceEntryName is not asked about other
        // ids.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // The shadow reports the resource id a drawable was inflated from; 0 means none, and such
        // a background prints no bracketed name.
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() > 0) {
            line.append(" [").append(view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId())).append(']');
        }
        System.out.println(line);
        // Children are printed in index order, each one indent step (two spaces) deeper than its
        // parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
