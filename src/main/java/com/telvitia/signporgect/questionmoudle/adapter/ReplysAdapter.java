/*
 * Supplies nested reply rows to a list through BaseAdapter, colouring the author and reply target
 * red and the rest black. Unless the caller asks to show everything, at most three rows are
 * reported, and the third becomes a prompt to see other replies. getItem and getItemId carry no
 * data, so rows are identified only by position. The value set through setmPosition is stored as
 * the tag of each row's text view.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;

import java.util.List;

/**
 * 子评论适配
 */
public class ReplysAdapter extends BaseAdapter {
    private Context mContext;
    private List<QuestionDetailsRespon.AnswersmeBean.ReplysBean> mList;
    private int MAX_ITEM_SHOW = 3;
    private boolean mShowItemMore;
    /**
     * External value copied onto every row's tag; all rows get the same value, not their own
     * index.
     */
    private int mPosition;
    /**
     * Holds the text view of the most recently bound row and is overwritten on each getView call.
     */
    private TextView comment;

    /**
     * data must be non-null, since getCount reads its size.
     */
    public ReplysAdapter(Context context, List<QuestionDetailsRespon.AnswersmeBean.ReplysBean> data, boolean showItemMore) {
        this.mContext = context;
        this.mList = data;
        this.mShowItemMore = showItemMore;
    }

    @Override
    public int getCount() {
        // Caps the row count in collapsed mode. With 5 replies it returns 3: rows 0 and 1 show
        // replies and row 2 shows the prompt. With exactly 3 replies all three show, since the cap
        // applies only above it.
        if (mList.size() > MAX_ITEM_SHOW && !mShowItemMore) {
            return MAX_ITEM_SHOW;
        }
        return mList.size();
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
        // Reuses the recycled row when the list passes one; otherwise it inflates a new row
        // without a parent.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.question_comment_second, null
            );
        }

        comment = (TextView) convertView.findViewById(R.id.question_comment_textview);
        comment.setTag(mPosition);

        QuestionDetailsRespon.AnswersmeBean.ReplysBean answerMeBean = mList.get(position);
        if (answerMeBean != null) {

            // In collapsed mode the last visible row becomes the "show more" entry
            if (position == MAX_ITEM_SHOW - 1 && !mShowItemMore && mList.size() > MAX_ITEM_SHOW) {
                comment.setText("查看其它评论");
                return convertView;
            }

            String name;
            // A missing name becomes a placeholder, so name is never empty below.
            if (TextUtils.isEmpty(answerMeBean.getName())) {
                name = "未知用户";
            } else {
                name = answerMeBean.getName();
            }
            String toName = answerMeBean.getToname();
            String content;
            if (answerMeBean.getContent() == null) {
                content = "";
            } else {
                content = answerMeBean.getContent();
            }
            if (!TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(toName)) {
                    String html = name + ":" + "回复" + toName + ":" + content;
                    SpannableString spannableString = new SpannableString(html);
                    // The colon plus the two-character reply word take 3 characters after the
                    // author. For author "Li" and target "Wu", red covers 0-2, black 2-5, red 5-7
                    // and black runs from 7 to the end.
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)), name.length(), name.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), name.length() + 3, name.length() + 3 + toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)), name.length() + 3 + toName.length(), html.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    comment.setText(spannableString);
                } else {
                    String html = name + ":" + content;
                    SpannableString spannableString = new SpannableString(html);
                    // Without a target there are two spans: red for the author, black from the
                    // colon to the end.
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)), name.length(), html.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    comment.setText(spannableString);
                }
            } else {
                comment.setText("");
            }
        }
        return convertView;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
