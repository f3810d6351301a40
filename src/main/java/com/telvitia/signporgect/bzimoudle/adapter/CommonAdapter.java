/*
 * Turns each list entry into a centred TextView for a grid. Plain entries use the colour set
 * through setColor, while entries ending in "_" are shown with that marker removed, one character
 * per line, in the fixed highlight colour. setColor redraws the grid, and all cells share the list
 * held by reference, so a list changed from outside shows up only after the grid redraws.
 */
package com.telvitia.signporgect.bzimoudle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.bzimoudle.R;

import java.util.List;

/**
 * The cells of one chart grid, one text each; an empty slot stays blank. A text that ends in "_"
 * is a pillar: its characters are stacked one per line in the highlight colour.
 */
public class CommonAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * A raw List used by reference: entries may be any objects, and each is shown through
     * toString.
     */
    private List mList;
    /**
     * Black until setColor is called.
     */
    private int mColor = Color.BLACK;

    public CommonAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }

    /** The text colour of the cells, as "#RRGGBB". */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, and in that
        // case the previous colour is kept.
        mColor = Color.parseColor(color);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Needs a non-null list; an empty list gives an empty grid.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView, and size, gravity and colour are set
        // again every time because a reused view keeps its old settings.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        Object item = mList.get(position);
        // A null entry turns into an empty string and so shows as a blank cell.
        String text = item == null ? "" : item.toString();
        if (text.endsWith("_")) {
            // For "AB_" the marker is dropped to give "AB", split("") gives the single characters,
            // and the join yields "A\nB"; a lone "_" shows as an empty cell.
            tv.setText(TextUtils.join("\n", text.substring(0, text.length() - 1).split("")));
            // Pillars always take this resource colour, which setColor does not change.
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else {
            tv.setText(text);
            tv.setTextColor(mColor);
        }
        return tv;
    }
}
