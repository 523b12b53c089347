/*
 * Shows a list of strings in a RecyclerView, one people_list_item row each. Taps on a row's text
 * go to the OnItemClickListener passed in at construction, along with that string and its
 * position. The position is written as a string tag at bind time and parsed back when the click
 * arrives.
 */
package com.obneza.nei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obneza.nei.R;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.CustomViewHolder> {
    private List<String> peopleitemtList;
    private Context mContext;

    private OnItemClickListener MainCallBackListner;

    /**
     * Receives the tapped string and the adapter position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(String data, int posttion);
    }

    public RecyclerAdapter(Context context, List<String> peopleitemtList, OnItemClickListener MainCallBackListnerobj) {
        this.peopleitemtList = peopleitemtList;
        this.mContext = context;
        this.MainCallBackListner = MainCallBackListnerobj;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row is not attached here; the RecyclerView attaches it
        // when laying out.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.people_list_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);

        return viewHolder;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageview_searchitem;

        public CustomViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.textView_peopleitem);

        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int i) {

        // Final so the click listener below can capture the item bound at this moment.
        final String peopleitem = peopleitemtList.get(i);

        viewHolder.textView.setText(peopleitem);
        // The position is carried in the tag and read back on click
        viewHolder.textView.setTag(i + "");
        // A new listener replaces the old one on every bind, so a recycled view always reports the
        // item it currently shows.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a row bound at position 4 carries the tag "4", and parseInt returns
                // 4 to the callback.
                MainCallBackListner.onItemClick(peopleitem, Integer.parseInt(v.getTag().toString()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (null != peopleitemtList ? peopleitemtList.size() : 0);
    }


}
