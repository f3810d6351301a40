/*
 * Shows award records as numbered rows, one row per record. Each row joins the record's remark and
 * creation date into one text and styles it with color and size spans. The list is held by
 * reference, and a null list yields no rows.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.AwardItemEntity;

import java.util.List;

public class AwardListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AwardItemEntity> awardItemEntityList;

    public AwardListAdapter(Context context, List<AwardItemEntity> awardItemEntityList) {
        this.context = context;
        this.awardItemEntityList = awardItemEntityList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VHItem(LayoutInflater.from(context).inflate(R.layout.question_award_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHItem) {
            AwardItemEntity entity = awardItemEntityList.get(position);
            VHItem vh = (VHItem) holder;
            // The shown number is position + 1, so the first row reads "1".
            vh.indexTV.setText(String.valueOf(position + 1));
            String remark = entity.getRemark();
            String date = entity.getCreateDate();
            // Three spaces separate the remark from the date, so the joined text always contains a
            // space and tailIndex below is never -1.
            String content = remark + "   " + date;
            // A line break is inserted after the reward word. The indexes below are taken after
            // this change, so they line up with the text that is displayed.
            content = content.replace("打赏", "打赏\n");
            int receivedIndex = content.indexOf("收到");
            int rewardIndex = content.indexOf("打赏");
            // This is the first space in the text. Usually that is the separator before the date,
            // but a space inside the remark would start the styled tail earlier.
            int tailIndex = content.indexOf(" ");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // If "收到" or "打赏" is not present, indexOf returns -1 and that span is skipped.
            if (receivedIndex >= 0) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_golden)), receivedIndex, receivedIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (rewardIndex >= 0) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_grval)), rewardIndex, rewardIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // From tailIndex to the end, the text is grey and 12 in size; the true flag makes that
            // size dip rather than pixels.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_grval)), tailIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), tailIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.remarkTV.setText(spannableStringBuilder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return awardItemEntityList == null ? 0 : awardItemEntityList.size();
    }

    private class VHItem extends RecyclerView.ViewHolder {
        private TextView indexTV;
        private TextView remarkTV;

        public VHItem(@NonNull View itemView) {
            super(itemView);
            indexTV = itemView.findViewById(R.id.index_tv);
            remarkTV = itemView.findViewById(R.id.remark_tv);
        }
    }
}
