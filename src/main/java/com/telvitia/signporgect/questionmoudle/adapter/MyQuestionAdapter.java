/*
 * Lists past question sets, one row per entry showing its date and score, and tapping a row opens
 * QuestionStartActivity for that date. The adapter itself is the single click listener for every
 * row. It finds out which row was tapped from the date stored in the row view's tag at bind time.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QuestionStartActivity;
import com.telvitia.signporgect.questionmoudle.bean.MyQuestionBean;

import java.util.List;

public class MyQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<MyQuestionBean> mList;

    public MyQuestionAdapter(Context context, List<MyQuestionBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_mine_item, parent, false);
        return new QuestionsMineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyQuestionBean entity = mList.get(position);
        QuestionsMineViewHolder viewHolder = (QuestionsMineViewHolder) holder;
        // The tag must be set again on every bind because holders are recycled; onClick reads this
        // value to pick the date.
        viewHolder.itemView.setTag(entity.getDate());
        viewHolder.questiondate.setText(entity.getDate());
        viewHolder.scro.setText(entity.getScore());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void onClick(View v) {
        // String.valueOf turns a missing tag into the text "null" rather than throwing.
        String date = String.valueOf(v.getTag());
        Intent intent = new Intent(mContext, QuestionStartActivity.class);
        intent.putExtra("date", date);
        mContext.startActivity(intent);
    }


    class QuestionsMineViewHolder extends RecyclerView.ViewHolder{

        TextView questiondate;
        TextView scro;

        public QuestionsMineViewHolder(View view){
            super(view);
            questiondate = view.findViewById(R.id.question_mine_date);
            scro = view.findViewById(R.id.question_mine_scro);
            // The listener is registered once per holder; the tag set at bind, not the holder,
            // identifies the row.
            view.setOnClickListener(MyQuestionAdapter.this);
        }
    }
}
