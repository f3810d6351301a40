/*
 * Binds a row of a title and a check image to a CheckBean: reloadDatas shows the bean's title and
 * check state, and each tap on the image flips the bean's flag and swaps the image to match.
 * reloadDatas must run before the first tap, because onClick writes to the bound bean.
 */
package welnovel.telvitia.com.paipancore.paipan.viewhodler;

import welnovel.telvitia.com.paipancore.R;
import welnovel.telvitia.com.paipancore.paipan.bean.CheckBean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带勾选样式
 */
public class CheckViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTextView;
    public ImageView mImageView;

    private CheckBean bean;

    public CheckViewHolder(View itemView) {
        super(itemView);

        mTextView = itemView.findViewById(R.id.paipan_title_textview);
        mImageView = itemView.findViewById(R.id.paipan_check_image);

        mImageView.setOnClickListener(this);
    }

    public void reloadDatas(CheckBean bean) {
        this.bean = bean;
        mTextView.setText(bean.getTitle());
        if (bean.isCheck()) {
            mImageView.setImageResource(R.mipmap.paipan_checked);
        } else {
            mImageView.setImageResource(R.mipmap.paipan_unchecked);
        }
    }

    @Override
    public void onClick(View v) {
        // The bean, not the image, holds the state, so a recycled holder shows the right image
        // once reloadDatas binds the next bean.
        bean.setCheck(!bean.isCheck());
        if (bean.isCheck()) {
            mImageView.setImageResource(R.mipmap.paipan_checked);
        } else {
            mImageView.setImageResource(R.mipmap.paipan_unchecked);
        }
    }
}
