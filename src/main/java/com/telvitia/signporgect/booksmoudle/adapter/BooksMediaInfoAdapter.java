/*
 * Lays out a video course page as one flat list of VideoFile rows, each drawn as a course item,
 * section title, spacer, recommendation title or nested recommendation list according to that
 * row's flags. Course items show number, name, duration, date, view count and a trial label, and
 * report taps through the listener given at construction. The separate BooksMediaBean list is used
 * only to fill the nested recommendation list, which reuses BooksMediaAdapter.
 */
package com.telvitia.signporgect.booksmoudle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksVideoInfo;

import java.util.List;

public class BooksMediaInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SPACE = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_RECOMMEND = 4;
    private static final int TYPE_RECOMMEND_TITLE = 5;
    private Context mContext;
    private List<BooksMediaBean> booksMediaBeans;
    private List<BooksVideoInfo.VideoFile> videoFiles;
    private ItemClickListener listener;

    /**
     * Both lists are kept by reference, and the row count comes from videoFiles alone, so a
     * recommendation row is shown only when videoFiles contains an entry flagged for it.
     */
    public BooksMediaInfoAdapter(Context mContext, List<BooksVideoInfo.VideoFile> videoFiles,
                                 List<BooksMediaBean> booksMediaBeans, ItemClickListener listener) {
        this.mContext = mContext;
        this.videoFiles = videoFiles;
        this.booksMediaBeans = booksMediaBeans;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new VHItem(LayoutInflater.from(mContext).inflate(R.layout.books_video_course_item, parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new VHTitle(LayoutInflater.from(mContext).inflate(R.layout.books_course_title, parent, false));
        } else if (viewType == TYPE_RECOMMEND) {
            return new VHRecommend(LayoutInflater.from(mContext).inflate(R.layout.books_media_recommend, parent, false));
        } else if (viewType == TYPE_RECOMMEND_TITLE) {
            return new VHRecommendTitle(LayoutInflater.from(mContext).inflate(R.layout.books_recommend_title, parent, false));
        }
        return new VHSpace(LayoutInflater.from(mContext).inflate(R.layout.books_space, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Course items are numbered by adapter position minus one, so an item at position 2 shows
        // 1, and the number changes when rows are added or removed above it. The trial label shows
        // only when readFlag is exactly 0.
        if (holder instanceof VHItem) {
            BooksVideoInfo.VideoFile videoFile = videoFiles.get(position);
            ((VHItem) holder).titleTV.setText(videoFile.getVideoName());
            ((VHItem) holder).numTV.setText(String.valueOf(position - 1));
            showDuration(((VHItem) holder).durationTV, videoFile.getTimeLength());
            ((VHItem) holder).dateTV.setText(videoFile.getUpdateDate());
            ((VHItem) holder).countTV.setText(String.valueOf(videoFile.getViewNumber()));
            //查看是否为试看
            ((VHItem) holder).tryTV.setVisibility(videoFile.getReadFlag() == 0 ? View.VISIBLE : View.GONE);
            // A new ItemClick on each bind captures this row's file, so a recycled holder never
            // reports the file it showed before.
            holder.itemView.setOnClickListener(new ItemClick(videoFile));

        } else if (holder instanceof VHTitle) {
            // Title rows use the VideoFile's name as their heading; spacer and recommendation rows
            // get nothing in this method.
            BooksVideoInfo.VideoFile videoFile = videoFiles.get(position);
            ((VHTitle) holder).titleTV.setText(videoFile.getVideoName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are checked in this order and the first true one wins, so a row marked both space
        // and title draws as a spacer; a row with no flag set is a course item.
        BooksVideoInfo.VideoFile videoFile = videoFiles.get(position);
        if (videoFile.isSpace()) return TYPE_SPACE;
        if (videoFile.isTitle()) return TYPE_TITLE;
        if (videoFile.isRecommend()) return TYPE_RECOMMEND;
        if (videoFile.isRecommendTitle()) return TYPE_RECOMMEND_TITLE;
        return TYPE_ITEM;
    }

    /**
     * Splits seconds into minutes and zero-padded seconds: 203 gives 3 and 23, shown as "3:23".
     * Minutes are not wrapped into hours, so 3725 shows "62:05".
     */
    private void showDuration(TextView durationTV, long timeLength) {
        int minute = (int) (timeLength / 60);
        long second = timeLength % 60;
        durationTV.setText(String.format("%d:%02d", minute, second));
    }

    private class ItemClick implements View.OnClickListener {

        private BooksVideoInfo.VideoFile videoFile;

        public ItemClick(BooksVideoInfo.VideoFile videoFile) {
            this.videoFile = videoFile;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when the constructor received a null listener.
            if (listener != null) listener.ItemClick(videoFile);
        }
    }

    @Override
    public int getItemCount() {
        return videoFiles == null ? 0 : videoFiles.size();
    }

    private class VHTitle extends RecyclerView.ViewHolder {

        private TextView titleTV;

        public VHTitle(View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.text_tv);
        }
    }

    private class VHRecommendTitle extends RecyclerView.ViewHolder {

        public VHRecommendTitle(View itemView) {
            super(itemView);
        }
    }

    private class VHRecommend extends RecyclerView.ViewHolder {

        private RecyclerView rv;

        public VHRecommend(View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.rv);
            // The nested adapter is attached once, when this holder is created, from whatever
            // booksMediaBeans holds then. If that list is null or empty the nested list gets no
            // adapter, and onBindViewHolder does nothing for this type.
            if (booksMediaBeans != null && !booksMediaBeans.isEmpty()) {
                rv.setAdapter(new BooksMediaAdapter(mContext, booksMediaBeans));
            }
        }
    }

    private class VHSpace extends RecyclerView.ViewHolder {
        public VHSpace(View itemView) {
            super(itemView);
        }
    }

    private class VHItem extends RecyclerView.ViewHolder {

        private TextView numTV;// 1
        private TextView titleTV;// 标题
        private TextView countTV;// 看过
        private TextView durationTV;// 3:23
        private TextView dateTV;// 日期
        private TextView tryTV;// 试看

        public VHItem(View itemView) {
            super(itemView);
            numTV = itemView.findViewById(R.id.num_tv);
            titleTV = itemView.findViewById(R.id.title_tv);
            countTV = itemView.findViewById(R.id.view_count_tv);
            durationTV = itemView.findViewById(R.id.duration_tv);
            dateTV = itemView.findViewById(R.id.date_tv);
            tryTV = itemView.findViewById(R.id.try_tv);
        }
    }

    public interface ItemClickListener {
        void ItemClick(BooksVideoInfo.VideoFile videoFile);
    }
}
