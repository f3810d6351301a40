/*
 * Feeds a RecyclerView with forum topic rows from a mixed list: an EmptyBean becomes a placeholder
 * row, and each TopicBean becomes a card with avatar, badges, up to three preview images, foldable
 * text, counts and a reward label. Each row's views store its position as a tag, and the adapter's
 * own onClick reads that tag back to find the bean, so a row must be bound before its taps are
 * handled. The folding state lives on each TopicBean as showMore, which both binding and tap
 * handling read and flip. Tapping the bottom bar opens the detail screen and saves the bean
 * through the local DAO.
 */
package com.telvitia.signporgect.forummoudle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.bean.EmptyBean;
import com.telvitia.signporgect.commonlib.utils.CommonHttpUtils;
import com.telvitia.signporgect.commonlib.utils.DensityUtil;
import com.telvitia.signporgect.commonlib.utils.ImageLoaderUtil;
import com.telvitia.signporgect.commonlib.view.EmptyViewHolder;
import com.telvitia.signporgect.commonlib.view.ShowImageView;
import com.telvitia.signporgect.forummoudle.R;
import com.telvitia.signporgect.forummoudle.activity.TopicDetailsActivity;
import com.telvitia.signporgect.forummoudle.bean.ClassifyEntity;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.forummoudle.bean.TopicClassifyEntity;
import com.telvitia.signporgect.forummoudle.utils.GotoPersonCenter;
import com.telvitia.signporgect.forummoudle.utils.ITopicClassifySelected;
import com.telvitia.signporgect.forummoudle.utils.VipUtils;
import com.telvitia.signporgect.utils.DbUtils;

import java.util.List;

/**
 * Serves as the click listener for views in every row and, through onItemClick, as an item
 * listener for a classification list whose entries live in a TopicClassifyEntity at index 0 of the
 * data list.
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG = TopicAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Raw list shared with the caller; it may hold TopicBean, EmptyBean and, at index 0 for
     * onItemClick, a TopicClassifyEntity, and getItemCount may add to it.
     */
    private List mlist;
    /**
     * Created here and refreshed by onItemClick after the selection flags change.
     */
    private TopicClassifyAdapter adapter;
    private ITopicClassifySelected mSelected;
    /**
     * Decides whether the avatar opens the person center, and is also passed on to the detail
     * screen.
     */
    private boolean mCanGotoCenter = false;

    public TopicAdapter(Context context, List mlist, ITopicClassifySelected select, boolean canGotoCenter) {
        this.mContext = context;
        this.mlist = mlist;
        this.mSelected = select;
        adapter = new TopicClassifyAdapter(mContext);
        mAssistNormalColor = ContextCompat.getColor(mContext, R.color.common_text_black);
        mCanGotoCenter = canGotoCenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View emptyView;
        // 0 is the empty placeholder and 1 is a topic row. Any other value would return a null
        // holder.
        switch (viewType) {
            case 0:
                emptyView = LayoutInflater.from(mContext).inflate(R.layout.common_layout_recyclerview_empty, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.forum_topic_content_item, parent, false);
                holder = new TopicViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        TopicBean entity = null;
        // The element is fetched before the type check, so an out-of-range position throws here
        // for both row types.
        Object obj = mlist.get(pos);
        switch (getItemViewType(pos)) {
            case 0:
                break;
            case 1:
                entity = (TopicBean) obj;
                TopicViewHolder topicHolder = (TopicViewHolder) holder;
                // The position tag lets the shared click handlers map a tapped view back to its
                // bean in mlist.
                topicHolder.itemView.setTag(pos);
                ImageView icon = topicHolder.usericon;
                // Beans with no header URL fall back to the default user icon, so a recycled row
                // never keeps the previous avatar.
                if (!TextUtils.isEmpty(entity.getHeader()))
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, entity.getHeader(), icon);
                else
                    ImageLoaderUtil.getInstance().displayRoundImage(mContext, 0, R.mipmap.common_user_icon, icon);
                // The listener is set to null when disabled, so a reused holder does not keep a
                // previous row's target.
                if (mCanGotoCenter) {
                    icon.setOnClickListener(new GotoPersonCenter(mContext, entity.getUid(), "com.telvitia.signporgect.forummoudle.fragment.TopicFragment"));
                } else {
                    icon.setOnClickListener(null);
                }
                //set essence text show or not
                if (1 == entity.getIsjh()) {
                    topicHolder.jinghua.setVisibility(View.VISIBLE);
                } else {
                    topicHolder.jinghua.setVisibility(View.GONE);
                }
                topicHolder.username.setText(entity.getUsername());
                topicHolder.posttiem.setText(entity.getCreatetime());
                VipUtils.getVipLevel(entity.getPoint(), topicHolder.vip);
                // A zero count hides the badge; any other count shows it and passes the count to
                // VipUtils with the badge view.
                int topCount = entity.getZyCount();
                if (topCount == 0) {
                    topicHolder.top.setVisibility(View.GONE);
                } else {
                    topicHolder.top.setVisibility(View.VISIBLE);
                    VipUtils.getTopLevel(topCount, topicHolder.top);
                }
                //judge topic owner
                if (entity.isSfbz()) {
                    topicHolder.ower.setVisibility(View.VISIBLE);
                } else {
                    topicHolder.ower.setVisibility(View.GONE);
                }
                //set assist data
                topicHolder.assist.setTag(pos);
                // Colour filter and text colour are reset on every bind because holders are reused
                // and may carry a previous row's tint.
                topicHolder.imageAssist.clearColorFilter();
                topicHolder.assisttext.setTextColor(mAssistNormalColor);
                int dzCount = entity.getDzs();
                topicHolder.assisttext.setText(String.valueOf(dzCount));
                int pls = entity.getPls();
                topicHolder.answertext.setText(String.valueOf(pls));
                // The bottom bar and details area are tagged the same way; the bottom bar's tap
                // uses its tag to open the detail screen.
                topicHolder.bommbar.setTag(pos);
                topicHolder.details.setTag(pos);
                String imgS = entity.getImgs();
                if (!TextUtils.isEmpty(imgS)) {
                    topicHolder.layout.setVisibility(View.VISIBLE);
                    ImageView image1 = topicHolder.image1;
                    ImageView image2 = topicHolder.image2;
                    ImageView image3 = topicHolder.image3;
                    // The image field is a comma-separated URL list; String.split drops trailing
                    // empty entries, so "a,b," counts as two images.
                    final String[] showimages = imgS.split(",");
                    // One image fills the width at 200dp high; the other slots are INVISIBLE
                    // rather than GONE, so they still take up their space.
                    if (showimages.length == 1) {
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.INVISIBLE);
                        image3.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                DensityUtil.dip2px(mContext, 200));
                        image1.setLayoutParams(layoutParams);
                    } else if (showimages.length == 2) {
                        LinearLayout.LayoutParams layoutParams;
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.VISIBLE);
                        image3.setVisibility(View.INVISIBLE);
                        // Two images split the screen width, less 25dp of padding, into halves at
                        // a 4:3 ratio; on a 1080px screen at density 3, 25dp is 75px, so each cell
                        // is (1080-75)/2 = 502px wide and 502*3/4 = 376px high.
                        int cellWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 25)) / 2;
                        layoutParams = (LinearLayout.LayoutParams) image1.getLayoutParams();
                        layoutParams.width = cellWidth;
                        int height = cellWidth * 3 / 4;
                        layoutParams.height = height;
                        image1.setLayoutParams(layoutParams);

                        layoutParams = (LinearLayout.LayoutParams) image1.getLayoutParams();
                        layoutParams.width = cellWidth;
                        layoutParams.height = height;
                        // The second image gets a 5dp left margin to space it from the first.
                        layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
                        image2.setLayoutParams(layoutParams);
                    } else if (showimages.length > 2) {
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.VISIBLE);
                        image3.setVisibility(View.VISIBLE);
                        // Three or more images use square cells from the width less 30dp; the same
                        // 1080px, density-3 screen gives (1080-90)/3 = 330px squares.
                        int cellWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30)) / 3;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image1.getLayoutParams();
                        layoutParams.width = cellWidth;
                        layoutParams.height = cellWidth;
                        image1.setLayoutParams(layoutParams);

                        layoutParams = (LinearLayout.LayoutParams) image1.getLayoutParams();
                        layoutParams.width = cellWidth;
                        layoutParams.height = cellWidth;
                        layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
                        image2.setLayoutParams(layoutParams);
                        image3.setLayoutParams(layoutParams);
                    }

                    // Only indexes 0 to 2 have a slot, so URLs past the third are not shown in the
                    // row, yet each tap hands the whole array to ShowImageView with that slot's
                    // index, letting the viewer show every image. Empty URLs are skipped.
                    for (int i = 0; i < showimages.length; i++) {
                        String url = showimages[i];
                        if (!TextUtils.isEmpty(url)) {
                            switch (i) {
                                case 0:
                                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, url, image1);
                                    image1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowImageView showpic = new ShowImageView();
                                            showpic.show(mContext, showimages, 0);
                                        }
                                    });
                                    break;
                                case 1:
                                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, url, image2);
                                    image2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowImageView showpic = new ShowImageView();
                                            showpic.show(mContext, showimages, 1);
                                        }
                                    });
                                    break;
                                case 2:
                                    ImageLoaderUtil.getInstance().displayImage(mContext, com.telvitia.signporgect.commonlib.R.color.common_search_text, url, image3);
                                    image3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowImageView showpic = new ShowImageView();
                                            showpic.show(mContext, showimages, 2);
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                } else {
                    topicHolder.layout.setVisibility(View.GONE);
                }
                TextView content = topicHolder.content;
                // When content is empty the TextView is cleared and tagged with this row.
                if (!TextUtils.isEmpty(entity.getContent())) {
                    String digest = entity.getContent();
                    content.setTag(pos);
                    // long content is folded to 70 chars with an expand / collapse marker
                    if (digest.length() < 70) {
                        content.setText(digest);
                    } else {
                        // showMore true means the folded form: the first 70 chars plus the
                        // ellipsis and the two-char expand marker make 75 chars, so the red span
                        // from 70 to 75 covers exactly that suffix. Content of exactly 70 chars
                        // also takes this path.
                        if (entity.isShowMore()) {
                            digest = digest.substring(0, 70);
                            digest = digest + "..." + "全部";
                            SpannableString ss = new SpannableString(digest);
                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 70, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            content.setText(ss);
                            // LinkMovementMethod makes the TextView pass touches to any clickable
                            // spans in its text.
                            content.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            // The unfolded form keeps the full text; the last 5 chars are the
                            // ellipsis and the collapse marker, which is the range the span
                            // colours.
                            digest = digest + "..." + "收起";
                            SpannableString ss = new SpannableString(digest);
                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_while)), digest.length() - 5, digest.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            content.setText(ss);
                            content.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                } else {
                    content.setTag(pos);
                    content.setText("");
                }
                // Types 6 and 7 share one label; any value outside 1 to 7 sets no text.
                switch (entity.getType()) {
                    case 1:
                        topicHolder.classify.setText(R.string.common_qm);
                        break;
                    case 2:
                        topicHolder.classify.setText(R.string.common_ly);
                        break;
                    case 3:
                        topicHolder.classify.setText(R.string.common_bzi);
                        break;
                    case 4:
                        topicHolder.classify.setText(R.string.common_lr);
                        break;
                    case 5:
                        topicHolder.classify.setText(R.string.common_xk);
                        break;
                    case 6:
                    case 7:
                        topicHolder.classify.setText(R.string.common_zwds);
                        break;
                }
                TextView mountTV = topicHolder.mountTV;
                // A positive reward is shown in red and zero or less in the other colour; the text
                // is the amount followed by a fixed unit suffix.
                if (entity.getPostReward() > 0) {
                    mountTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
                } else {
                    mountTV.setTextColor(ContextCompat.getColor(mContext, R.color.common_grval));
                }
                mountTV.setText(entity.getPostReward() + "易币");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gets an EmptyBean appended, so the count is never 0 and the placeholder
        // row appears; this changes the caller's list.
        if (mlist.size() == 0) {
            mlist.add(new EmptyBean());
        }
        return mlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only EmptyBean maps to type 0; every other element is bound as a topic row.
        if (mlist.get(position) instanceof EmptyBean) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the first list element to TopicClassifyEntity, so the call throws
        // ClassCastException if index 0 holds another type. Afterwards only the clicked entry is
        // selected; a position beyond the list clears them all.
        List<ClassifyEntity> list = ((TopicClassifyEntity) mlist.get(0)).getList();
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
        // Refreshes the classify adapter before reporting the position to the callback.
        adapter.notifyDataSetChanged();
        mSelected.doSelected(position);
    }

    @Override
    public void onClick(View v) {
        // Content taps switch between folded and full text for text of at least 70 chars; shorter
        // or empty text returns at once. The bean's showMore flag is flipped as well, so a later
        // rebind shows the same state.
        if (v.getId() == R.id.forum_content) {
            // The tag set in onBindViewHolder gives the row position.
            int pos = (int) v.getTag();
            TopicBean entity = (TopicBean) mlist.get(pos);
            String text = entity.getContent();
            if (TextUtils.isEmpty(text) || text.length() < 70)
                return;
            if (entity.isShowMore()) {
                entity.setShowMore(false);
                text = text + "..." + "收起";
                SpannableString ss = new SpannableString(text);
                // Same 5-char suffix arithmetic as in binding: the span covers the ellipsis and
                // the collapse marker.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_while)), text.length() - 5, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) v).setText(ss);
            } else {
                entity.setShowMore(true);
                text = text.substring(0, 70);
                text = text + "..." + "全部";
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_red)), 70, 75, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) v).setText(ss);
            }
        } else if (v.getId() == R.id.forum_topic_boomtoolbar) {
            // Opens the detail screen with the topic id and the person-center flag, then saves the
            // bean through the DAO, where insertOrReplace overwrites any stored row with the same
            // key.
            int pos = (int) v.getTag();
            TopicBean entity = (TopicBean) mlist.get(pos);
            Intent intent = new Intent(mContext, TopicDetailsActivity.class);
            intent.putExtra("id", entity.getId());
            intent.putExtra("cangotocenter", mCanGotoCenter);
            mContext.startActivity(intent);
            DbUtils.daoSession.getTopicBeanDao().insertOrReplace(entity);
        }
    }

    /**
     * Looks up each row view once; the images, the bottom bar and the content text send clicks to
     * the adapter's onClick, which acts only on the content and bottom-bar ids.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView usericon;
        TextView username;
        TextView posttiem;
        TextView jinghua;
        TextView classify;
        ImageView vip;
        ImageView top;
        ImageView ower;

        ImageView image1;
        ImageView image2;
        ImageView image3;

        TextView content;
        LinearLayout layout;
        LinearLayout assist;
        ImageView imageAssist;
        TextView assisttext;
        LinearLayout bommbar;
        LinearLayout details;
        TextView answertext;
        private TextView mountTV;

        public TopicViewHolder(View itemView) {
            super(itemView);
            usericon = (ImageView) itemView.findViewById(R.id.forum_imageview);
            username = (TextView) itemView.findViewById(R.id.forum_username);
            posttiem = (TextView) itemView.findViewById(R.id.forum_posttime);
            classify = (TextView) itemView.findViewById(R.id.forum_classify_text);
            vip = (ImageView) itemView.findViewById(R.id.forum_vip);
            top = (ImageView) itemView.findViewById(R.id.forum_top);
            ower = (ImageView) itemView.findViewById(R.id.forum_ower);

            image1 = (ImageView) itemView.findViewById(R.id.forum_imageview1);
            image1.setOnClickListener(TopicAdapter.this);
            image2 = (ImageView) itemView.findViewById(R.id.forum_imageview2);
            image2.setOnClickListener(TopicAdapter.this);
            image3 = (ImageView) itemView.findViewById(R.id.forum_imageview3);
            image3.setOnClickListener(TopicAdapter.this);

            content = (TextView) itemView.findViewById(R.id.forum_content);
            layout = (LinearLayout) itemView.findViewById(R.id.forum_linearlayout3);
            imageAssist = (ImageView) itemView.findViewById(R.id.forum_topic_assist);
            assist = (LinearLayout) itemView.findViewById(R.id.forum_topic_doassist);
            assisttext = (TextView) itemView.findViewById(R.id.forum_topic_assist_text);
            details = (LinearLayout) itemView.findViewById(R.id.forum_topic_details);
            answertext = (TextView) itemView.findViewById(R.id.forum_answer_count);
            jinghua = (TextView) itemView.findViewById(R.id.forum_essence_textview);
            bommbar = (LinearLayout) itemView.findViewById(R.id.forum_topic_boomtoolbar);
            bommbar.setOnClickListener(TopicAdapter.this);
            content.setOnClickListener(TopicAdapter.this);
            mountTV = (TextView) itemView.findViewById(R.id.mount_tv);
        }
    }

    /**
     * Toggles folding like onClick, but attaches itself to the marker as the span, so the next
     * toggle is handled by the span's own tap; it reads the row position from the widget's tag.
     */
    private ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            int pos = (int) widget.getTag();
            TopicBean entity = (TopicBean) mlist.get(pos);
            String text = entity.getContent();
            if (entity.isShowMore()) {
                entity.setShowMore(false);
                text = text + "..." + "收起";
                SpannableString ss = new SpannableString(text);
                ss.setSpan(clickSpan, text.length() - 5, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) widget).setText(ss);
            } else {
                entity.setShowMore(true);
                // The folded text is the first 70 chars plus the 5-char suffix, so the span runs
                // from 70 to 75.
                text = text.substring(0, 70);
                text = text + "..." + "全部";
                SpannableString ss = new SpannableString(text);
                ss.setSpan(clickSpan, 70, 75, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) widget).setText(ss);
            }
        }

        // Draws the span's text red and underlined.
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(mContext, R.color.common_red));
            ds.setUnderlineText(true);
        }
    };

    /**
     * All three callbacks have empty bodies.
     */
    private CommonHttpUtils.HttpCallBack mAssistCallBack = new CommonHttpUtils.HttpCallBack() {
        @Override
        public void doSuccess(String msg) {

        }

        @Override
        public void noNetWork() {

        }

        @Override
        public void doFailed(String message) {

        }
    };
    /**
     * Resolved once in the constructor and reapplied to the assist count on each bind.
     */
    private int mAssistNormalColor;

}
