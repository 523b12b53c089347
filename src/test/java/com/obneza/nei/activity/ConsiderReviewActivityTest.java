/*
 * Checks ConsiderReviewActivity with a list of generic names given in a Bundle under "data". The
 * adapter shows one row per name, in order. A row click starts MainActivity with that name, and
 * the look-up-by-drug control starts DashboardActivity with NEW_TASK and CLEAR_TASK set.
 */
package com.obneza.nei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.obneza.nei.R;
import com.obneza.nei.TestSupport;
import com.obneza.nei.main.DashboardActivity;
import com.obneza.nei.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsiderReviewActivityTest {
    @Before
    public void setUp() throws Exception {
        // Resets singletons so no DatabaseAccess built on an earlier test's context is reused.
        TestSupport.resetSingletons();
    }

    @Test
    public void listsGivenNamesPickOpensMonographLookUpByDrugOpensDashboardOnClearedTask() {
        Bundle data = new Bundle();
        // The list is nested inside the "data" bundle rather than put directly on the intent, the
        // same shape DashboardActivity sends.
        data.putStringArrayList("GENRIC_LIST", new ArrayList<>(Arrays.asList("pexilorane", "talvorex")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsiderReviewActivity.class)
                .putExtra("data", data);
        ConsiderReviewActivity activity = Robolectric.buildActivity(ConsiderReviewActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvCustomList);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for position 1, so the second name
        // is read without any layout pass.
        assertEquals("talvorex", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText());

        // Clicking position 1 must carry "talvorex", not the first name, which shows the click
        // uses the clicked position.
        shadowOf(list).performItemClick(1);
        Intent monograph = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), monograph.getComponent().getClassName());
        assertEquals("talvorex", monograph.getStringExtra("GENRIC_NAME"));

        activity.findViewById(R.id.look_up_by_drug).performClick();
        Intent dashboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking checks that both flags are set while tolerating any others. Both flags together
        // are 0x10008000, and the result must equal that value.
        assertEquals(flags, dashboard.getFlags() & flags);
    }
}
