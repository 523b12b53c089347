/*
 * Opens MainActivity for talvorex and checks the monograph page loaded into its WebView and the
 * section drawer. The page's sections carry numbered anchors in header order, and the drawer lists
 * the same headers plus a final "Top". Picking an entry loads a javascript URL that jumps to its
 * anchor, and the drawer hides after a delay. Back finishes the activity.
 */
package com.obneza.nei.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.obneza.nei.R;
import com.obneza.nei.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void monographShowsSectionsAndDrawerJumpsToThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("GENRIC_NAME", "talvorex");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs posted work so the page load is recorded before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
        // The asset base URL lets the page refer to app assets by relative path.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("<A name='1'></A><h2>Indications</h2><p>Talvorex eases anxiety"));
        assertTrue(page.data.contains("<A name='2'></A><h2>Dosing</h2><ul><li>5 mg at night"));
        assertTrue(page.data.contains("<A name='3'></A><h2>Warnings</h2>"));

        ListView drawer = activity.findViewById(R.id.left_drawer);
        String[] items = new String[drawer.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = (String) drawer.getItemAtPosition(i);
        assertArrayEquals(new String[]{"Indications", "Dosing", "Warnings", "Top"}, items);
        // The drawer starts INVISIBLE, and the search header shows it.
        assertEquals(View.INVISIBLE, drawer.getVisibility());
        activity.findViewById(R.id.search_header).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());

        shadowOf(drawer).performItemClick(1);
        // Drawer positions start at 0 and anchors at 1: position 1, "Dosing", loads '#2', while
        // the last entry, "Top", maps to '#top'.
        assertEquals("javascript:load('#2')", web.getLastLoadedUrl());
        // Advancing the clock by 1 second runs the delayed hide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, drawer.getVisibility());
        shadowOf(drawer).performItemClick(3);
        assertEquals("javascript:load('#top')", web.getLastLoadedUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
