/*
 * Launches PolicyActivity with the launcher's MAIN intent, then prints the activity class and the
 * text of every shown TextView in its window, depth first; buttons are included because they are
 * TextViews. It asserts nothing, so it passes whenever the launch does not throw.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a launcher does and prints the started activity and the texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(PolicyActivity.class, launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown() is false when the view or any ancestor is not visible, so hidden texts are
        // skipped; a TextView is never descended into, because it is not a ViewGroup.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
