/*
 * Checks CustomAdapter's row shading. Rows start as W, setSelection turns the chosen row G,
 * picking the same row again clears it, and picking another row moves the shade. Colours are read
 * back from each row's ColorDrawable background.
 */
package com.obneza.nei.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.obneza.nei.dto.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomAdapterTest {
    /**
     * G is a selected row's colour and W an unselected row's, written as upper-case ARGB hex the
     * way shades prints them.
     */
    private static final String G = "FFD3D3D3", W = "FFFFFFFF";

    /** Draws every row in order, as the list does after notifyDataSetChanged. */
    private static String shades(CustomAdapter adapter) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // toHexString prints the int unsigned, so an opaque colour gives eight digits;
            // upper-casing matches the constants. Two rows with the second selected give W + " " +
            // G.
            s.append(i == 0 ? "" : " ").append(Integer.toHexString(
                    ((ColorDrawable) adapter.getView(i, null, parent).getBackground()).getColor()).toUpperCase());
        }
        return s.toString();
    }

    @Test
    public void selectionShadesRowSameAgainClearsAnotherMovesIt() {
        CustomAdapter adapter = new CustomAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new Category(), new Category()));
        assertEquals(W + " " + W, shades(adapter));
        adapter.setSelection(1);
        assertEquals(W + " " + G, shades(adapter));
        adapter.setSelection(1);
        assertEquals(W + " " + W, shades(adapter));
        adapter.setSelection(1);
        // Selecting row 0 after row 1 leaves only row 0 shaded rather than both.
        adapter.setSelection(0);
        assertEquals(G + " " + W, shades(adapter));
    }
}
