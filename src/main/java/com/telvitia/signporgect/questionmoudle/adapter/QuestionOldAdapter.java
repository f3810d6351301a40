/*
 * Flattens a list of question responses into one mixed list and shows each entry in a layout
 * chosen by the entry's class. handleDatas rebuilds mList from mDetails. Each question is followed
 * by its Question2Bean rows, with the last one marked as the end, and then by its AnswersBean
 * rows. getItemViewType maps each element's class to a number from 0 to 3, and onCreateViewHolder
 * and onBindViewHolder use the same numbers to pick the layout and the casts. mList starts empty
 * and only handleDatas fills it, so nothing shows until it is called. Tapping a question title
 * opens the detail screen for the id stored on that view.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QuestionDetailNewActivity;
import com.telvitia.signporgect.questionmoudle.bean.AnswersBean;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;
import com.telvitia.signporgect.questionmoudle.bean.ThinkingEntity;

import java.util.ArrayList;
import java.util.List;

public class QuestionOldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final String TAG = "QuestionOldAdapter";
    private Context mContext;
    private List<QuestionDetailsRespon> mDetails;
    /**
     * Raw list of mixed element types; the class of each element alone decides its view type, and
     * handleDatas clears and refills it.
     */
    private List mList = new ArrayList();

    private int rightColor;
    private int errorColor;
    private Drawable nomarlColor;

    public QuestionOldAdapter(Context context, List<QuestionDetailsRespon> list) {
        super();
        mContext = context;
        mDetails = list;
        // The answer colours and border drawable are resolved once here and shared by every answer
        // row.
        rightColor = ContextCompat.getColor(mContext, R.color.common_answer_right);
        errorColor = ContextCompat.getColor(mContext, R.color.common_answer_error);
        nomarlColor = mContext.getResources().getDrawable(R.drawable.question_answer_border);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder view = null;
        // These numbers must match the ones getItemViewType returns, or the casts in
        // onBindViewHolder fail.
        switch (type) {
            case 0:
                view = new QuestionsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.question_main_item, viewGroup, false));
                break;
            case 1:
                view = new QuestionsContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.question_details_content, viewGroup, false));
                break;
            case 2:
                view = new QuestionsAnswerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.question_details_answer, viewGroup, false));
                break;
            case 3:
                view = new QuestionsThinkingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.question_thinking, viewGroup, false));
                break;
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder qvh, int i) {
        // The type comes from the same element's class, so the cast in each case below matches the
        // object at this position.
        int type = getItemViewType(i);
        Object obj = mList.get(i);
        String value = "";
        String content;
        switch (type) {
            case 0:
                QuestionDetailsRespon qdr = (QuestionDetailsRespon) obj;
                QuestionsViewHolder qvh1 = (QuestionsViewHolder) qvh;

                qvh1.typeTV.setText(qdr.getType());
                String category = qdr.getCategory();
                // A null or empty category hides both labels.
                if (TextUtils.isEmpty(category)) {
                    qvh1.category1TV.setVisibility(View.GONE);
                    qvh1.category2TV.setVisibility(View.GONE);
                } else if (category.contains(",")) {
                    // Only the first two comma-separated parts are shown; a value with a trailing
                    // comma such as "A," keeps an empty second part.
                    String[] splits = category.split(",", -1);
                    qvh1.category1TV.setText(splits[0]);
                    qvh1.category2TV.setText(splits[1]);
                    qvh1.category1TV.setVisibility(View.VISIBLE);
                    qvh1.category2TV.setVisibility(View.VISIBLE);

                } else {
                    // A category without a comma goes in the second label and the first is hidden,
                    // so "A" shows only category2TV with "A".
                    qvh1.category1TV.setVisibility(View.GONE);
                    qvh1.category2TV.setVisibility(View.VISIBLE);
                    qvh1.category2TV.setText(category);

                }

                content = "               " + qdr.getTitle();
                qvh1.content.setText(content);
                // onClick reads this tag back as a Number to build the detail intent.
                qvh1.content.setTag(qdr.getId());
                // Every row in this list hides the time, whatever the bean holds.
                qvh1.showtime.setVisibility(View.GONE);
                qvh1.view.setVisibility(View.VISIBLE);
                qvh1.view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_black));
                break;
            case 1:
                QuestionDetailsRespon.Question2Bean qqb = (QuestionDetailsRespon.Question2Bean) obj;
                QuestionsContentViewHolder qcvh = (QuestionsContentViewHolder) qvh;
                // Reset to GONE first so a recycled holder does not keep a footer; only the last
                // Question2Bean of each question, marked by handleDatas, shows it.
                qcvh.bottom.setVisibility(View.GONE);
                if (qqb.isEnd()) {
                    qcvh.bottom.setVisibility(View.VISIBLE);
                }
                value = qqb.getTitle();
                // TextUtils.isEmpty is true for null as well, so null fields are shown as empty
                // text.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                qcvh.title.setText(value);
                value = qqb.getName1();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                qcvh.name1.setText(value);

                value = qqb.getName2();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                qcvh.name2.setText(value);
                // A select value of 2 hides the marker, and INVISIBLE keeps its space so the row
                // does not shift; any other value shows it.
                if (2 == qqb.getSelect1()) {
                    qcvh.selected1.setVisibility(View.INVISIBLE);
                } else {
                    qcvh.selected1.setVisibility(View.VISIBLE);
                }
                if (2 == qqb.getSelect2()) {
                    qcvh.selected2.setVisibility(View.INVISIBLE);
                } else {
                    qcvh.selected2.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                AnswersBean answer = (AnswersBean) obj;
                // The answer number and text are joined with a full-width colon.
                content = answer.getNo() + "：" + answer.getContent();

                QuestionsAnswerViewHolder qavh = (QuestionsAnswerViewHolder) qvh;
                qavh.content.setText(content);
                int answerState = answer.getIstrue();
                // The border drawable is set before the state colour so a recycled row loses the
                // previous row's green or red background; the icon is cleared too, so a row with
                // state 0 shows no icon.
                qavh.bg.setBackground(nomarlColor);
                qavh.image.setImageDrawable(null);
                if (1 == answerState) {
                    qavh.bg.setBackgroundColor(rightColor);
                    qavh.image.setImageResource(R.mipmap.question_right);
                } else if (-1 == answerState) {
                    qavh.bg.setBackgroundColor(errorColor);
                    qavh.image.setImageResource(R.mipmap.question_error);
                }
                break;
            case 3:
                ThinkingEntity thinkingEntity = (ThinkingEntity) obj;
                String trim = "答案解答：" + thinkingEntity.getThinking();
                SpannableString ss = new SpannableString(trim);
                // The bold span covers indexes 0 to 3, the four label characters, so the colon and
                // the thinking text stay regular.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                QuestionsThinkingViewHolder qttVH = (QuestionsThinkingViewHolder) qvh;
                qttVH.thingking.setText(ss);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        Object object = mList.get(position);
        if (object instanceof QuestionDetailsRespon.Question2Bean) {
            type = 1;
        } else if (object instanceof AnswersBean) {
            type = 2;
        } else if (object instanceof ThinkingEntity) {
            type = 3;
        } else if (object instanceof QuestionDetailsRespon) {
            type = 0;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * Header row for one question; the constructor makes the adapter the click listener for the
     * title and hides the status button once per holder.
     */
    class QuestionsViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView showtime;
        Button status;
        View view;
        private TextView typeTV;
        private TextView category1TV;
        private TextView category2TV;

        public QuestionsViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.question_content_text_1);
            content.setOnClickListener(QuestionOldAdapter.this);
            showtime = view.findViewById(R.id.question_show_endtime);
            status = view.findViewById(R.id.question_status);
            status.setVisibility(View.GONE);
            this.view = view.findViewById(R.id.question_use);
            typeTV = view.findViewById(R.id.type_tv);
            category1TV = view.findViewById(R.id.category_tv_1);
            category2TV = view.findViewById(R.id.category_tv_2);
        }
    }

    /**
     * Row for one Question2Bean, with two names, a selection marker for each and a footer shown on
     * the last row.
     */
    class QuestionsContentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView name1;
        TextView name2;
        LinearLayout bottom;
        View selected1;
        View selected2;

        public QuestionsContentViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.question_content_title);
            name1 = view.findViewById(R.id.question_content_name1);
            name2 = view.findViewById(R.id.question_content_name2);
            bottom = view.findViewById(R.id.question_content_bottom);
            selected1 = view.findViewById(R.id.question_content_select1);
            selected2 = view.findViewById(R.id.question_content_select2);
        }
    }

    /**
     * Row for one answer; bg carries the border or the right or wrong colour.
     */
    class QuestionsAnswerViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        ImageView image;
        ConstraintLayout bg;

        public QuestionsAnswerViewHolder(View view) {
            super(view);
            bg = view.findViewById(R.id.question_answer_bg);
            content = view.findViewById(R.id.question_answer_content);
            image = view.findViewById(R.id.question_answer_image);
        }
    }

    class QuestionsThinkingViewHolder extends RecyclerView.ViewHolder {
        TextView thingking;

        public QuestionsThinkingViewHolder(View view) {
            super(view);
            thingking = view.findViewById(R.id.question_thinking);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.question_content_text_1) {
            // the tag holds the question id set in onBindViewHolder (a Long)
            int ids = ((Number) v.getTag()).intValue();
            Intent intent = new Intent(mContext, QuestionDetailNewActivity.class);
            // The detail screen gets the id as an int and a flag that is always true from this
            // list.
            intent.putExtra("questionid", ids);
            intent.putExtra("showall", true);
            mContext.startActivity(intent);
        }
    }

    /**
     * Rebuilds the flat list in order: a question with two Question2Bean items and three answers
     * adds six entries: the question, both items with the second marked as the end, then the three
     * answers. mDetails is the list the caller passed in, so call this again after that list
     * changes.
     */
    public void handleDatas() {
        mList.clear();
        for (QuestionDetailsRespon qdr : mDetails) {
            List<AnswersBean> answer = qdr.getAnswers();
            List<QuestionDetailsRespon.Question2Bean> question = qdr.getQuestion2();
            mList.add(qdr);
            if (null != question && question.size() > 0) {
                int size = question.size();
                // The end flag is set on the bean inside the caller's list, so the marking stays
                // on the data itself.
                question.get(size - 1).setEnd(true);
                mList.addAll(question);
            }
            if (null != answer && answer.size() > 0) {
                mList.addAll(answer);
            }
        }
        // The whole list is replaced, so every row is refreshed.
        notifyDataSetChanged();
    }

}
