/*
 * Walks the filter flow inside MainActivity, where each step shows a new fragment in
 * content_frame. The helpers look up whichever fragment is current, so they must run after the
 * click that changes it. Clicks and picks idle the main looper so pending fragment transactions
 * commit before anything is read. Checked rows go into CategoreySingletonData's shared
 * consideration list, which setUp clears so one test's checks don't leak into the next.
 */
package com.obneza.nei.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obneza.nei.R;
import com.obneza.nei.TestSupport;
import com.obneza.nei.dto.Category;
import com.obneza.nei.main.DashboardActivity;
import com.obneza.nei.main.MainActivity;
import com.obneza.nei.utils.CategoreySingletonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Monograph filter → Find Agents For → Find Agents That → Consider Reviewing. */
@RunWith(RobolectricTestRunner.class)
public class FindAgentsFlowTest {
    /**
     * The controller is kept so the activity can be recreated mid-flow.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    private void openFilter(String genricName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("GENRIC_NAME", genricName);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Goes through click so the Find Agents For fragment is committed before the test reads
        // it.
        click(activity.findViewById(R.id.filter));
    }

    private View top() {
        // Looked up on every call, so after a navigation this returns the new screen's view.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private void click(View view) {
        view.performClick();
        // Fragment transactions are committed on the main looper, so idling runs them before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int listId, int position) {
        shadowOf((ListView) top().findViewById(listId)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return ((TextView) top().findViewById(R.id.title_text)).getText().toString();
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getShortClassName is relative to the package, e.g. ".main.DashboardActivity". A missing
        // GENRIC_NAME extra shows as "null" after concatenation.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("GENRIC_NAME");
    }

    private List<String> listed(int listId) {
        ListView list = top().findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        return texts;
    }

    /** Headings as "#text", rows as their text, "+" when checked. */
    private List<String> rows() {
        ViewGroup root = top().findViewById(R.id.root);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View row = root.getChildAt(i);
            TextView heading = row.findViewById(R.id.headings);
            // A row counts as a heading if it holds a headings view. Otherwise its contents text
            // is used, with "+" added when the checkmark is visible, e.g. "Drowsiness+".
            texts.add(heading != null ? "#" + heading.getText() : ((TextView) row.findViewById(R.id.contents)).getText()
                    + (row.findViewById(R.id.checkmark).getVisibility() == View.VISIBLE ? "+" : ""));
        }
        return texts;
    }

    @Test
    public void findsAgentsForAConsiderationLessThoseWithCheckedConsiderations() {
        openFilter("talvorex");
        assertEquals("Find Agents For:", title());
        assertEquals(Arrays.asList("Generalised anxiety", "Sleeplessness"), listed(R.id.lvCustomList));
        click(top().findViewById(R.id.go_to_lookup_bydrug));
        assertEquals(".main.DashboardActivity null", started());

        pick(R.id.lvCustomList, 0);
        assertEquals("Find Agents That:", title());
        ViewGroup root = top().findViewById(R.id.root);
        // Child 0 is the first heading, so child 1 is the first checkable row.
        click(root.getChildAt(1));
        assertEquals(Arrays.asList("#Cause less of this side effect", "Drowsiness+", "Weight gain",
                "#Interact less with", "Alcohol"), rows());
        List<Category> checked = CategoreySingletonData.getInstance().getmConsiderationList();
        // The shared list holds the row's tag object itself.
        assertEquals(Arrays.asList(root.getChildAt(1).getTag()), checked);
        // A second click unchecks the row and removes it from the shared list.
        click(root.getChildAt(1));
        assertEquals("Drowsiness", rows().get(1));
        assertEquals(0, checked.size());

        // Child 4 is "Alcohol", under the second heading.
        click(root.getChildAt(4));
        assertEquals(Arrays.asList(root.getChildAt(4).getTag()), checked);
        click(top().findViewById(R.id.find_drug));
        assertEquals("Consider Reviewing:", title());
        assertEquals(Arrays.asList("pexilorane"), listed(R.id.lv_consider_review));
        ListView review = top().findViewById(R.id.lv_consider_review);
        assertEquals(1, new HashSet<>(Arrays.asList(review.getAdapter().getItem(0))).size());
        // Recreating rebuilds the activity. The field must be replaced because every helper reads
        // it, and the list must still show the same result afterwards.
        activity = controller.recreate().get();
        assertEquals(Arrays.asList("pexilorane"), listed(R.id.lv_consider_review));
        pick(R.id.lv_consider_review, 0);
        assertEquals(".main.MainActivity pexilorane", started());
        // On Consider Reviewing, the find_drug control goes back to DashboardActivity.
        click(top().findViewById(R.id.find_drug));
        assertEquals(".main.DashboardActivity null", started());
    }

    @Test
    public void noResultsWithoutConsiderationsOrWhenEveryAgentIsLeftOut() {
        // For quendamide the first use has no considerations, so picking it shows "No results"
        // straight away.
        openFilter("quendamide");
        pick(R.id.lvCustomList, 0);
        assertEquals("No results", title());

        // This reassigns controller and activity, so the helpers now read the second activity.
        openFilter("talvorex");
        pick(R.id.lvCustomList, 1);
        // Checking the first row under talvorex's second use leaves out every agent, so Find Drug
        // gives "No results".
        click(((ViewGroup) top().findViewById(R.id.root)).getChildAt(1));
        click(top().findViewById(R.id.find_drug));
        assertEquals("No results", title());
    }
}
