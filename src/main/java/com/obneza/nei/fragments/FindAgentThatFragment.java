/*
 * Builds a checklist screen for the agent name passed in as GENRIC_NAME. It loads heading
 * categories and item categories from DatabaseAccess, then inflates one heading row per key, each
 * followed by the items whose category code matches it. Tapping an item toggles its check mark and
 * adds it to or removes it from the shared CategoreySingletonData list, which also restores the
 * marks whenever the view is built. The find button hands a copy of that shared list, with the
 * name, to ConsiderReviewFragment through DesireFragment. onCreate must run first so that
 * genricName is set before the queries in onCreateView.
 */
package com.obneza.nei.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneza.nei.R;
import com.obneza.nei.databases.DatabaseAccess;
import com.obneza.nei.dto.Category;
import com.obneza.nei.fragmentutils.DesireFragment;
import com.obneza.nei.fragmentutils.IDesireFragment;
import com.obneza.nei.utils.CategoreySingletonData;
import com.obneza.nei.utils.IDashboardCommunicator;
import com.obneza.nei.utils.NEIApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindAgentThatFragment extends Fragment {

	/**
	 * considerationKeys holds the heading rows, considerationList the selectable items under them,
	 * and finalCategoryList this screen's working copy of the selection.
	 */
	private List<Category> considerationKeys, considerationList,
			finalCategoryList;
	private LinearLayout ln_contents;
	private int index;
	private View newView2, view, view1;
	private LayoutInflater layoutInflater;
	private Bundle mBundle;
	private TextView mTitleTextView;
	private NEIApplication mNeiApplication;
	private ImageView checkMark,imageView,backImageView;
	private LinearLayout myRoot;
	private ConsiderReviewFragment considerReviewFrag;
	private DesireFragment mDesireFragment;
	private IDashboardCommunicator iDashboardCommunicator;
	private boolean isCheck = false;
	private String genricName;

	public FindAgentThatFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If there are no arguments, genricName stays null and null is what the database queries
		// receive.
		mBundle = getArguments();
		if (mBundle != null) {
			genricName = mBundle.getString("GENRIC_NAME", "");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_withlist_items, container, false);
		iDashboardCommunicator = ((IDashboardCommunicator) getActivity());
		mTitleTextView = (TextView) view.findViewById(R.id.title_text);
		backImageView = (ImageView) view.findViewById(R.id.imageView1);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
				
			}
		});
		finalCategoryList = new ArrayList<Category>();
		// Both lists must be loaded before the loop below, which calls size() on each of them.
		getConsiderationKeys(genricName);
		getConsiderationLists(genricName);
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		myRoot = (LinearLayout) view.findViewById(R.id.root);

		// Every heading scans the whole item list, so 3 headings and 20 items make 60 code
		// comparisons.
		for (int i = 0; i < considerationKeys.size(); i++) {
			view1 = layoutInflater.inflate(R.layout.headings, null);
			TextView view = (TextView) view1.findViewById(R.id.headings);
			imageView = (ImageView) view1.findViewById(R.id.image);
			view.setText(considerationKeys.get(i).getCategoryDescription());
			String imageName = considerationKeys.get(i)
					.getCategoryImage();
			// getIdentifier expects a resource name without its extension, so "heart.png" becomes
			// "heart" before the drawable lookup.
			imageName = imageName.replace(".png", "");
			int imageId = getResources().getIdentifier(imageName,
					"drawable", getActivity().getPackageName());
			imageView.setImageResource(imageId);
			myRoot.addView(view1);
			for (int i1 = 0; i1 < considerationList.size(); i1++) {
				index = i1;

				// An item goes under this heading when the two category codes match ignoring case,
				// so "AB" and "ab" group together.
				if (considerationKeys.get(i).getCategoryCode()
						.equalsIgnoreCase(
								considerationList.get(index)
										.getCategoryCode())) {
					final View view2 = layoutInflater.inflate(
							R.layout.heading_contents, null);
					TextView textview = (TextView) view2
							.findViewById(R.id.contents);
					textview.setText(considerationList.get(index)
							.getDescription());
					Category category = considerationList.get(index);
					
					
					ArrayList<Category> singletonCategory = CategoreySingletonData
							.getInstance().getmConsiderationList();
					// Shows the mark again for any item whose considerations ID is already in the
					// shared list, so a rebuilt view keeps earlier picks.
					for (Category singleCategory : singletonCategory) {
						if (category.getConsiderationsID().equalsIgnoreCase(
								singleCategory.getConsiderationsID())) {
							boolean checkBoolean = singleCategory.isChecked();
							if (checkBoolean){
								checkMark = (ImageView) view2
										.findViewById(R.id.checkmark);
								checkMark.setVisibility(View.VISIBLE);
							}
						}
					}
					

					// The tag carries the item's Category so the click handler can read it back
					// from the clicked view.
					view2.setTag(considerationList.get(index));
					view2.setOnClickListener(new View.OnClickListener() {

						Category mCategory;

						@Override
						public void onClick(final View v) {
							checkMark = (ImageView) view2
									.findViewById(R.id.checkmark);
							// The check mark's visibility is the toggle state: visible means
							// selected, so this branch deselects.
							if (checkMark.getVisibility() == View.VISIBLE) {
								checkMark.setVisibility(View.INVISIBLE);
								mCategory = (Category) v.getTag();
								ArrayList<Category> arrayList = new ArrayList<Category>();
								// Keeps every shared entry whose ID differs from the tapped item,
								// which drops all entries with that ID, duplicates included.
								for (Category category2 :CategoreySingletonData
										.getInstance().getmConsiderationList()) {
									if (!mCategory.getConsiderationsID().equalsIgnoreCase(category2.getConsiderationsID())) {
										arrayList.add(category2);
									}
								}
								// Clears the shared list and then feeds each kept entry back
								// through setmConsiderationList.
								CategoreySingletonData
								.getInstance().getmConsiderationList().clear();
								for (Category category2 : arrayList) {
									CategoreySingletonData
									.getInstance().setmConsiderationList(category2);
								}
								// finalCategoryList becomes a copy of the shared list, so a later
								// tick adds to each list once.
								finalCategoryList = new ArrayList<Category>(CategoreySingletonData
										.getInstance().getmConsiderationList());
								finalCategoryList.remove(v.getTag());
							} else {
								// Selecting flags the Category itself as checked and appends it to
								// both the shared list and the local list.
								checkMark.setVisibility(View.VISIBLE);
								((Category) v.getTag()).setChecked(true);
								mCategory = (Category) v.getTag();
								CategoreySingletonData
										.getInstance()
										.setmConsiderationList(
												mCategory);
								finalCategoryList
										.add(((Category) v.getTag()));
							}
						}
					});
					myRoot.addView(view2);

				}

			}
		}

		// The find button moves to the review screen with whatever is selected at the moment of
		// the tap.
		view.findViewById(R.id.find_drug).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fresh DesireFragment is built on every tap because each instance holds
						// one transaction, and a transaction can be committed only once.
						mDesireFragment = DesireFragment
								.getInstaDesireFragment(getActivity());
						Bundle bundle = new Bundle();
						bundle.putString("GENRIC_NAME", genricName);
						// The bundle gets a copy of the shared list at tap time, so it reflects
						// every toggle made on this screen and no later change to the shared list.
						finalCategoryList = new ArrayList<Category>(CategoreySingletonData
								.getInstance().getmConsiderationList());
						bundle.putSerializable("CATEGORY_LIST",
								(Serializable) finalCategoryList);
						considerReviewFrag = (ConsiderReviewFragment) mDesireFragment
								.getDesireFragment(
										IDesireFragment.CONSIDER_REVIEW,
										bundle);
						mDesireFragment
								.getFragmentTransaction()
								.setCustomAnimations(R.animator.slide_in_left,
										0);
						mDesireFragment.replaceDesireFragmentIntoContainer(
								R.id.content_frame, considerReviewFrag,
								IDesireFragment.CONSIDER_REVIEW);

					}
				});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// considerationKeys is filled in onCreateView, which runs before onResume; an empty result
		// turns the title into "No results".
		if (considerationKeys.size() > 0) {
			mTitleTextView.setText("Find Agents That:");
		} else {
			mTitleTextView.setText("No results");
		}

	}

	/**
	 * Opens the shared DatabaseAccess, reads the heading categories for the agent, and closes it
	 * again.
	 */
	private void getConsiderationKeys(String agentName) {
		DatabaseAccess databaseAccess = DatabaseAccess
				.getInstance(getActivity());
		databaseAccess.open();
		considerationKeys = databaseAccess.getConsiderationKeys(agentName);
		databaseAccess.close();
	}

	/**
	 * Same open, query and close pattern, this time for the item categories that are matched
	 * against the headings.
	 */
	private void getConsiderationLists(String agentName) {
		DatabaseAccess databaseAccess = DatabaseAccess
				.getInstance(getActivity());
		databaseAccess.open();
		considerationList = databaseAccess.getConsiderationLists(agentName);
		databaseAccess.close();
	}

}
