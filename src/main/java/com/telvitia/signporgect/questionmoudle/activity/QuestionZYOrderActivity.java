/*
 * Shows the ranked entries for one question. It reads the question id from the launching intent,
 * posts it to the server, and turns the parsed reply into a mixed list for QuestionZYOrderAdapter.
 * On a successful reply the list starts with a header bean. When any ranked entries came back, a
 * share bean follows, then one item per entry in the order the server sent them. The activity also
 * handles the adapter's item clicks and opens the detail screen for the tapped entry, reusing the
 * question id that onCreate kept in a field.
 */
package com.telvitia.signporgect.questionmoudle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.questionmoudle.R;
import com.telvitia.signporgect.questionmoudle.adapter.QuestionZYOrderAdapter;
import com.telvitia.signporgect.questionmoudle.bean.ZYOrderInfo;
import com.telvitia.signporgect.questionmoudle.bean.ZYOrderItem;
import com.telvitia.signporgect.questionmoudle.bean.ZYOrderTopBean;
import com.telvitia.signporgect.questionmoudle.bean.ZYShareBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionZYOrderActivity extends AppCompatActivity implements QuestionZYOrderAdapter.ItemClickListener {

    private RecyclerView mRV;
    private QuestionZYOrderAdapter mAdapter;

    /**
     * Read from the "questionid" extra in onCreate, or 0 when the extra is absent; it is sent in
     * the request query and passed on to the detail screen.
     */
    private long mQuestionId;

    /**
     * Static launcher; the extra key written here must match the one onCreate reads back, or the
     * id falls back to 0.
     */
    public static void startActivity(Context context, long questionId) {
        Intent intent = new Intent(context, QuestionZYOrderActivity.class);
        intent.putExtra("questionid", questionId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_zy_order_activity);
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRV = findViewById(R.id.recyclerview);
        mAdapter = new QuestionZYOrderAdapter(this, this);
        mRV.setAdapter(mAdapter);
        mQuestionId = getIntent().getLongExtra("questionid", 0);
        // The question id travels only in the query string; the request body is null.
        CommonHttpUtils.post("tour_manager/martial/skill/zy/pm.json?qId=" + mQuestionId, null, new CommonHttpUtils.HttpCallBack() {
            @Override
            public void noNetWork() {

            }

            @Override
            public void doSuccess(String data) {
                ZYOrderInfo zyOrderInfo = JSON.parseObject(data, ZYOrderInfo.class);

                // Beans of three different types share this list in display order: header first,
                // then the share block, then the ranked items.
                List<Object> datas = new ArrayList<>();
                ZYOrderTopBean topBean = new ZYOrderTopBean();
                topBean.setCategory(zyOrderInfo.getCategory());
                topBean.setTitle(zyOrderInfo.getTitle());
                topBean.setType(zyOrderInfo.getType());
                topBean.setMoneyAward(zyOrderInfo.getMoneyAward());
                datas.add(topBean);

                // A null or empty entry list leaves only the header, with no share block.
                List<ZYOrderInfo.MartialZy> martialZyList = zyOrderInfo.getMartialZyList();
                if (martialZyList != null) {
                    int dataSize = martialZyList.size();
                    if (dataSize > 0) {
                        ZYShareBean shareBean = new ZYShareBean();
                        shareBean.setAllScore(zyOrderInfo.getAllScore());
                        ZYOrderInfo.SkillZyShare skillZyShare = zyOrderInfo.getSkillZyShare();
                        if (skillZyShare != null) {
                            shareBean.setName(skillZyShare.getName());
                            shareBean.setPhoto(skillZyShare.getPhoto());
                            shareBean.setThinking(skillZyShare.getRemark());
                        }
                        // The server's skill count is what the share block shows as the total
                        // number of users.
                        shareBean.setAllUsersCount(zyOrderInfo.getSkillCount());
                        datas.add(shareBean);

                        // The first three positions get the word flag and a fixed label, and only
                        // position 0 is also marked top. From position 3 on, the last entry is
                        // marked bottom and labelled with the list size, and the others are marked
                        // numeric with their 1-based rank. With 5 entries, index 3 becomes numeric
                        // "4" and index 4 becomes bottom "5". With 3 or fewer entries, no item is
                        // marked bottom.
                        for (int i = 0; i < dataSize; i++) {
                            ZYOrderItem item = new ZYOrderItem();
                            ZYOrderInfo.MartialZy martialZy = martialZyList.get(i);
                            item.setMyScore(martialZy.getMyScore());
                            item.setName(martialZy.getName());
                            item.setLinkId(martialZy.getLinkId());
                            if (i < 3) {
                                item.setWord(true);
                                if (i == 0) {
                                    item.setTop(true);
                                    item.setFlag("状元");
                                } else if (i == 1) {
                                    item.setFlag("榜眼");
                                } else {
                                    item.setFlag("探花");
                                }

                            } else {
                                if (i == dataSize - 1) {
                                    item.setBottom(true);
                                    item.setFlag(String.valueOf(dataSize));
                                } else {
                                    item.setNum(true);
                                    item.setFlag(String.valueOf(i + 1));
                                }
                            }
                            datas.add(item);
                        }
                    }
                }

                // The whole list goes to the adapter in one call, only after every row has been
                // built.
                mAdapter.setData(datas);

            }

            @Override
            public void doFailed(String data) {

            }
        });
    }

    @Override
    public void itemClick(int linkId) {
        Intent intent = new Intent(this, QuestionDetailNewActivity.class);
        intent.putExtra("link_id", linkId);
        intent.putExtra("questionid", mQuestionId);
        startActivity(intent);
    }
}
