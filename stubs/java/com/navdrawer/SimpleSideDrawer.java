// Stand-in for the side drawer library: a menu behind the activity's content that slides in and out.
package com.navdrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer extends FrameLayout {
    private final View content;
    private View behind;

    // Moves the activity's content view into this layout, which takes its place.
    public SimpleSideDrawer(Activity activity) {
        super(activity);
        ViewGroup root = activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        root.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLeftBehindContentView(int layout) {
        behind = LayoutInflater.from(getContext()).inflate(layout, this, false);
        behind.setVisibility(INVISIBLE);
        addView(behind, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The content slides right by four fifths of the width, uncovering the menu.
    public void openLeftSide() {
        behind.setVisibility(VISIBLE);
        content.animate().translationX(getWidth() * 0.8f);
    }

    public void closeLeftSide() {
        content.animate().translationX(0).withEndAction(() -> behind.setVisibility(INVISIBLE));
    }
}
