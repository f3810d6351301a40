/*
 * Holds the submit button of a form row. setmOnClickListener hands its listener to the button,
 * replacing any earlier one, so the adapter decides what a tap does.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

public class PostViewHolder extends RecyclerView.ViewHolder {
    public Button mPost;


    public PostViewHolder(View itemView) {
        super(itemView);
        mPost = itemView.findViewById(R.id.paipan_post);
    }

    public void setmOnClickListener(View.OnClickListener onClickListener) {
        this.mPost.setOnClickListener(onClickListener);
    }

}
