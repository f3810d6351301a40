/*
 * Adapts a list of second-level replies for a ListView, showing one text row per reply in which
 * names are coloured red and the separators and reply text black. The row count and content depend
 * on the shared limit MAX_ITEM_SHOW and the mShowItemMore flag: when collapsed and the list is
 * longer than the limit, getCount caps the rows at the limit and getView turns the last row into a
 * prompt to see the other comments. setMAX changes the limit used by both methods, and mPosition
 * is an adapter-wide value stored on each row's text view as its tag.
 */
package com.telvitia.signporgect.forummoudle.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.bean.TopicCommentSecond;

import java.util.List;

public class ReplysAdapter extends BaseAdapter {
    private List<TopicCommentSecond> mList;
    private Context mContext;
    private TextView comment;
    private int mPosition;
    /**
     * Row limit for the collapsed state; getCount and getView both read it, so a change through
     * setMAX moves both the cap and the prompt row together.
     */
    private int MAX_ITEM_SHOW = 3;
    /**
     * True when every reply is listed; false enables the cap and prompt row.
     */
    private boolean mShowItemMore;

    public ReplysAdapter(Context context, List<TopicCommentSecond> list, boolean showItemMore) {
        this.mContext = context;
        this.mList = list;
        this.mShowItemMore = showItemMore;
    }

    public void setMAX(int MAX) {
        MAX_ITEM_SHOW = MAX;
    }

    @Override
    public int getCount() {
        // With 5 replies and the default limit 3, collapsed gives 3 rows and expanded gives 5;
        // with 3 or fewer replies the full size is returned either way.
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.forum_topic_comment_second, null);
        }
        // The field is reassigned on every call, so it only refers to the row bound most recently.
        comment = view.findViewById(R.id.forum_topic_comment_textview);
        // Every row receives the same tag, the current adapter-wide mPosition, not its own list
        // index.
        comment.setTag(mPosition);
        TopicCommentSecond topicSecond = mList.get(position);
        if (topicSecond != null) {
            // When collapsed with more than MAX_ITEM_SHOW replies, the last visible row is
            // replaced by the "see more" prompt, so only MAX_ITEM_SHOW - 1 real replies are shown;
            // with the default 3, rows 0 and 1 hold replies and row 2 holds the prompt.
            if (position == MAX_ITEM_SHOW - 1 && !mShowItemMore && mList.size() > MAX_ITEM_SHOW) {
                comment.setText("查看其它评论");
                return view;
            }
            // A missing or empty sender name falls back to a fixed placeholder, so fromname is
            // non-empty from here on.
            String fromname = TextUtils.isEmpty(topicSecond.getName()) ? "未知用户" : topicSecond.getName();
            String toname = topicSecond.getToname();
            String content = topicSecond.getContent() == null ? "" : topicSecond.getContent();
            Spannable spannable;
            if (!TextUtils.isEmpty(fromname)) {
                if (!TextUtils.isEmpty(toname)) {
                    // The span offsets assume the separator between the two names is exactly 3
                    // characters; for sender "Al", target "Bo" and content "hi" the text has 10
                    // characters, red 0-2, black 2-5, red 5-7, black 7-10.
                    String all = fromname + ":回复" + toname + ":" + content;
                    spannable = new SpannableString(all);
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 0,
                            fromname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)),
                            fromname.length(), fromname.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), fromname.length() + 3,
                            fromname.length() + 3 + toname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)),
                            fromname.length() + 3 + toname.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    // Without a target name, only the sender is red and everything from its colon
                    // to the end is black.
                    String all = fromname + ":" + content;
                    spannable = new SpannableString(all);
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 0,
                            fromname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)),
                            fromname.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                comment.setText(spannable);
            } else {
                comment.setText("");
            }
        }
        return view;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
