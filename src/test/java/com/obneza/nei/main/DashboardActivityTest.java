/*
 * Exercises DashboardActivity's RecyclerView in drug and use modes, its child-content switch and
 * its disclaimer link. A drug row starts MainActivity with a generic name. A use row starts
 * ConsiderReviewActivity with the generic list bundled under "data". Rows are read through view
 * holders, which exist only after layout, so every read forces a layout first.
 */
package com.obneza.nei.main;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obneza.nei.R;
import com.obneza.nei.TestSupport;
import com.obneza.nei.activity.ConsiderReviewActivity;
import com.obneza.nei.activity.DisclaimerActivity;
import com.obneza.nei.utils.NEIPrefrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private DashboardActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        list = activity.findViewById(R.id.drug_list);
    }

    private TextView row(int i) {
        // Both measure specs are 0, which means UNSPECIFIED. The 5000 px tall layout lets every
        // row of these short lists bind, so findViewHolderForAdapterPosition does not return null
        // for a row off screen.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView_peopleitem);
    }

    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        // The layout inside row also rebinds rows after a mode switch changes the adapter's data.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(row(i).getText().toString());
        }
        return texts;
    }

    private Intent clickRow(int i) {
        row(i).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void looksUpByDrugAndByUseSwitchesToChildContentAndOpensDisclaimer() {
        assertEquals(Arrays.asList("Brenvola", "Miquendra", "Sorvanta", "Tiprolux"), rows());
        // Row 0 shows "Brenvola", yet the intent carries "talvorex", so the shown name and the
        // generic name passed on differ.
        Intent drug = clickRow(0);
        assertEquals(MainActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals("talvorex", drug.getStringExtra("GENRIC_NAME"));

        activity.findViewById(R.id.look_up_by_use).performClick();
        assertEquals(Arrays.asList("Anxiety", "Insomnia", "Migraine", "Panic disorder"), rows());
        Intent use = clickRow(0);
        assertEquals(ConsiderReviewActivity.class.getName(), use.getComponent().getClassName());
        // The first use row, "Anxiety", maps to these two generics.
        assertEquals(Arrays.asList("pexilorane", "talvorex"),
                use.getBundleExtra("data").getStringArrayList("GENRIC_LIST"));

        activity.findViewById(R.id.child_content).performClick();
        // The switch is stored in NEIPrefrences, where DatabaseAccess reads CHILD_CONTENT.
        assertTrue(NEIPrefrences.getInstance(activity).getBoolean("CHILD_CONTENT"));
        // Use mode stays on, but now shows the child-content list, which has only "Night terrors".
        assertEquals(Arrays.asList("Night terrors"), rows());
        activity.findViewById(R.id.look_up_by_drug).performClick();
        // Drug mode under child content shows two of the four drugs.
        assertEquals(Arrays.asList("Brenvola", "Sorvanta"), rows());

        activity.findViewById(R.id.disclaimer).performClick();
        assertEquals(DisclaimerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
