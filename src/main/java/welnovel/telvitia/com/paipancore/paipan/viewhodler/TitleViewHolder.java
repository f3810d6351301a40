/*
 * Header row that shows a TitleBean's title in a single TextView.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.TitleBean;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;
    public TitleViewHolder(View itemView) {
        super(itemView);
        mTextView = itemView.findViewById(R.id.paipan_title_textview);
    }

    public void reloadDatas(TitleBean bean){
        mTextView.setText(bean.getTitle());
    }
}
