/*
 * Binds a list of skill-exchange posts into a RecyclerView, drawing either a post card or a single
 * placeholder row. When the list is empty, getItemCount inserts a placeholder entity with a
 * sentinel id. getItemViewType maps that id to view type 0, and onCreateViewHolder and
 * onBindViewHolder treat type 0 as the empty row, whose visibility follows mShowEmpty. Each post
 * card copies entity fields into ChangeSkillViewHolder and stores the adapter position as a view
 * tag, so click listeners created once per holder can find the current entity again. The
 * expand/collapse state of the two long texts is kept on the entity, so it survives rebinding, and
 * tapping a card's bottom toolbar opens the details screen and saves the entity through the DAO.
 */
package com.telvitia.signporgect.forummoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.utils.AutomateSelectedGridView;
import com.telvitia.signporgect.commonlib.utils.DateUtil;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.view.EmptyViewHolder;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.activity.ChangeSkillDetailsActivity;
import com.telvitia.signporgect.forummoudle.bean.ChangeSkillEntity;
import com.telvitia.signporgect.forummoudle.utils.GotoPersonCenter;
import com.telvitia.signporgect.forummoudle.utils.VipUtils;
import com.telvitia.signporgect.utils.DbUtils;

import java.util.List;

/**
 * The adapter itself is the click listener for every card's bottom toolbar; see onClick at the end
 * of the class.
 */
public class ChangeSkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context        mContext;
    private List<ChangeSkillEntity> mList;
    private boolean mCanGotoCenter = false;
    /**
     * Starts false, so the placeholder row stays hidden until setmShowEmpty(true) is called; it is
     * read only when the placeholder row is bound.
     */
    private boolean mShowEmpty = false;
    /**
     * canGotoCenter decides whether tapping an avatar opens that user's page, and it is passed on
     * to the details screen.
     */
    public ChangeSkillAdapter(Context context, List<ChangeSkillEntity> list,boolean canGotoCenter) {
        mContext = context;
        mList = list;
        this.mCanGotoCenter = canGotoCenter;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // getItemViewType returns only 0 or 1, so type 0 is always the placeholder layout and
        // everything else a post card.
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.common_layout_recyclerview_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.forum_changeskill_layout_item, parent, false);
            holder = new ChangeSkillViewHolder(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The placeholder row binds nothing except the visibility of its layout, then returns
        // before any entity field is read.
        if (viewType == 0) {
            if(mShowEmpty)
                ((EmptyViewHolder) holder).layout.setVisibility(View.VISIBLE);
            else
                ((EmptyViewHolder) holder).layout.setVisibility(View.GONE);
            return;
        }
        final ChangeSkillEntity entity = mList.get(position);

        String headerUrl = entity.getHeader();
        ChangeSkillViewHolder viewHolder = (ChangeSkillViewHolder) holder;
        ImageView headerImageview = viewHolder.header;
        // Without an avatar URL the bundled default user icon goes through the same round-image
        // loader, so every card gets a rounded avatar.
        if(!TextUtils.isEmpty(entity.getHeader())){
            ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, headerUrl, headerImageview);
        }else{
            ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, headerImageview);
        }
        // Holders are recycled, so the listener is cleared explicitly when going to the user page
        // is off; otherwise a card could keep the listener bound for an earlier row.
        if(mCanGotoCenter)
            headerImageview.setOnClickListener(new GotoPersonCenter(mContext, String.valueOf(entity.getUid()), "com.telvitia.signporgect.forummoudle.fragment.ChangeSkillFragment"));
        else
            headerImageview.setOnClickListener(null);

        String showname = entity.getXm();
        if(!TextUtils.isEmpty(showname)){
            viewHolder.name.setText(showname);
        }else{
            viewHolder.name.setText("");
        }
        VipUtils.getVipLevel(entity.getPoint(),viewHolder.vip);
        int topicount = entity.getZyCount();
        // A count of zero hides the badge; any other value, negative included, shows it and lets
        // VipUtils choose its image.
        if(topicount ==0){
            viewHolder.top.setVisibility(View.GONE);
        }else{
            viewHolder.top.setVisibility(View.VISIBLE);
            VipUtils.getTopLevel(topicount,viewHolder.top);
        }
        if(entity.isSfbz()){
            viewHolder.ower.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ower.setVisibility(View.GONE);
        }
        viewHolder.dzcount.setText(String.valueOf(entity.getDzs()));
        viewHolder.count.setText(String.valueOf(entity.getPls()));
        String jh = entity.getFbjh();
        final TextView jhTv = viewHolder.jh;
        // The position tag is read back by the click listener set up in ChangeSkillViewHolder to
        // find this entity in mList.
        jhTv.setTag(position);
        // A text longer than 70 characters starts truncated while isShowMore is true. The first 70
        // characters are followed by "..." (3 characters) and the two-character label, 75
        // characters in all, and the span from 70 to 75 colours only that tail red. For example, a
        // 100-character text shows characters 0 to 69 plus the red tail, and tapping it toggles to
        // the full text.
        if (jh.length() > 70) {
            if (entity.isShowMore()) {
                String jhall = jh.substring(0, 70) + "..." + "全部";
                SpannableString styledText = new SpannableString(jhall);
                styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 70, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jhTv.setText(styledText);
                jhTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                jhTv.setText(jh);
            }
        } else {
            jhTv.setText(jh);
        }

        String jn = entity.getFbjn();
        final TextView jnTv = viewHolder.jn;
        jnTv.setTag(position);
        // Same truncation for the second text, driven by isShowMore1 so the two texts expand and
        // collapse independently.
        if (jn.length() > 70) {
            if (entity.isShowMore1()) {
                String jnall = jn.substring(0, 70) + "..." + "全部";
                SpannableString styledText = new SpannableString(jnall);
                styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 70, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jnTv.setText(styledText);
                jnTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                jnTv.setText(jn);
            }
        } else {
            jnTv.setText(jn);
        }
        // A missing image URL hides the view; otherwise tapping opens the image viewer on a
        // one-element array at index 0.
        final String jnImageUrl = entity.getJntp();
        ImageView jnimagev = viewHolder.jnimage;
        if(TextUtils.isEmpty(jnImageUrl)){
            jnimagev.setVisibility(View.GONE);
        }else{
            jnimagev.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, jnImageUrl, jnimagev);
            jnimagev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShowImageView().show(mContext, new String[]{jnImageUrl}, 0);
                }
            });
        }
        String skills = entity.getJn();
        // With skills present, the grid is filled from the raw string and laid out in 4 columns.
        if(TextUtils.isEmpty(skills)){
            viewHolder.skillview.setVisibility(View.GONE);
        }else{
            viewHolder.skillview.setVisibility(View.VISIBLE);
            viewHolder.skillview.setEntities(skills);
            viewHolder.skillview.setNumColumns(4);
        }
        String createtime = entity.getCreatetime();
        // The stored time is parsed with the full year-to-second pattern and shown as month, day,
        // hour and minute only; an empty value blanks the field.
        if(TextUtils.isEmpty(createtime)){
            viewHolder.posttime.setText("");
        }else{
            viewHolder.posttime.setText(DateUtil.format(createtime,"yyyy-MM-dd HH:mm:ss","MM-dd HH:mm"));
        }

        viewHolder.itemView.setTag(position);

        // Hidden first, so a recycled holder never keeps the success badge from an earlier row;
        // only state 2 shows it again.
        viewHolder.changesuccess.setVisibility(View.GONE);
        // States 0 to 4 and -1 each map to their own string resource, with "..." appended only for
        // state 0; any other value blanks the status text.
        int state = entity.getState();
        if(state == 0){
            viewHolder.status.setText(mContext.getResources().getString(R.string.forum_skill_unchange) + "...");
        }else if(1 == state){
            viewHolder.status.setText(mContext.getResources().getString(R.string.forum_skill_changing));
        }else if(2 == state){
            viewHolder.status.setText(mContext.getResources().getString(R.string.forum_skill_changed));
            viewHolder.changesuccess.setVisibility(View.VISIBLE);
        }else if(3 == state){
            viewHolder.status.setText(mContext.getResources().getString(R.string.forum_skill_changeing));
        }else if(4 == state){
            viewHolder.status.setText(mContext.getResources().getString(R.string.forum_skill_changedforsure));
        }else if(-1 == state){
            viewHolder.status.setText(mContext.getResources().getString(R.string.forum_skill_changedfaile));
        }else{
            viewHolder.status.setText("");
        }
        String jhtp = entity.getJhtp();
        if(!TextUtils.isEmpty(jhtp)){
            final ImageView jhimgv1 = viewHolder.jhimage1;
            final ImageView jhimgv2 = viewHolder.jhimage2;
            final ImageView jhimgv3 = viewHolder.jhimage3;
            // The image field is a comma-separated list. One piece shows one slot, two pieces show
            // two slots and three or more show all three slots.
            final String[] showimages = jhtp.split(",");
            if (showimages.length == 1) {
                jhimgv1.setVisibility(View.VISIBLE);
                jhimgv2.setVisibility(View.GONE);
                jhimgv3.setVisibility(View.GONE);
            } else if (showimages.length == 2) {
                jhimgv1.setVisibility(View.VISIBLE);
                jhimgv2.setVisibility(View.VISIBLE);
                jhimgv3.setVisibility(View.GONE);
            } else if (showimages.length > 2) {
                jhimgv1.setVisibility(View.VISIBLE);
                jhimgv2.setVisibility(View.VISIBLE);
                jhimgv3.setVisibility(View.VISIBLE);
            }
            // Empty pieces are skipped. Pieces past index 2 get no slot but stay in showimages, so
            // the viewer opened from any slot can page through every image, starting at that
            // slot's index.
            for (int j = 0; j < showimages.length; j++) {
                final String s = showimages[j];
                if (!TextUtils.isEmpty(s))
                    switch (j) {
                        case 0:
                            ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, s, jhimgv1);
                            jhimgv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new ShowImageView().show(mContext, showimages, 0);
                                }
                            });
                            break;
                        case 1:
                            ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, s, jhimgv2);
                            jhimgv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new ShowImageView().show(mContext, showimages, 1);
                                }
                            });
                            break;
                        case 2:
                            ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, s, jhimgv3);
                            jhimgv3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new ShowImageView().show(mContext, showimages, 2);
                                }
                            });
                            break;
                    }

            }
        }else{
            // 处理图片显和隐藏
            viewHolder.jhimage1.setVisibility(View.GONE);
            viewHolder.jhimage2.setVisibility(View.GONE);
            viewHolder.jhimage3.setVisibility(View.GONE);
        }

        // Tapping the bottom toolbar goes to the adapter's onClick, which reads this position tag
        // to pick the entity.
        LinearLayout bordlayout = viewHolder.bommlayout;
        bordlayout.setTag(position);
        bordlayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // When empty, the list receives a placeholder entity whose id is Long.MIN_VALUE + 1, so
        // the count is at least 1. The placeholder is added to the same list the caller passed in.
        if(mList.size()==0){
            ChangeSkillEntity entity = new ChangeSkillEntity();
            entity.setId(-9223372036854775807L);
            mList.add(entity);
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the placeholder's sentinel id selects type 0; every real post is type 1.
        if(mList.get(position).getId() == -9223372036854775807L){
            return 0;
        }
        return 1;
    }

    /**
     * Listeners are attached once here and locate their entity through the position tag set during
     * each bind, so they follow whatever row the holder currently shows.
     */
    private class ChangeSkillViewHolder extends RecyclerView.ViewHolder {
        ImageView header;
        TextView  name;
        ImageView vip;
        ImageView top;
        ImageView ower;
        TextView  jh;
        TextView  jn;
        TextView  posttime;
        TextView  status;
        ImageView jhimage1;
        ImageView jhimage2;
        ImageView jhimage3;
        ImageView jnimage;
        TextView  count;
        TextView  dzcount;
        AutomateSelectedGridView skillview;
        ImageView changesuccess;
        LinearLayout bommlayout;
        public ChangeSkillViewHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.forum_changeskill_imageview);
            name = (TextView) itemView.findViewById(R.id.forum_changeskill_username);
            vip = (ImageView) itemView.findViewById(R.id.forum_changeskill_vip);
            top = (ImageView) itemView.findViewById(R.id.forum_changeskill_top);
            ower = (ImageView) itemView.findViewById(R.id.forum_changeskill_ower);
            jh = (TextView) itemView.findViewById(R.id.forum_changeskill_jh);
            jn = (TextView) itemView.findViewById(R.id.forum_changeskill_jn);
            posttime = (TextView) itemView.findViewById(R.id.forum_changeskill_time);
            status = (TextView) itemView.findViewById(R.id.forum_changeskill_status);
            jhimage1 = (ImageView) itemView.findViewById(R.id.forum_changeskill_jh_image1);
            jhimage2 = (ImageView) itemView.findViewById(R.id.forum_changeskill_jh_image2);
            jhimage3 = (ImageView) itemView.findViewById(R.id.forum_changeskill_jh_image3);
            jnimage = (ImageView) itemView.findViewById(R.id.forum_changeskill_jn_image);
            count = (TextView) itemView.findViewById(R.id.forum_changeskill_comment_count);
            dzcount = (TextView)itemView.findViewById(R.id.forum_skillchange_assist_text);
            skillview = (AutomateSelectedGridView)itemView.findViewById(R.id.forum_changeskill_skill);
            changesuccess = (ImageView)itemView.findViewById(R.id.forum_change_success_image);
            bommlayout = (LinearLayout)itemView.findViewById(R.id.forum_topic_boomtoolbar);

            jh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    ChangeSkillEntity entity = mList.get(position);
                    String jh = entity.getFbjh();
                    // A text shorter than 70 characters has nothing to toggle.
                    if (jh.length() < 70) {
                        return;
                    }
                    // Flips the flag kept on the entity and redraws at once; the flag makes a
                    // later rebind show the same state.
                    if (entity.isShowMore()) {
                        entity.setShowMore(false);
                        ((TextView) view).setText(jh);
                    } else {
                        entity.setShowMore(true);
                        String jhall = jh.substring(0, 70) + "..." + "全部";
                        SpannableString styledText = new SpannableString(jhall);
                        styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 70, 75, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) view).setText(styledText);
                    }
                }
            });
            jn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    ChangeSkillEntity entity = mList.get(position);
                    String jn = entity.getFbjn();
                    if (jn.length() < 70) {
                        return;
                    }
                    if (entity.isShowMore1()) {
                        entity.setShowMore1(false);
                        ((TextView) view).setText(jn);
                    } else {
                        entity.setShowMore1(true);
                        String jnall = jn.substring(0, 70) + "..." + "全部";
                        SpannableString styledText = new SpannableString(jnall);
                        styledText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 70, 75, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ((TextView) view).setText(styledText);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Continues only when UserBean.gotoLogin returns true.
        if(UserBean.gotoLogin(mContext)){
            int position = (int) view.getTag();
            ChangeSkillEntity entity = mList.get(position);
            Intent intent = new Intent(mContext,ChangeSkillDetailsActivity.class);
            // The details screen receives the post id and the same flag that controls whether
            // avatars open a user's page.
            intent.putExtra("detailsId",entity.getId());
            intent.putExtra("cangotocenter",mCanGotoCenter);
            mContext.startActivity(intent);
            // The entity is stored through insertOrReplace after the screen starts, so tapping the
            // same post again replaces the stored row instead of adding a duplicate.
            DbUtils.daoSession.getChangeSkillEntityDao().insertOrReplace(entity);
        }

    }
    public boolean ismShowEmpty() {
        return mShowEmpty;
    }

    public void setmShowEmpty(boolean mShowEmpty) {
        this.mShowEmpty = mShowEmpty;
    }
}
