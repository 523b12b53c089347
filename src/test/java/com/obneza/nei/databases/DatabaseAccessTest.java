/*
 * Queries DatabaseAccess directly, opened for each test and closed after it. The first test sets
 * the CHILD_CONTENT preference part way through and shows that headers, drug-use lookups, HTML
 * pages and consideration lists switch to child content. The second traces which drugs
 * getConsiderReview leaves out for given checked considerations.
 */
package com.obneza.nei.databases;

import com.obneza.nei.TestSupport;
import com.obneza.nei.dto.Category;
import com.obneza.nei.utils.NEIPrefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {
    private DatabaseAccess db;

    @Before
    public void setUp() throws Exception {
        // The reset comes before getInstance so the instance is built on this test's application.
        TestSupport.resetSingletons();
        db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Builds a checked consideration as the filter produces one: category code, consideration id
     * and rank id, all as strings.
     */
    private static Category checked(String code, String id, String rank) {
        Category c = new Category();
        c.setCategoryCode(code);
        c.setConsiderationsID(id);
        c.setRankID(rank);
        return c;
    }

    @Test
    public void childContentReadsCaTablesButNotCategoryOrPlatformNames() {
        assertEquals(Arrays.asList("Indications", "Dosing", "Warnings"), db.getDrugHeaderDesc());

        // Set after open, yet the next queries change, so the preference is read on each query.
        NEIPrefrences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("CHILD_CONTENT", true);
        assertEquals(Arrays.asList("Use in children", "Child dosing"), db.getDrugHeaderDesc());
        assertEquals(Arrays.asList("quendamide", "talvorex"), db.getGenricListFromDrugUse("Night terrors"));
        String page = db.getHtmlPage("talvorex");
        // A second call must return the identical page.
        assertEquals(page, db.getHtmlPage("talvorex"));
        // Anchors are numbered from 1 in header order, so "Child dosing", the second child header,
        // gets name '2'.
        assertTrue(page.endsWith("<A name='2'></A><h2>Child dosing</h2><ul><li>1 mg at night</li></ul>"));
        assertEquals("Night terrors", db.getDrugDescriptionList("quendamide").get(0).getDescription());
        assertEquals("Daytime sleepiness", db.getConsiderationLists("talvorex").get(0).getDescription());
        assertEquals("Cause less of this side effect", db.getConsiderationKeys("talvorex").get(0).getCategoryDescription());
        assertArrayEquals(new String[]{"BRENVOLA", "9001"}, db.getElriFenDrugname("Brenvola"));
    }

    @Test
    public void considerReviewLeavesOutDrugsWithACheckedConsiderationAtThatRankOrAbove() {
        // With no checked considerations, all three drugs come back for the argument "1".
        assertEquals(Arrays.asList("pexilorane", "talvorex", "zeravotine"),
                db.getConsiderReview(Collections.<Category>emptyList(), "1"));
        // The rank matters: consideration 10 at rank "3", together with 20, keeps talvorex, while
        // 10 alone at rank "2" drops talvorex and keeps zeravotine.
        assertEquals(Arrays.asList("talvorex"), db.getConsiderReview(Arrays.asList(
                checked("SIDEEFFECT", "10", "3"), checked("INTERACTION", "20", "3")), "1"));
        assertEquals(Arrays.asList("zeravotine"),
                db.getConsiderReview(Collections.singletonList(checked("SIDEEFFECT", "10", "2")), "1"));
    }
}
