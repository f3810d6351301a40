/*
 * Shows a ranking of top users from the list given to the constructor, which is kept by reference.
 * Each row shows the user's name, or a fixed fallback label when the name is empty. A user with a
 * photo gets a round image. Without a photo, the row shows a count text over a transparent image
 * instead.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.HistoryQuestionEntity;

import java.util.List;

public class QuestionDetailsToplistAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoryQuestionEntity.TopUserEntity> mToplist;
    /**
     * Row views are looked up again and overwritten on every getView call; they hold no state
     * across rows.
     */
    private ImageView imageView;
    private TextView usernametextView;
    private TextView numbertextView;

    public QuestionDetailsToplistAdapter(Context context, List<HistoryQuestionEntity.TopUserEntity> toplist){
        this.mContext = context;
        this.mToplist = toplist;
    }

    @Override
    public int getCount() {
        return mToplist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.question_toplist_item, null);
        }

        imageView = convertView.findViewById(R.id.question_toplist_image);

        usernametextView = convertView.findViewById(R.id.question_toplist_text);

        numbertextView = convertView.findViewById(R.id.question_number);

        HistoryQuestionEntity.TopUserEntity toplistEntity = mToplist.get(position);

        String username = toplistEntity.getName();
        String userPhotoUri = toplistEntity.getPhoto();
        int zqts = toplistEntity.getZqts();

        // A null or empty name falls back to a fixed label.
        if(!TextUtils.isEmpty(username)) {
            usernametextView.setText(username);
        }else{
            usernametextView.setText("其它状元");
        }

        // With a photo, the count text is hidden and the photo loads with the default user icon as
        // placeholder. Without one, the count shows; for example, a zqts of 12 gives "12", a line
        // break, then the suffix. The transparent image replaces any photo left in a recycled
        // view.
        if(!TextUtils.isEmpty(userPhotoUri)) {
            numbertextView.setVisibility(View.GONE);
            ImageLoaderUtil.getInstance().displayRoundImage(mContext, R.mipmap.common_user_icon, userPhotoUri, imageView);
        }else{
            numbertextView.setVisibility(View.VISIBLE);
            numbertextView.setText(zqts + "\n人");
            ImageLoaderUtil.getInstance().displayRoundImage(mContext, R.color.common_transport, R.color.common_transport, imageView);
        }
        return convertView;
    }
}
