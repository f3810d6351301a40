/*
 * Lists the answer options of a question in a ListView, each labelled as its number, a full-width
 * colon, then its content, on the plain border background. When mShowAnswer is true, answers with
 * an istrue value of 1 get a visible mark image and red text, and all others get black text with
 * the image hidden. The two-argument constructor sets mShowAnswer to true.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.AnswersBean;

import java.util.List;

public class QuestionListAnswerAdapter extends BaseAdapter {

    private List<AnswersBean> mList;
    private Context mContext;
    private Drawable nomarlColor;
    private boolean mShowAnswer;

    /**
     * Reassigned on every getView call, so they only refer to the row bound last.
     */
    ConstraintLayout bg;
    TextView content;
    ImageView image;


    public QuestionListAnswerAdapter(Context context,List<AnswersBean> list){
        this.mContext = context;
        this.mList = list;
        this.mShowAnswer = true;

        nomarlColor = mContext.getResources().getDrawable(R.drawable.question_answer_border);
    }


    public QuestionListAnswerAdapter(Context context,List<AnswersBean> list,boolean showAnswer){
        this.mContext = context;
        this.mList = list;
        this.mShowAnswer = showAnswer;

        nomarlColor = mContext.getResources().getDrawable(R.drawable.question_answer_border);
    }



    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.question_details_answer, null);
        }

        AnswersBean answersBean = mList.get(position);
        // For example, number "A" and content "Paris" give "A：Paris".
        String answerContent = answersBean.getNo() + "：" + answersBean.getContent();


        bg = convertView.findViewById(R.id.question_answer_bg);
        content = convertView.findViewById(R.id.question_answer_content);
        image = convertView.findViewById(R.id.question_answer_image);

        content.setText(answerContent);

        int istrue = answersBean.getIstrue();

        // The border is reset on each bind, so recycled rows always get the plain background.
        bg.setBackground(nomarlColor);

        // When false, text color and image visibility are never set, so they keep the values from
        // the layout.
        if(mShowAnswer){
            if(1 == istrue){
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.mipmap.question_red_right);
                content.setTextColor(ContextCompat.getColor(mContext,R.color.common_red));
            }else{
                content.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_black));
                image.setVisibility(View.GONE);
            }
        }
        return convertView;
    }




}
