/*
 * Lists a video's files and related works inside VideoActivity, plays a tapped file through that
 * activity, and offers a pay button that opens the pay screen for the current video. The host must
 * call setData after the view exists, because setData uses mRV and payTV. A successful
 * PayResultEvent posted on EventBus hides the pay button and unlocks every file for the rest of
 * this fragment instance.
 */
package com.telvitia.signporgect.booksmoudle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.booksmoudle.R;
import com.telvitia.signporgect.booksmoudle.activity.BooksMediaPayActivity;
import com.telvitia.signporgect.booksmoudle.activity.VideoActivity;
import com.telvitia.signporgect.booksmoudle.adapter.BooksMediaInfoAdapter;
import com.telvitia.signporgect.booksmoudle.bean.BooksMediaBean;
import com.telvitia.signporgect.booksmoudle.bean.BooksVideoInfo;
import com.telvitia.signporgect.commonlib.bean.PayResultEvent;
import com.telvitia.signporgect.commonlib.utils.TosatUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BooksMediaInfoFragment extends Fragment implements BooksMediaInfoAdapter.ItemClickListener {

    private RecyclerView mRV;
    private TextView payTV;
    private int videoId;
    private boolean canPlay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.books_video_course_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy. A view recreated on the same instance
        // keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRV = view.findViewById(R.id.rv);
        payTV = view.findViewById(R.id.pay_tv);
        payTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BooksMediaPayActivity.startActivity(getContext(), videoId);
            }
        });

    }

    /**
     * Needs the view to be created; a videoFlag of 1 shows the pay button and any other value
     * hides it, and videoId is kept for the pay click.
     */
    public void setData(List<BooksVideoInfo.VideoFile> videos, int videoFlag, int videoId, List<BooksMediaBean> workList) {
        mRV.setAdapter(new BooksMediaInfoAdapter(getContext(), videos, workList, this));
        payTV.setVisibility(videoFlag == 1 ? View.VISIBLE : View.GONE);
        this.videoId = videoId;
    }

    @Override
    public void ItemClick(BooksVideoInfo.VideoFile videoFile) {
        // A file plays if a successful payment has been received, or if its payFlag or readFlag is
        // 0; with both flags 1 and no payment a toast is shown instead. The host activity must be
        // a VideoActivity for the cast.
        if (canPlay || videoFile.getPayFlag() == 0 || videoFile.getReadFlag() == 0) {
            ((VideoActivity) getActivity()).playVideo(videoFile.getClientVideoFileUrl(), videoFile.getVideoName(), videoFile.getId(), videoFile.getType());
        } else {
            TosatUtils.show(getContext(), "请购买课程");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucess(PayResultEvent event) {
        // Only successful events count, and canPlay is never reset afterwards.
        if (event.isPaySuccess()) {
            payTV.setVisibility(View.GONE);
            canPlay = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated, so one registration covers every view the
        // instance creates.
        EventBus.getDefault().unregister(this);
    }
}
