/*
 * Builds a question-publishing form as a RecyclerView whose rows are driven by a shared list of
 * PublishInfoEntity objects, each flagged as one of ten row kinds. getItemViewType maps an
 * entity's flags to a row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder wires only the editable choice rows to their entities. Several holders store
 * their views or picks in adapter fields (content, feedBack, awardET, prizeTitleTV, the image
 * views, the dates, mpType, csCategory), and the publish button in the time row reads them all and
 * passes them to DoSend with the entity list. Choice rows are added, removed and renumbered by
 * editing the shared list in place and calling notifyDataSetChanged. Image picking is handed to
 * the host through SelectImg, and the host reports the result back through setImagePath.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvitia.signporgect.commonlib.activity.CashActivity;
import com.telvitia.signporgect.commonlib.bean.SelectedEntity;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.DialogUtils;
import com.telvitia.signporgect.commonlib.utils.IAutomateSelectedText;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.utils.SheetSelectView;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.bean.KindsEntity;
import com.telvitia.signporgect.questionmoudle.bean.PublishInfoEntity;
import com.telvitia.signporgect.questionmoudle.bean.SelectedDateBean;
import com.telvitia.signporgect.questionmoudle.utils.PickerManager;
import com.telvitia.signporgect.questionmoudle.utils.SelectedCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter keeps one list reference from its caller and mutates it in place, so the list handed
 * to doSend is the same object the caller passed in, including every added or removed choice row.
 */
public class QuestionPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Flat list of form rows; a choose-title entity is followed by its choose-item entities and
     * then its add-choose entity, and addItem and removeTitle rely on that order.
     */
    private List<PublishInfoEntity> publishInfoEntityList;

    /**
     * Row kinds returned by getItemViewType; an entity with no recognised flag falls through to
     * type_time.
     */
    private final static int type_type = 1;
    private final static int type_question_detail = 2;
    private final static int type_select_title = 3;
    private final static int type_choose_title = 4;
    private final static int type_choose_item = 5;
    private final static int type_add_choose = 6;
    private final static int type_add_new = 7;
    private final static int type_prize = 8;
    private final static int type_answer = 9;
    private final static int type_time = 10;

    /**
     * Called by the publish button with every collected value; any of the strings or dates may be
     * null when the matching row was left empty.
     */
    public interface DoSend {
        void doSend(String type, String category, String imgPath, String content,
                    String thinking, Date startDate, Date endDate, String passValue,
                    String awardValue, List<PublishInfoEntity> publishInfoEntityList);
    }

    private DoSend sendClickListener;

    /**
     * Stores the list reference as given; selectImg and sendListener may be null, and both call
     * sites check for null before use.
     */
    public QuestionPublishAdapter(Context mContext, List<PublishInfoEntity> publishInfoEntityList,
                                  SelectImg selectImg, DoSend sendListener) {
        this.mContext = mContext;
        this.publishInfoEntityList = publishInfoEntityList;
        this.selectImg = selectImg;
        this.sendClickListener = sendListener;
    }

    /**
     * Set by holder constructors (VHAnswer, VHQuestionDetail, VHPrize) and read by the publish
     * click, so the rows that create them must have been built before publish is tapped.
     */
    private EditText feedBack;
    private EditText content;
    private TextView prizeTitleTV;
    /**
     * Stay null until a time is picked in the VHTime date dialog; showDate's callback writes them.
     */
    private Date startDate, endDate;
    private EditText awardET;
    private String mImagePath;

    /**
     * Entry point for the host to report the image chosen after SelectImg.setImagePath; null or
     * empty restores the add placeholder and hides the delete icon, any other path is loaded with
     * ImageLoaderUtil and the delete icon is shown. It uses mPicIV and mDeleteIV, which exist only
     * after VHQuestionDetail has been created.
     */
    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
        if (TextUtils.isEmpty(mImagePath)) {
            mPicIV.setImageResource(R.drawable.question_add);
            mDeleteIV.setVisibility(View.GONE);
        } else {
            ImageLoaderUtil.getInstance().displayImage(mContext, 0, mImagePath, mPicIV);
            mDeleteIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Host callback used when the picture slot is tapped with no image; may be null, in which case
     * the tap does nothing.
     */
    private SelectImg selectImg;

    /**
     * Asks the host to start image selection; the result comes back through the adapter's
     * setImagePath(String).
     */
    public interface SelectImg {
        void setImagePath();
    }

    /**
     * Picks the layout and holder by viewType; any value not matched by the chain, including
     * type_time, yields VHTime.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == type_type) {
            return new VHType(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_1, parent, false));
        } else if (viewType == type_question_detail) {
            return new VHQuestionDetail(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_2, parent, false));
        } else if (viewType == type_select_title) {
            return new VHSelectTitle(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_3, parent, false));
        } else if (viewType == type_choose_title) {
            return new VHChooseTitle(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_4, parent, false));
        } else if (viewType == type_add_choose) {
            return new VHAddChoose(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_5, parent, false));
        } else if (viewType == type_choose_item) {
            return new VHChooseItem(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_6, parent, false));
        } else if (viewType == type_add_new) {
            return new VHAddNewItem(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_7, parent, false));
        } else if (viewType == type_prize) {
            return new VHPrize(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_8, parent, false));
        } else if (viewType == type_answer) {
            return new VHAnswer(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_9, parent, false));
        } else {
            return new VHTime(LayoutInflater.from(mContext).inflate(R.layout.question_publish_item_10, parent, false));
        }
    }

    /**
     * Row with two pickers: a single-choice type from a bottom sheet (stored in mpType) and a
     * multi-choice category from a server-loaded grid (stored in csCategory).
     */
    private class VHType extends RecyclerView.ViewHolder {

        private TextView mpSelectView;
        private TextView csSelectView;

        public VHType(View itemView) {
            super(itemView);
            mpSelectView = itemView.findViewById(R.id.type_tv);
            mpSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The six options are rebuilt from string resources on each tap, so the label
                    // chosen is the exact text later sent as the type.
                    List<String> list = new ArrayList<>();
                    list.add(mContext.getString(R.string.common_qm));
                    list.add(mContext.getString(R.string.common_ly));
                    list.add(mContext.getString(R.string.common_bzi));
                    list.add(mContext.getString(R.string.common_lr));
                    list.add(mContext.getString(R.string.common_xk));
                    list.add(mContext.getString(R.string.common_zwds));
                    SheetSelectView sheetSelectView = new SheetSelectView(mContext, list);
                    sheetSelectView.setmOnClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes the same list shown in the sheet, so the stored
                            // value and the displayed text always match.
                            mpType = list.get(position);
                            mpSelectView.setText(mpType);
                            sheetSelectView.dismissDialog();
                        }
                    });
                    sheetSelectView.show();
                }
            });

            csSelectView = itemView.findViewById(R.id.cs_type_tv);
            csSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new bottom sheet and reloads categories from the server;
                    // nothing is cached between taps.
                    BottomSheetDialog dialog = new BottomSheetDialog(mContext);
                    View csView = LayoutInflater.from(mContext).inflate(R.layout.question_forum_gridview, null, false);
                    dialog.setContentView(csView);
                    final AutomateSelectedGridView automateSelectedGridView = csView.findViewById(R.id.grid_view);
                    // The grid is given a limit of 2 before data and the selection listener are
                    // attached.
                    automateSelectedGridView.setLimit(2);
                    loadKindsDatas(automateSelectedGridView);
                    automateSelectedGridView.setmAutomateSelectedtext(mAutomateKindsSelected);
                    dialog.show();
                }
            });
        }

        /**
         * Posts to the category endpoint with no parameters, parses the reply as a JSON array of
         * KindsEntity, and feeds the grid one SelectedEntity per kind carrying its name and id.
         * Failure and no-network callbacks do nothing, so the grid stays empty.
         */
        private void loadKindsDatas(final AutomateSelectedGridView automateSelectedGridView) {
            CommonHttpUtils.post("tour_manager/martial/category.json", null, new CommonHttpUtils.HttpCallBack() {
                @Override
                public void doSuccess(String json) {
                    List<KindsEntity> kindsEntityList = new Gson().fromJson(json, new TypeToken<List<KindsEntity>>() {
                    }.getType());
                    int size = kindsEntityList.size();
                    List<SelectedEntity> selectedEntities = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        KindsEntity kindsEntity = kindsEntityList.get(i);
                        // Only index 0 starts selected; with three kinds the flags are true,
                        // false, false.
                        selectedEntities.add(new SelectedEntity(kindsEntity.getName(), i == 0, kindsEntity.getId()));
                    }
                    automateSelectedGridView.setEntities(selectedEntities, false);
                }

                @Override
                public void doFailed(String errorStr) {

                }

                @Override
                public void noNetWork() {

                }
            });
        }

        /**
         * Joins the grid's selected names with commas and cuts the last character to drop the
         * trailing comma: ["a","b"] builds "a,b," and substring(0, 4) gives "a,b". A null or empty
         * selection only clears the shown text.
         */
        private IAutomateSelectedText mAutomateKindsSelected = new IAutomateSelectedText() {
            @Override
            public void doSelected(ArrayList<String> selectedEntities) {
                if (selectedEntities == null || selectedEntities.size() == 0) {
                    csSelectView.setText(null);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String str : selectedEntities) {
                        stringBuilder.append(str).append(",");
                    }
                    csCategory = stringBuilder.substring(0, stringBuilder.length() - 1);
                    csSelectView.setText(csCategory);
                }
            }
        };
    }

    /**
     * Question text and picture row; it hands its EditText and image views to adapter fields so
     * setImagePath and the publish button can reach them.
     */
    private class VHQuestionDetail extends RecyclerView.ViewHolder {

        public VHQuestionDetail(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content_et);
            mPicIV = itemView.findViewById(R.id.pic_iv);
            mDeleteIV = itemView.findViewById(R.id.delete_iv);
            mPicIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no image a tap asks the host to pick one; with an image it opens a
                    // preview of a one-item list at index 0.
                    if (TextUtils.isEmpty(mImagePath)) {
                        gotoSelectedImage();
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(mImagePath);
                        gotoImageShow(list, 0);
                    }
                }
            });
            mDeleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the path here mirrors the empty branch of setImagePath, so publish
                    // then sends a null image path.
                    mImagePath = null;
                    mPicIV.setImageResource(R.drawable.question_add);
                    v.setVisibility(View.GONE);
                }
            });
        }

        private void gotoImageShow(ArrayList<String> list, int pos) {
            new ShowImageView().show(mContext, list, pos);
        }

        private void gotoSelectedImage() {
            if (selectImg != null) {
                selectImg.setImagePath();
            }
        }
    }

    /**
     * Assigned in VHQuestionDetail; setImagePath dereferences them.
     */
    private ImageView mPicIV;//图片
    private ImageView mDeleteIV;

    /**
     * Static row with no views to bind.
     */
    private class VHSelectTitle extends RecyclerView.ViewHolder {

        public VHSelectTitle(View itemView) {
            super(itemView);
        }
    }

    /**
     * Question title row with a delete icon, title and score fields, index label and a unit label;
     * all values are filled in onBindViewHolder.
     */
    private class VHChooseTitle extends RecyclerView.ViewHolder {

        private ImageView deleteIV;
        private EditText titleET;
        private TextView fenTV;
        private EditText scoreET;
        private TextView titleIndex;

        public VHChooseTitle(View itemView) {
            super(itemView);
            deleteIV = itemView.findViewById(R.id.delete_iv);
            titleET = itemView.findViewById(R.id.title_et);
            scoreET = itemView.findViewById(R.id.score_et);
            titleIndex = itemView.findViewById(R.id.title_index_tv);
            fenTV = itemView.findViewById(R.id.fen_tv);
        }
    }

    private class VHAddNewItem extends RecyclerView.ViewHolder {

        public VHAddNewItem(View itemView) {
            super(itemView);
        }
    }

    /**
     * Answer option row; chooseWatcher remembers the watcher from the last bind so the next bind
     * can detach it before setting new text.
     */
    private class VHChooseItem extends RecyclerView.ViewHolder {
        private ImageView deleteIV, checkedIV;
        private EditText chooseET;
        private TextWatcher chooseWatcher;

        public VHChooseItem(View itemView) {
            super(itemView);
            deleteIV = itemView.findViewById(R.id.delete_iv);
            checkedIV = itemView.findViewById(R.id.checked_iv);
            chooseET = itemView.findViewById(R.id.answer_et);
        }
    }

    private class VHAddChoose extends RecyclerView.ViewHolder {

        public VHAddChoose(View itemView) {
            super(itemView);
        }
    }

    /**
     * Final row holding the start and end pickers, the pass field and the publish button.
     */
    private class VHTime extends RecyclerView.ViewHolder {

        private TextView startTV;
        private TextView endTV;
        private EditText passET;

        private SelectedDateBean startSelectedDateBean;
        private SelectedDateBean endSelectedDateBean;

        public VHTime(View itemView) {
            super(itemView);
            startTV = itemView.findViewById(R.id.start_time_tv);
            endTV = itemView.findViewById(R.id.end_time_tv);
            passET = itemView.findViewById(R.id.pass_et);

            // Each picker keeps its own SelectedDateBean seeded with the current time and handed
            // to PickerManager each time its dialog opens.
            startSelectedDateBean = new SelectedDateBean(new Date());
            startTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDate(startSelectedDateBean, startTV, true);
                }
            });
            endSelectedDateBean = new SelectedDateBean(new Date());
            endTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDate(endSelectedDateBean, endTV, false);
                }
            });

            // Publishing proceeds only when UserBean.gotoLogin returns true and a DoSend listener
            // exists.
            itemView.findViewById(R.id.publish_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserBean.gotoLogin(mContext)) {
                        return;
                    }
                    if (sendClickListener != null) {
                        String awardValue = null;
                        // prizeTitleTV starts selected in VHPrize, so an award amount is required
                        // unless the user toggles the prize off; with the toggle off awardValue
                        // stays null.
                        if (prizeTitleTV.isSelected()) {
                            if (awardET.getText() != null && !TextUtils.isEmpty(awardET.getText().toString())) {
                                awardValue = awardET.getText().toString();
                            } else {
                                // An empty award shows a toast prompt and aborts without calling
                                // doSend.
                                TosatUtils.show(mContext, "请输入悬赏金额");
                                return;
                            }
                        }
                        // Text fields become strings or null, the dates are whatever the pickers
                        // last set, and the entity list is passed as the live shared list.
                        sendClickListener.doSend(mpType, csCategory, mImagePath,
                                content.getText() == null ? null : content.getText().toString(),
                                feedBack.getText() == null ? null : feedBack.getText().toString(),
                                startDate, endDate, passET.getText() == null ? null : passET.getText().toString(), awardValue,
                                publishInfoEntityList);
                    }
                }
            });
        }

        /**
         * Track the dialog and picker currently open; showDate replaces both on every call.
         */
        private DialogUtils mDialog;
        private PickerManager manager;

        /**
         * Nulling mDialog after dismissal makes a second close tap a no-op.
         */
        private View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismissDailog();
                    mDialog = null;
                }
            }
        };

        /**
         * Confirm tells the picker to apply the wheel values via changeDate, then closes the
         * dialog the same way close does.
         */
        private View.OnClickListener selectedDate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manager != null) {
                    manager.changeDate();
                }
                if (mDialog != null) {
                    mDialog.dismissDailog();
                    mDialog = null;
                }
            }
        };

        /**
         * Opens the date dialog, binds background and cancel to close and confirm to selectedDate,
         * and builds a PickerManager over five wheels (year, month, day, hour, minute) with the
         * chosen bean. isStart decides whether the result lands in startDate or endDate.
         */
        private void showDate(SelectedDateBean selectedDateBean, TextView showTextView, boolean isStart) {
            mDialog = new DialogUtils();
            mDialog.showDailog(mContext, R.layout.question_paipan_select_date, new DialogUtils.DailogInit() {
                @Override
                public void init(View view) {
                    view.findViewById(R.id.common_paipan_select_date_bg).setOnClickListener(close);
                    Button cancle = view.findViewById(R.id.common_paipan_select_date_cancle);
                    cancle.setOnClickListener(close);
                    Button sure = view.findViewById(R.id.common_paipan_select_date_sure);
                    sure.setOnClickListener(selectedDate);

                    WheelView common_paipan_select_date_year = view.findViewById(R.id.common_paipan_select_date_year);
                    WheelView common_paipan_select_date_mouth = view.findViewById(R.id.common_paipan_select_date_mouth);
                    WheelView common_paipan_select_date_day = view.findViewById(R.id.common_paipan_select_date_day);
                    WheelView common_paipan_select_date_hour = view.findViewById(R.id.common_paipan_select_date_hour);
                    WheelView common_paipan_select_date_minute = view.findViewById(R.id.common_paipan_select_date_minute);

                    manager = new PickerManager(mContext, selectedDateBean, common_paipan_select_date_year,
                            common_paipan_select_date_mouth, common_paipan_select_date_day,
                            common_paipan_select_date_hour, common_paipan_select_date_minute, new SelectedCallback() {
                        @Override
                        public void selectedFinish(String date) {
                            // The callback receives text in the form parsed below and shows it
                            // unchanged.
                            showTextView.setText(date);
                            // In the pattern yyyy年MM月dd日HH时mm分 the year takes indices 0–3, month
                            // 5–6, day 8–9, hour 11–12 and minute 14–15, each followed by a
                            // one-character marker, so substring(14, 16) is the two minute digits;
                            // a string shorter than 16 characters would throw
                            // StringIndexOutOfBoundsException.
                            selectedDateBean.setMinute(date.substring(14, 16));
                            // Parsed with the same pattern the text was built in, and the parsed
                            // Date is kept both in the bean and in the adapter field publish
                            // reads.
                            Date selected = DateUtil.formatStringDateToDate(date, "yyyy年MM月dd日HH时mm分");
                            selectedDateBean.setGlDate(selected);
                            if (isStart) {
                                startDate = selected;
                            } else {
                                endDate = selected;
                            }
                        }
                    });

                    // Called after all wheels and the callback are passed in, as the last step of
                    // dialog setup.
                    manager.init();
                }
            }, true);
        }
    }

    /**
     * Reward row; it publishes its toggle and amount field to adapter fields that the publish
     * button checks.
     */
    private class VHPrize extends RecyclerView.ViewHolder {

        private TextView chargeTV;
        private Group groupView;

        public VHPrize(View itemView) {
            super(itemView);
            chargeTV = itemView.findViewById(R.id.charge_tv);
            prizeTitleTV = itemView.findViewById(R.id.title_view);
            groupView = itemView.findViewById(R.id.group_view);

            // Starts selected, which is why publish requires an amount by default; each tap flips
            // the state and shows or hides the amount group to match.
            prizeTitleTV.setSelected(true);
            prizeTitleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    groupView.setVisibility(v.isSelected() ? View.VISIBLE : View.GONE);
                }
            });

            chargeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a local user the tap fires a VIEW intent for an app login deep link,
                    // swallowing any exception such as no handling activity; with a user it opens
                    // CashActivity.
                    UserBean userBean = UserBean.getLocalUser(mContext);
                    if (userBean == null) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mine://app:8888/login"));
                            mContext.startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else {
                        CashActivity.startActivity(mContext);
                    }
                }
            });
            awardET = itemView.findViewById(R.id.award_et);
            // The balance watcher is attached only when a user exists at holder creation, because
            // checkCash builds its request from that user's id.
            if (UserBean.getLocalUser(mContext) != null) {
                awardET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                        // Every edit schedules a check 1.5 s later; when a run finds mloading set
                        // it is dropped, so at most one request is in flight. Typing two digits
                        // quickly queues two runs: the first sends the Editable's current text,
                        // the second returns while the first is still loading.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mloading) {
                                    return;
                                }
                                mloading = true;
                                checkCash(s);
                            }
                        }, 1500);
                    }
                });
            }
        }
    }

    /**
     * Gate shared by the award watcher and checkCash; set before a request and cleared by its
     * callbacks.
     */
    private boolean mloading;

    /**
     * Sends the user id and the amount text as query parameters; a reply with flag 0 shows the
     * server's desc message and opens CashActivity. Other flags only release the gate.
     */
    private void checkCash(final Editable s) {
        CommonHttpUtils.post("tour_manager/user/account/check.json" + "?userId=" + UserBean.getLocalUser(mContext).getId()
                + "&checkYb=" + s, null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void doSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int flag = jsonObject.getIntValue("flag");
                if (flag == 0) {
                    String desc = jsonObject.getString("desc");
                    Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
                    CashActivity.startActivity(mContext);
                }
                // On success the gate is released a further 1.5 s later, so runs queued during the
                // request are still dropped; failure and no-network release it at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mloading = false;
                    }
                }, 1500);
            }

            @Override
            public void doFailed(String errorStr) {
                mloading = false;
            }

            @Override
            public void noNetWork() {
                mloading = false;
            }
        });
    }

    /**
     * Feedback text row; its EditText becomes the adapter's feedBack field, read by publish.
     */
    private class VHAnswer extends RecyclerView.ViewHolder {

        public VHAnswer(View itemView) {
            super(itemView);
            feedBack = itemView.findViewById(R.id.feedback_et);
        }
    }

    /**
     * Flags are tested in a fixed order, so an entity with more than one flag set takes the first
     * match.
     */
    @Override
    public int getItemViewType(int position) {
        PublishInfoEntity publishInfoEntity = publishInfoEntityList.get(position);
        if (publishInfoEntity.isTypeInfo()) {
            return type_type;
        } else if (publishInfoEntity.isTitleDetailInfo()) {
            return type_question_detail;
        } else if (publishInfoEntity.isSelectTitleInfo()) {
            return type_select_title;
        } else if (publishInfoEntity.isChooseTitle()) {
            return type_choose_title;
        } else if (publishInfoEntity.isAddChooseInfo()) {
            return type_add_choose;
        } else if (publishInfoEntity.isChooseItem()) {
            return type_choose_item;
        } else if (publishInfoEntity.isAddNewItem()) {
            return type_add_new;
        } else if (publishInfoEntity.isPrize()) {
            return type_prize;
        } else if (publishInfoEntity.isAnswer()) {
            return type_answer;
        } else {
            return type_time;
        }
    }

    /**
     * Only add-choose, add-new, choose-item and choose-title rows are bound; the other rows keep
     * their state in their own views.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHAddChoose) {
            // The click listener captures the bind-time position; AddChoose inserts the new option
            // at that index, just above this add row.
            holder.itemView.setOnClickListener(new AddChoose(position));
        } else if (holder instanceof VHAddNewItem) {
            holder.itemView.setOnClickListener(new AddNewItem(position));
        } else if (holder instanceof VHChooseItem) {
            final PublishInfoEntity publishInfoEntity = publishInfoEntityList.get(position);
            VHChooseItem vhChooseItem = (VHChooseItem) holder;
            ImageView checkIV = vhChooseItem.checkedIV;
            checkIV.setSelected(publishInfoEntity.isSelected());
            vhChooseItem.deleteIV.setOnClickListener(new RemoveChoose(publishInfoEntity));
            checkIV.setOnClickListener(new CheckListener(publishInfoEntity));
            final EditText chooseET = vhChooseItem.chooseET;
            // Detaching the previous watcher before setText keeps the text written for this entity
            // from flowing into the entity the recycled holder last showed.
            chooseET.removeTextChangedListener(vhChooseItem.chooseWatcher);
            chooseET.setText(publishInfoEntity.getChooseStr());
            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The focus check limits writes to user typing while focused.
                    if (chooseET.hasFocus()) {
                        publishInfoEntity.setChooseStr(s.toString());
                    }
                }
            };
            vhChooseItem.chooseWatcher = textWatcher;
            // The watcher is attached only while the field has focus and removed on blur, so
            // programmatic setText on other rows never reaches it.
            chooseET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        chooseET.addTextChangedListener(textWatcher);
                    } else {
                        chooseET.removeTextChangedListener(textWatcher);
                    }
                }
            });
            // A holder rebound while still focused would otherwise miss its watcher until focus
            // changed.
            if (chooseET.hasFocus()) {
                chooseET.addTextChangedListener(textWatcher);
            }
        } else if (holder instanceof VHChooseTitle) {
            final PublishInfoEntity publishInfoEntity = publishInfoEntityList.get(position);
            final VHChooseTitle chooseTitle = (VHChooseTitle) holder;
            final EditText scoreET = chooseTitle.scoreET;
            // Score, title and index are copied from the entity; the unit label shows only when
            // the score is non-empty.
            scoreET.setText(publishInfoEntity.getScore());
            final EditText titleET = chooseTitle.titleET;
            titleET.setText(publishInfoEntity.getTitle());
            chooseTitle.titleIndex.setText(publishInfoEntity.getTitleIndex());
            chooseTitle.deleteIV.setOnClickListener(new RemoveTitle(publishInfoEntity, position));
            final TextView fenTV = chooseTitle.fenTV;
            fenTV.setVisibility(TextUtils.isEmpty(publishInfoEntity.getScore()) ? View.GONE : View.VISIBLE);
            final TextWatcher scoreWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (scoreET.hasFocus()) {
                        publishInfoEntity.setScore(s.toString());
                    }
                    // The unit label follows the text even when the entity is not updated, keeping
                    // it in step with what is shown.
                    if (TextUtils.isEmpty(s)) {
                        fenTV.setVisibility(View.GONE);
                    } else {
                        fenTV.setVisibility(View.VISIBLE);
                    }
                }
            };
            // Unlike the option row these watchers are not kept on the holder; they are attached
            // on focus and removed on blur.
            scoreET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        scoreET.addTextChangedListener(scoreWatcher);
                    } else {
                        scoreET.removeTextChangedListener(scoreWatcher);
                    }
                }
            });
            final TextWatcher titleWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (titleET.hasFocus()) {
                        publishInfoEntity.setTitle(s.toString());
                    }
                }
            };
            titleET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        titleET.addTextChangedListener(titleWatcher);
                    } else {
                        titleET.removeTextChangedListener(titleWatcher);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return publishInfoEntityList == null ? 0 : publishInfoEntityList.size();
    }

    /**
     * position is the add-choose row's index, so the entity just above it is either the title (no
     * options yet) or the last option, whose parent is the title. The new option joins the title's
     * child list, gets that title as parent, and is inserted at position, pushing the add row
     * down. Example: title at 3 and add row at 4 gives title 3, option 4, add row 5.
     */
    private void addItem(PublishInfoEntity publishInfoEntity, int position) {
        PublishInfoEntity parentEntity = publishInfoEntityList.get(position - 1);
        if (parentEntity.isChooseTitle()) {
            List<PublishInfoEntity> childs = parentEntity.getChooseEntitys();
            if (childs == null) {
                childs = new ArrayList<>();
                parentEntity.setChooseEntitys(childs);
            }
            childs.add(publishInfoEntity);
            publishInfoEntity.setParentEntity(parentEntity);
        } else {
            PublishInfoEntity realParentEntity = parentEntity.getParentEntity();
            List<PublishInfoEntity> childs = realParentEntity.getChooseEntitys();
            if (childs == null) {
                childs = new ArrayList<>();
                realParentEntity.setChooseEntitys(childs);
            }
            childs.add(publishInfoEntity);
            publishInfoEntity.setParentEntity(realParentEntity);
        }
        publishInfoEntityList.add(position, publishInfoEntity);
        notifyDataSetChanged();
    }

    /**
     * Unlinks the option from its parent's child list and from the flat list; any exception, such
     * as a null parent, ends the method before the flat list is changed.
     */
    private void removeItem(PublishInfoEntity publishInfoEntity) {
        try {
            PublishInfoEntity parentEntity = publishInfoEntity.getParentEntity();
            List<PublishInfoEntity> childs = parentEntity.getChooseEntitys();
            childs.remove(publishInfoEntity);
            publishInfoEntityList.remove(publishInfoEntity);
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * After the title is removed, the entries that followed it shift down to position, so the loop
     * keeps removing there until it removes one that is not a choice item, which is the title's
     * add-choose row. Example: title 3, options 4 and 5, add row 6 loses all four. Titles are then
     * renumbered from 1.
     */
    private void removeTitle(PublishInfoEntity publishInfoEntity, int position) {
        publishInfoEntityList.remove(publishInfoEntity);
        do {
            PublishInfoEntity item = publishInfoEntityList.get(position);
            publishInfoEntityList.remove(item);
            if (!item.isChooseItem()) {
                break;
            }
        } while (true);
        // Renumbering walks the whole list so every title after the removed one shifts down by
        // one.
        int count = 1;
        for (PublishInfoEntity entity : publishInfoEntityList) {
            if (entity.isChooseTitle()) {
                entity.setTitleIndex("" + count);
                count++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts the block at position and renumbers every title from 1 in list order, so the new
     * title gets the index matching its place.
     */
    private void addItems(List<PublishInfoEntity> publishInfoEntities, int position) {
        publishInfoEntityList.addAll(position, publishInfoEntities);
        int count = 1;
        for (PublishInfoEntity entity : publishInfoEntityList) {
            if (entity.isChooseTitle()) {
                entity.setTitleIndex("" + count);
                count++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds an empty title followed by its add-choose row at the add-new row's bind-time position,
     * placing the pair just above the add-new row.
     */
    private class AddNewItem implements View.OnClickListener {

        private int position;

        public AddNewItem(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            List<PublishInfoEntity> publishInfoEntities = new ArrayList<>();
            PublishInfoEntity newChooseTitle = new PublishInfoEntity();
            newChooseTitle.setChooseTitle(true);
            publishInfoEntities.add(newChooseTitle);
            PublishInfoEntity newChooseItem = new PublishInfoEntity();
            newChooseItem.setAddChooseInfo(true);
            publishInfoEntities.add(newChooseItem);
            addItems(publishInfoEntities, position);
        }
    }

    /**
     * Creates an empty option and hands it to addItem, which finds its parent title from the row
     * above.
     */
    private class AddChoose implements View.OnClickListener {

        private int position;

        public AddChoose(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PublishInfoEntity publishInfoEntity = new PublishInfoEntity();
            publishInfoEntity.setChooseItem(true);
            addItem(publishInfoEntity, position);
        }
    }

    /**
     * Removes the option captured at bind time, identified by object rather than by index.
     */
    private class RemoveChoose implements View.OnClickListener {

        private PublishInfoEntity publishInfoEntity;

        public RemoveChoose(PublishInfoEntity publishInfoEntity) {
            this.publishInfoEntity = publishInfoEntity;
        }

        @Override
        public void onClick(View v) {
            removeItem(publishInfoEntity);
        }
    }

    /**
     * Passes the title and its bind-time index to removeTitle, which deletes from that index
     * onward.
     */
    private class RemoveTitle implements View.OnClickListener {

        private PublishInfoEntity publishInfoEntity;
        private int position;

        public RemoveTitle(PublishInfoEntity publishInfoEntity, int position) {
            this.publishInfoEntity = publishInfoEntity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            removeTitle(publishInfoEntity, position);
        }
    }

    /**
     * Flips the check icon and copies the new state into the entity, so the selection survives
     * rebinding through checkedIV.setSelected in onBindViewHolder.
     */
    private class CheckListener implements View.OnClickListener {

        private PublishInfoEntity publishInfoEntity;

        public CheckListener(PublishInfoEntity publishInfoEntity) {
            this.publishInfoEntity = publishInfoEntity;
        }

        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());
            publishInfoEntity.setSelected(v.isSelected());
        }
    }

    /**
     * Filled by the VHType pickers and sent as the category and type on publish; null until a
     * choice is made.
     */
    private String csCategory, mpType;
}
