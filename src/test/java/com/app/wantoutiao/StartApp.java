/*
 * Launches MainActivity under Robolectric against TestServer and waits until a visible list has
 * rows. It then prints the visible text of the screen, and of any dialog still showing, as an
 * indented outline. rows and print walk the view tree recursively, and lists are printed row by
 * row from their adapters.
 */
package com.app.wantoutiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.wantoutiao.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example (README). Starts the stand-in server, launches MainActivity under Robolectric,
 * waits for the news list and prints what the main screen shows. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestServer.start();
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its first requests begin.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Blocks until a shown list has loaded at least one row.
        TestServer.await(() -> rows(root) > 0);
        print(root, "");
        // Only a dialog that is still showing is printed, after the main screen.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog: ");
        }
        TestServer.stop();
    }

    private static int rows(View view) {
        if (view instanceof ListView) {
            // Only shown ListViews count, and the search goes no deeper into them.
            return view.isShown() ? ((ListView) view).getCount() : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += rows(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private static void print(View view, String indent) {
        // Hidden views and all their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "  [" + i + "] ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
