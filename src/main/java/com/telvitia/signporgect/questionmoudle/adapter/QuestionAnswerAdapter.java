/*
 * Shows one question as a RecyclerView list with a header row, an optional image row, one row per
 * answer option and a final row with a text field and a post button. setmDetails builds the list
 * in that order and must be called before binding, because the header reads mDetails directly.
 * Tapping an answer adds or removes its id in mSelectedIds, within the details' answer limit, and
 * redraws every row. The post button is enabled only when the text is non-empty and at least one
 * answer is selected. Posting sends the selection and text, then opens a success screen or shows
 * the failure message.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.activity.BaseActivity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.activity.QuestionAnswerPostSuccessActivity;
import com.telvitia.signporgect.questionmoudle.bean.AnswerEntity;
import com.telvitia.signporgect.questionmoudle.bean.AnswersBean;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the click listener for every answer row's background;
 * QuestionsAnswerViewHolder registers it.
 */
public class QuestionAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{


    /**
     * Holds mixed row objects: index 0 is a placeholder for the header, and getItemViewType picks
     * each later row's type from the element's class.
     */
    private List mList = new ArrayList();
    private QuestionDetailsRespon mDetails;
    /**
     * Answer text colors: the first is used for selected answers and the second for unselected
     * ones.
     */
    private int mAssistColor,mAssistNormalColor;
    private Context mContext;
    /**
     * Answer row borders for unselected and selected rows; each Drawable instance is set on every
     * row that uses it.
     */
    private Drawable nomarlColor,selectedColor;

    /**
     * Selected answer ids in the order they were picked; order matters because at a limit of one,
     * index 0 is the entry replaced.
     */
    private List<Long> mSelectedIds = new ArrayList<>();
    /**
     * Set in setmDetails. With a value of 0 nothing can be selected, and each tap shows the limit
     * message.
     */
    private int mAnswersCount;//最多可选几个
    /**
     * Anchor view for the messages shown when posting fails or there is no network; null until
     * setmBaseShowView is called.
     */
    private View mBaseShowView;
    /**
     * Optional post button label; it is applied on bind only when non-empty.
     */
    private String mButtonText;

    public QuestionAnswerAdapter(Context context){
        this.mContext = context;

        nomarlColor = ContextCompat.getDrawable(context,R.drawable.question_answer_border);
        selectedColor = ContextCompat.getDrawable(mContext,R.drawable.question_answer_selected_border);

        mAssistColor = ContextCompat.getColor(context,R.color.common_red);

        mAssistNormalColor = ContextCompat.getColor(context,R.color.common_text_black);
    }


    /**
     * Maps view types 0 to 3 to header, image, answer and button layouts; getItemViewType only
     * returns these four.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;


        switch (viewType){

            case 0:

                view = LayoutInflater.from(mContext).inflate(R.layout.question_main_item_new,parent,false);

                holder = new QuestionsViewHolder(view);


                break;

            case 1:

                view = LayoutInflater.from(mContext).inflate(R.layout.question_details_content_image,parent,false);
                holder = new QuestionsContentViewHolder(view);


                break;

            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.question_details_answer,parent,false);
                holder = new QuestionsAnswerViewHolder(view);

                break;

            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_button,parent,false);

                holder = new QuestionsAnswerButtonViewHolder(view);
                break;



            default:
                break;

        }

        return holder;
    }

    /**
     * Dispatches on view type. The header ignores its placeholder element and reads mDetails
     * instead.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final int viewType = getItemViewType(position);
        Object obj = mList.get(position);

        switch (viewType){

            case 0:

                QuestionsViewHolder headerHolder = (QuestionsViewHolder) holder;
                headerHolder.typeTV.setText(mDetails.getType());
                String catetoryStr = mDetails.getCategory();
                // Empty category hides both labels. With a comma, the first two parts fill the two
                // labels, so "A,B,C" gives "A" and "B". Without a comma, only the second label
                // shows the whole string.
                if (TextUtils.isEmpty(catetoryStr)){
                    headerHolder.category1TV.setVisibility(View.GONE);
                    headerHolder.category2TV.setVisibility(View.GONE);
                }else if (catetoryStr.contains(",")) {
                    headerHolder.category1TV.setVisibility(View.VISIBLE);
                    headerHolder.category2TV.setVisibility(View.VISIBLE);
                    // A limit of -1 keeps trailing empty parts, so "A," still gives two entries:
                    // "A" and "".
                    String[] catetoryStrs = catetoryStr.split(",", -1);
                    headerHolder.category1TV.setText(catetoryStrs[0]);
                    headerHolder.category2TV.setText(catetoryStrs[1]);
                }else{
                    headerHolder.category1TV.setVisibility(View.GONE);
                    headerHolder.category2TV.setVisibility(View.VISIBLE);
                    headerHolder.category2TV.setText(catetoryStr);
                }
                // The title is indented by a fixed run of spaces at the start of the text.
                headerHolder.content.setText("          "+mDetails.getTitle());
                headerHolder.showtime.setVisibility(View.GONE);
                headerHolder.view.setVisibility(View.VISIBLE);
                break;

            case 1:

                // setmDetails stores the question content, used here as the image URL, in this
                // bean's title.
                final QuestionDetailsRespon.Question2Bean question2Bean = (QuestionDetailsRespon.Question2Bean) obj;

                if (!TextUtils.isEmpty(question2Bean.getTitle())){
                    QuestionsContentViewHolder contentHolder = (QuestionsContentViewHolder) holder;

                    final ImageView imageView = contentHolder.content;
                    ImageLoaderUtil.getInstance().displayImage(mContext,0,question2Bean.getTitle(),imageView);
                    // A tap opens the image viewer with a one-image array, starting at index 0.
                    contentHolder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ShowImageView().show(mContext, new String[]{question2Bean.getTitle()}, 0);
                        }
                    });
                }
                break;

            case 2:

                AnswersBean answersBean = (AnswersBean) obj;
                String answerContent = answersBean.getNo()+"："+answersBean.getContent();
                QuestionsAnswerViewHolder answerHolder = (QuestionsAnswerViewHolder) holder;


                answerHolder.content.setText(answerContent);
                // The tag carries the bean, so the shared onClick can tell which answer was
                // tapped.
                answerHolder.bg.setTag(answersBean);

                // Highlighting is derived from mSelectedIds on every bind, so recycled holders
                // always show the current selection.
                if (mSelectedIds.contains(answersBean.getId())){
                    answerHolder.bg.setBackground(selectedColor);
                    answerHolder.content.setTextColor(mAssistColor);
                }else{
                    answerHolder.bg.setBackground(nomarlColor);
                    answerHolder.content.setTextColor(mAssistNormalColor);
                }


                break;
            case 3:
                QuestionsAnswerButtonViewHolder buttonHolder = (QuestionsAnswerButtonViewHolder) holder;

                // Same enable rule as the text watcher. It is checked again here because each
                // selection change calls notifyDataSetChanged, which rebinds this row; the text
                // comes from the holder's own EditText.
                if (buttonHolder.answer.getText().toString().length()>0&&mSelectedIds.size()>0){
                    buttonHolder.layout.setAlpha(1);
                    buttonHolder.post.setEnabled(true);
                }else{
                    buttonHolder.layout.setAlpha(0.5f);
                    buttonHolder.post.setEnabled(false);
                }


                if (!TextUtils.isEmpty(mButtonText)){
                    buttonHolder.post.setText(mButtonText);
                }
                break;


            default:
                break;
        }

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Position 0 is always the header whatever it holds. Unknown element classes fall back to the
     * answer type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return 0;
        }

        Object object = mList.get(position);

        if(object instanceof QuestionDetailsRespon.Question2Bean) {
            return 1;
        } else if(object instanceof AnswersBean) {
            return 2;
        } else if(object instanceof AnswerEntity) {
            return 3;
        }

        return 2;
    }



    /**
     * Tapping the only selected answer does nothing, so the selection never drops to zero this
     * way. Example with a limit of 2 and selection {5,7}: tapping 9 shows the limit message,
     * tapping 7 leaves {5}, and tapping 5 then does nothing.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.question_answer_bg) {
            AnswersBean answersBean = (AnswersBean) v.getTag();
            if (mSelectedIds.size() != 1 || !mSelectedIds.contains(answersBean.getId())) {
                if (mSelectedIds.contains(answersBean.getId())){
                    // Long.valueOf makes this remove(Object), which removes by value instead of by
                    // index.
                    mSelectedIds.remove(Long.valueOf(answersBean.getId()));
                }else{
                    if (mSelectedIds.size()<mAnswersCount){
                        mSelectedIds.add(Long.valueOf(answersBean.getId()));
                    }else{
                        // At the limit, a size of 1 means the limit is 1, so the new answer
                        // replaces the old one like a radio button.
                        if (mSelectedIds.size() == 1){
                            mSelectedIds.remove(0);
                            mSelectedIds.add(Long.valueOf(answersBean.getId()));
                        }else{
                            TosatUtils.show(v,"最多只能选择"+mAnswersCount+"个答案");
                            // Returns before the redraw, since the selection did not change.
                            return;
                        }
                    }
                }

                // The full redraw refreshes both the answer highlights and the post button's
                // enabled state.
                notifyDataSetChanged();
            }
        }
    }


    public QuestionDetailsRespon getmDetails() {
        return mDetails;
    }

    /**
     * The argument is dereferenced at once, so it must be non-null. The list is rebuilt as header,
     * optional content row, answers, then button row.
     */
    public void setmDetails(QuestionDetailsRespon mDetails) {
        this.mDetails = mDetails;
        mAnswersCount = mDetails.getAnswersCount();
        List<AnswersBean> answersBeans = mDetails.getAnswers();
        String questionContent = mDetails.getContent();
        mList.clear();
        // Placeholder that holds position 0 for the header.
        mList.add(new Object());
        if (!TextUtils.isEmpty(questionContent)){
            QuestionDetailsRespon.Question2Bean question2Bean = new QuestionDetailsRespon.Question2Bean();
            question2Bean.setTitle(questionContent);
            mList.add(question2Bean);
        }
        // A null or empty answer list adds no answer rows; the header and button rows are still
        // added.
        if (answersBeans!=null && answersBeans.size()>0) {
            mList.addAll(answersBeans);
        }

        // Marker element for the button row; it is always last, so getItemViewType gives it type
        // 3.
        mList.add(new AnswerEntity());
        notifyDataSetChanged();
    }

    public View getmBaseShowView() {
        return mBaseShowView;
    }

    public void setmBaseShowView(View mBaseShowView) {
        this.mBaseShowView = mBaseShowView;
    }

    public String getmButtonText() {
        return mButtonText;
    }

    /**
     * Redraws so the button row picks up the new label.
     */
    public void setmButtonText(String mButtonText) {
        this.mButtonText = mButtonText;
        notifyDataSetChanged();
    }

    class QuestionsViewHolder extends RecyclerView.ViewHolder{

        TextView content;
        TextView showtime;
        Button status;
        View view;
        private TextView typeTV;
        private TextView category1TV;
        private TextView category2TV;

        public QuestionsViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.question_content_text_1);
            showtime = itemView.findViewById(R.id.question_show_endtime);
            status = itemView.findViewById(R.id.question_status);
            // The status button is hidden for every header created here.
            status.setVisibility(View.GONE);
            view = itemView.findViewById(R.id.question_use);

            typeTV = itemView.findViewById(R.id.type_tv);
            category1TV = itemView.findViewById(R.id.category_tv_1);
            category2TV = itemView.findViewById(R.id.category_tv_2);
        }
    }

    class QuestionsContentViewHolder extends RecyclerView.ViewHolder{

        ImageView content;

        public QuestionsContentViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.question_details_image);
        }
    }

    class QuestionsAnswerViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout bg;
        TextView content;
        ImageView image;

        public QuestionsAnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.question_answer_bg);
            // Every answer row sends its clicks to the adapter's single onClick.
            bg.setOnClickListener(QuestionAnswerAdapter.this);

            content = itemView.findViewById(R.id.question_answer_content);
            image = itemView.findViewById(R.id.question_answer_image);
        }
    }

    class QuestionsAnswerButtonViewHolder extends RecyclerView.ViewHolder{

        Button post;
        EditText answer;
        LinearLayout layout;

        public QuestionsAnswerButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.question_answer_button_layout);

            answer = itemView.findViewById(R.id.question_answer_edittext);
            // post is assigned further down. The watcher only runs on later text changes, so by
            // then post is set.
            answer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.length()>0&&mSelectedIds.size()>0){
                        layout.setAlpha(1);
                        post.setEnabled(true);
                    }else{
                        layout.setAlpha(0.5f);
                        post.setEnabled(false);
                    }
                }
            });

            post = itemView.findViewById(R.id.question_start);
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds and sends the request only when UserBean.gotoLogin returns true.
                    if(UserBean.gotoLogin(mContext)){
                        try{

                            String thinking = answer.getText().toString();


                            Map<String,String> map = new HashMap<>();

                            map.put("questionid",String.valueOf(mDetails.getId()));

                            // Joins the ids with a trailing comma and then cuts the last
                            // character, so [3, 8] becomes "3,8," and then "3,8". This relies on
                            // at least one selected answer, which the button's enabled state
                            // ensures.
                            String answerid = "";
                            for(Long id : mSelectedIds){
                                answerid = answerid + String.valueOf(id) + ",";
                            }
                            answerid = answerid.substring(0, answerid.length() - 1);
                            map.put("answerid",answerid);
                            map.put("thinking",thinking);
                            map.put("uid",String.valueOf(UserBean.getLocalUser(mContext).getId()));
                            ((BaseActivity)mContext).loadDialog();
                            CommonHttpUtils.post("tour_manager/martial/post.json", map, new CommonHttpUtils.HttpCallBack(){
                                @Override
                                public void doSuccess(String json) {

                                    // On success, opens the success screen and finishes the
                                    // current activity.
                                    Intent intent = new Intent(mContext,QuestionAnswerPostSuccessActivity.class);
                                    mContext.startActivity(intent);
                                    ((BaseActivity)mContext).finish();

                                }

                                @Override
                                public void doFailed(String json) {
                                    ((BaseActivity)mContext).endDialog();

                                    // On failure, ends the loading dialog and shows the returned
                                    // text at mBaseShowView.
                                    TosatUtils.show(mBaseShowView,json);
                                }

                                @Override
                                public void noNetWork() {
                                    ((BaseActivity)mContext).endDialog();
                                    TosatUtils.show(mBaseShowView,mContext.getResources().getString(R.string.common_nonetwork));

                                }
                            });
                        }catch (Exception e){

                        }
                    }
                }
            });
        }
    }
}
