/*
 * Supplies the replies under one answer to a RecyclerView, colouring author and reply target red
 * and the rest black. In collapsed mode the constructor keeps the first two replies, appends a
 * marker entry flagged as show-more, and sets the others aside. Tapping the marker swaps it for
 * those replies and redraws the list. Taps on ordinary replies go to the SecondReply listener
 * along with the tapped reply.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 子评论适配
 */
public class ReplysNewAdapter extends RecyclerView.Adapter {
    /**
     * shownList is what gets displayed. hiddenList holds the hidden replies and is only set when
     * the list starts collapsed with more than two replies.
     */
    private Context mContext;
    private List<QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo> shownList;
    private List<QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo> hiddenList;
    /**
     * A null listener is accepted, and taps on ordinary replies are then ignored.
     */
    private SecondReply listener;

    /**
     * With isShowAll true, or with two replies or fewer, shownList is the caller's own list and no
     * marker exists. data must be non-null when isShowAll is false, because its size is read. For
     * example, 5 replies collapsed gives shownList [r0, r1, marker] and hiddenList [r2, r3, r4].
     */
    public ReplysNewAdapter(Context context, List<QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo> data, SecondReply listener, boolean isShowAll) {
        this.mContext = context;
        if (isShowAll){
            this.shownList = data;
        } else {
            // Collapsed: show the first two replies plus a "show more" entry, keep the rest aside
            if (data.size() > 2) {
                // shownList is a copy of the first two replies, so the add below and the later
                // remove and addAll in ItemClick leave the caller's list untouched. The copy for
                // hiddenList is taken before the add, so it does not include the marker row.
                this.shownList = new ArrayList<>(data.subList(0, 2));
                hiddenList = new ArrayList<>(data.subList(2, data.size()));
                QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo = new QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo();
                // The marker is a blank reply with only the show-more flag set. onBindViewHolder
                // and ItemClick recognise it by that flag alone.
                replyInfo.setShowMore(true);
                shownList.add(replyInfo);
            } else {
                this.shownList = data;
            }
        }
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both ordinary replies and the marker row.
        return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.question_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {

            QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo = shownList.get(position);
            // The listener captures this row's reply, so a reused holder reports the reply it now
            // shows.
            holder.itemView.setOnClickListener(new ItemClick(replyInfo));
            if (replyInfo.isShowMore()) {
                ((VHItem)holder).contentTV.setText("查看其他评论");
            } else {
                String name;
                // A missing name becomes a placeholder, and a null content becomes an empty
                // string, so the spans below always have valid text.
                if (TextUtils.isEmpty(replyInfo.getName())) {
                    name = "未知用户";
                } else {
                    name = replyInfo.getName();
                }
                String toName = replyInfo.getToname();
                String content = replyInfo.getContent() == null ? "" : replyInfo.getContent();
                if (!TextUtils.isEmpty(toName)) {
                    String html = name + ":" + "回复" + toName + ":" + content;
                    SpannableString spannableString = new SpannableString(html);
                    // The colon plus the two-character reply word take 3 characters after the
                    // author. For author "Ann" and target "Bo", red covers 0-3, black 3-6, red 6-8
                    // and black runs from 8 to the end.
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)), name.length(), name.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), name.length() + 3, name.length() + 3 + toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)), name.length() + 3 + toName.length(), html.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((VHItem)holder).contentTV.setText(spannableString);
                } else {
                    String html = name + ":" + content;
                    SpannableString spannableString = new SpannableString(html);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_black)), name.length(), html.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((VHItem)holder).contentTV.setText(spannableString);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // shownList is null only when data was null with isShowAll true; that case yields zero
        // rows.
        return shownList == null ? 0 : shownList.size();
    }

    private class VHItem extends RecyclerView.ViewHolder {

        /**
         * Single text view that holds either the coloured reply or the show-more prompt.
         */
        private TextView contentTV;

        public VHItem(View itemView) {
            super(itemView);
            contentTV = itemView.findViewById(R.id.content_tv);
        }
    }

    private class ItemClick implements View.OnClickListener {
        /**
         * The reply bound to the row at the time the listener was set, possibly the marker.
         */
        private QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo;

        public ItemClick(QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo) {
            this.replyInfo = replyInfo;
        }

        @Override
        public void onClick(View v) {
            // Expanding removes the marker before adding the hidden replies, so the marker cannot
            // be tapped again; in the 5-reply example the list becomes r0 to r4.
            // notifyDataSetChanged redraws all rows, since both size and content change.
            if (replyInfo.isShowMore()) {
                shownList.remove(replyInfo);
                shownList.addAll(hiddenList);
                notifyDataSetChanged();
            } else {
                if (listener != null) {
                    listener.secondReply(replyInfo);
                }
            }
        }
    }

    /**
     * Receives the reply a user tapped; the marker row never reaches it.
     */
    public interface SecondReply {
        void secondReply(QuestionDetailEntity.SkillSelfAnswerInfo.ReplyInfo replyInfo);
    }
}
