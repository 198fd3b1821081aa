/*
 * Builds MainActivity against the backend and waits for the splash to hide. It then prints the app
 * name, the version text and the server URL, followed by one line per category row with its add-on
 * count.
 */
package com.lorvarel.minecraft;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the backend stand-in, then the app as Android starts it, on
 * Robolectric; prints what the main screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> activity.findViewById(R.id.layoutSplash).getVisibility() == View.GONE);
        list.measure(0, 0);
        // A height of 2000 gives room for more rows. Only the rows laid out as children are
        // printed.
        list.layout(0, 0, 320, 2000);
        System.out.println(activity.getString(R.string.app_name) + " "
                + ((TextView) activity.findViewById(R.id.tvVersion)).getText() + ", backend " + server.getBaseUrl());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tvName)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.tvCount)).getText() + " add-ons)");
        }
    }
}
