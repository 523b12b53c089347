/*
 * Tag strings that DesireFragment matches ignoring case to choose which fragment to create, and
 * under which name to register it.
 */
package com.obneza.nei.fragmentutils;

public class IDesireFragment {

	public static String FILTER = "com.obneza.nei.fragments.FilterFragment";
	public static String FINDAGENTTHAT = "com.obneza.nei.fragments.FindAgentThatFragment";
	public static String CONSIDER_REVIEW = "com.obneza.nei.fragments.ConsiderReviewFragment";
	public static String DRUG_DETAIL = "com.obneza.nei.fragments.DrugDetailFragment";

}
