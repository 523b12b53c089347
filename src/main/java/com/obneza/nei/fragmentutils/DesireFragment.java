/*
 * Picks, creates and shows the app's fragments inside the hosting activity. The private
 * constructor reads the activity's FragmentManager and begins one FragmentTransaction, which every
 * add or replace method then commits, so each instance serves a single navigation.
 * getDesireFragment reuses a fragment already registered under the tag, or else builds a new one
 * from the IDesireFragment tag names with the bundle as its arguments.
 */
package com.obneza.nei.fragmentutils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.obneza.nei.R;
import com.obneza.nei.fragments.ConsiderReviewFragment;
import com.obneza.nei.fragments.DrugDetailFragment;
import com.obneza.nei.fragments.FilterFragment;
import com.obneza.nei.fragments.FindAgentThatFragment;

/**
 * This class defines which fragment is to be displayed at particular instance
 * 
 */
public class DesireFragment {
	
	private FragmentManager mFragmentManager;
	private Context mContext;
	private Activity mActivity;
	private FragmentTransaction mFragmentTransaction;
	/**
	 * Assigned nowhere in the code shown here.
	 */
	private DesireFragment mDesireFragment;

	/**
	 * @return returns an instance of this class with p_Context parameter
	 */
	public static DesireFragment getInstaDesireFragment(Context p_Context) {

		return new DesireFragment(p_Context);

	}
	
	public Fragment getDesireFragment(String p_Tag, Bundle bundle) {
		// When a fragment is already registered under the tag, it is returned as it is and the new
		// bundle is not applied to it.
		Fragment whichFragmentToDisplay = mFragmentManager.findFragmentByTag(p_Tag);
		if (whichFragmentToDisplay != null) {
		return whichFragmentToDisplay;
		} else {
			return openNewFragment(p_Tag,bundle);
		}
	}
	
	
	/**
	 * Callers set animations on this same transaction before one of the add or replace methods
	 * commits it.
	 */
	public FragmentTransaction getFragmentTransaction() {
		return mFragmentTransaction;
	}
	
	private Fragment openNewFragment(String p_FragmentTag, Bundle bundle) {
		
	// Tags are compared ignoring case; a tag that matches none of the four names gives null.
	if (p_FragmentTag.equalsIgnoreCase(IDesireFragment.DRUG_DETAIL)) {
		DrugDetailFragment mDrugDetailFragment = new DrugDetailFragment();
		mDrugDetailFragment.setArguments(bundle);
		return mDrugDetailFragment;
	} else if (p_FragmentTag.equalsIgnoreCase(IDesireFragment.FILTER)) {
		FilterFragment mFilterFragment = new FilterFragment();
		mFilterFragment.setArguments(bundle);
		return mFilterFragment;
	} else if (p_FragmentTag.equalsIgnoreCase(IDesireFragment.FINDAGENTTHAT)) {
		FindAgentThatFragment mFindAgentThatFragment = new FindAgentThatFragment();
		mFindAgentThatFragment.setArguments(bundle);
		return mFindAgentThatFragment;
	} else if (p_FragmentTag.equalsIgnoreCase(IDesireFragment.CONSIDER_REVIEW)) {
		ConsiderReviewFragment mConsiderReviewFragment = new ConsiderReviewFragment();
		mConsiderReviewFragment.setArguments(bundle);
		return mConsiderReviewFragment;
	}
	
	return null;

	}
	
	
	

	
	/**
	 * @return returns the fragment currently in the content frame container
	 */
	public Fragment getFragmentByCotainerId() {

		Fragment whichFragmentToDisplay = mFragmentManager
				.findFragmentById(R.id.content_frame);
		return whichFragmentToDisplay;
	}


	public FragmentManager getmFragmentManager() {
		return mFragmentManager;
	}

	
	
	/**
	 * Adds on top of the container's current content and records the step on the back stack, so
	 * Back pops it off again.
	 */
	public void replaceDesireFragmentIntoContainer(int container, Fragment name, String tag) {
		mFragmentTransaction.add(container,name,tag).addToBackStack(null).commit();
	}
	
	/**
	 * Adds without a back stack entry, so Back does not undo this step.
	 */
	public void replaceFirstDesireFragmentIntoContainer(int container, Fragment name, String tag) {
		mFragmentTransaction.add(container,name,tag).commit();
	}
	
	
	
	public void addNewDesireFragmentIntoContainer(int container, Fragment name, String tag) {
		mFragmentTransaction.add(container,name,tag).addToBackStack(null).commit();
	}
	
	
	/**
	 * Replaces the container's fragments and records the step, so Back restores the previous
	 * content.
	 */
	public void addDesireFragmentIntoContainer(int container, Fragment name, String tag) {
		mFragmentTransaction.replace(container,name,tag).addToBackStack(null).commit();
	}
	
	public void removeOldToDesireFragmentIntoContainer(int container, Fragment name, String tag) {
		mFragmentTransaction.replace(container,name,tag).addToBackStack(null).commit();
	}
	
	
	
	
	

	/**
	 * Constructor for this class
	 * 
	 * @param p_Context
	 *            the hosting activity
	 */
	private DesireFragment(Context p_Context) {

		mContext = p_Context;
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) mContext;
		mFragmentManager = mActivity.getFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();

	}

}
