/*
 * Adapts a list of Category items to a list widget, showing each item's description in a row
 * inflated from layout_list_item and shading at most one selected row grey. setSelection toggles
 * the selected index and asks for a redraw. getView then shades whichever position matches. Rows
 * are recycled through a view holder kept in each row's tag.
 */
package com.obneza.nei.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obneza.nei.R;
import com.obneza.nei.dto.Category;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {

    Context context;
    List<Category> myList = new ArrayList<>();
    LayoutInflater inflater;
    boolean isClicked;
    /**
     * At -1 no row index can match, so no row is shaded.
     */
    private static final int NOT_SELECTED = -1;
    private int selectedPos = NOT_SELECTED;

    public CustomAdapter(Context context, List<Category> myList) {
        this.myList = myList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        return myList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Selecting the highlighted position again clears the highlight.
     * notifyDataSetChanged redraws every row, so the previously shaded row is reset.
     */
    public void setSelection(int position) {
        if (this.selectedPos == position) {
            selectedPos = NOT_SELECTED;
        } else {
            selectedPos = position;
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        // A null view means there is no recycled row to reuse. The new row is inflated with
        // attachToRoot false, because the list attaches it itself. Its holder goes in the tag, so
        // findViewById runs once per row view rather than once per bind.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_list_item, viewGroup, false);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // Both branches set the background because a recycled row may still carry grey from its
        // last position. For example, with selectedPos 3 the view at 3 turns grey; if that view is
        // reused for row 7, it is reset to white.
        if (i == selectedPos) {
            view.setBackgroundColor(Color.parseColor("#D3D3D3"));
            isClicked = true;
        } else {
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            isClicked = false;
        }
        holder.tvTitle.setText(myList.get(i).getDescription());

        return view;
    }

    /**
     * Caches the title TextView looked up once when the row is created.
     */
    private class MyViewHolder {
        TextView tvTitle;

        public MyViewHolder(View item) {
            tvTitle = (TextView) item.findViewById(R.id.name);
        }
    }
}
