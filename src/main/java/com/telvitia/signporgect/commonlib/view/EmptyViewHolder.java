/*
 * Recycler holder that finds the LinearLayout with id common_nodata in its item and hides it; the
 * public field lets an adapter show it again.
 */
package com.telvitia.signporgect.commonlib.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.common_nodata);
        layout.setVisibility(View.GONE);

    }
}
