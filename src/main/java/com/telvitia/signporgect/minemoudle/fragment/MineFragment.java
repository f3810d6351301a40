/*
 * Builds the profile screen: a vertical list whose position 0 is a bare placeholder object and
 * whose later rows are MineItemBean entries, plus a button that opens the Matisse picker for one
 * image. The picked path is stored through UserBean and row 0 is redrawn. A Boolean passed in
 * through setPassDatas before the view exists decides whether row 1 starts with a red dot. Any
 * MessageBean posted on EventBus later turns that dot on.
 */
package com.telvitia.signporgect.minemoudle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.signporgect.commonlib.bean.MessageBean;
import com.telvitia.signporgect.commonlib.bean.UserBean;
import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.commonlib.utils.FileUtils;
import com.telvitia.signporgect.commonlib.utils.Glide4Engine;
import com.telvitia.signporgect.commonlib.utils.RouterManager;
import com.telvitia.signporgect.minemoudle.R;
import com.telvitia.signporgect.minemoudle.adapter.MineAdapter;
import com.telvitia.signporgect.minemoudle.bean.MineItemBean;
import com.telvitia.signporgect.minemoudle.utils.SpaceItemDecoration;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {
   private RecyclerView mRecyclerView;
   private MineAdapter mAdapter;
   /**
    * Raw list that mixes the placeholder at index 0 with MineItemBean rows; Event and
    * onActivityResult rely on index 0 being the placeholder and index 1 the news row.
    */
   private List list = new ArrayList();
   private ImageButton mClothes;

   private final int REQUEST_CODE_CHOOSE = 997;

   /**
    * Only read when onViewCreated builds the list, so a value from setPassDatas must arrive before
    * that to show the dot at first.
    */
   private boolean mShowNews = false;
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // initViews must run here because onViewCreated uses the fields it sets.
      super.onCreateView(inflater, container, savedInstanceState);
      View rootView = LayoutInflater.from(mContext).inflate(R.layout.mine_main, container, false);
      initViews(rootView);
      return rootView;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
      mRecyclerView.setLayoutManager(linearLayoutManager);
      mRecyclerView.setItemAnimator(new DefaultItemAnimator());
      mRecyclerView.addItemDecoration(new SpaceItemDecoration());
      // Cleared first because onViewCreated runs again whenever the view is recreated, and the
      // rows would otherwise be appended twice.
      list.clear();
      // Index 0 is a plain Object, not a MineItemBean. SpaceItemDecoration puts a top gap before
      // indexes 1 (news) and 10 (clear data), so adding or removing rows here shifts which rows
      // get that gap.
      list.add(new Object());
      MineItemBean mineItemBean = new MineItemBean(R.mipmap.mine_news, getResources().getString(R.string.mine_news), "");
      mineItemBean.setPoint(mShowNews);
      list.add(mineItemBean);
      list.add(new MineItemBean(R.mipmap.mine_cash, getString(R.string.mine_cash), ""));
      list.add(new MineItemBean(R.mipmap.mine_fourm, getResources().getString(R.string.mine_forum), ""));
      list.add(new MineItemBean(R.mipmap.mine_skillchange, getResources().getString(R.string.mine_changeskill), ""));
      list.add(new MineItemBean(R.mipmap.mine_pp, getResources().getString(R.string.mine_paipan), ""));
      list.add(new MineItemBean(R.mipmap.mine_question, getResources().getString(R.string.mine_biwu), ""));
      // With no local user the text is "0分", otherwise the user's point followed by 分, e.g. a
      // point of 35 gives "35分".
      list.add(new MineItemBean(R.mipmap.mine_here, getResources().getString(R.string.mine_here), UserBean.getLocalUser(getContext()) == null ? "0分" : UserBean.getLocalUser(getContext()).getPoint() + "分"));
      list.add(new MineItemBean(R.mipmap.mine_love, getResources().getString(R.string.mine_love), ""));
      list.add(new MineItemBean(R.mipmap.mine_history, getResources().getString(R.string.mine_history), ""));
      list.add(new MineItemBean(R.mipmap.mine_clear, getResources().getString(R.string.mine_cleardata), "200k"));
      list.add(new MineItemBean(R.mipmap.mine_share, getResources().getString(R.string.mine_share), ""));
      list.add(new MineItemBean(R.mipmap.mine_checkup, getResources().getString(R.string.mine_check_update), ""));
      list.add(new MineItemBean(R.mipmap.mine_aboutus, getResources().getString(R.string.mine_ableus), ""));
      list.add(new MineItemBean(R.mipmap.mine_xieyi50, "用户协议", ""));
      list.add(new MineItemBean(R.mipmap.mine_yinsi50, "隐私协议", ""));

      mAdapter = new MineAdapter(mContext, list);
      mRecyclerView.setAdapter(mAdapter);
      mClothes.setOnClickListener(this);

      //注册底部消息红点通知
      if (!EventBus.getDefault().isRegistered(this)) {
         // Unregistering only happens in onDestroy, so a recreated view reaching this point again
         // would otherwise register a second time, which EventBus rejects.
         EventBus.getDefault().register(this);
      }
   }

   private void initViews(View rootView) {
      mRecyclerView = rootView.findViewById(R.id.mine_main_view);
      mClothes = rootView.findViewById(R.id.mine_clothes);
   }

   @Override
   public void loginStatusChange() {
      super.loginStatusChange();
      // Assumes onViewCreated has already created mAdapter.
      mAdapter.notifyDataSetChanged();
   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.mine_clothes) {
         // Asks for a single image with camera capture allowed, sharing the captured file through
         // FileUtils.AUTHORITY; the result returns to onActivityResult under REQUEST_CODE_CHOOSE.
         Matisse.from(MineFragment.this)
                 .choose(MimeType.ofImage())//只选择图片
                 .countable(true)//true:选中后显示数字;false:选中后显示对号
                 .capture(true)
                 .captureStrategy(new CaptureStrategy(true, FileUtils.AUTHORITY))
                 .maxSelectable(1)//最大选择数量为1
                 .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                 .thumbnailScale(0.85f)//缩放比例
                 .imageEngine(new Glide4Engine())//使用glide加载
                 .forResult(REQUEST_CODE_CHOOSE);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
         // This local list shadows the field and holds the picked paths; only the first is used,
         // since maxSelectable is 1.
         List<String> list = Matisse.obtainPathResult(data);
         if (list != null && list.size() > 0) {
            String path = list.get(0);
            UserBean.setTopImagePath(mContext, path);
            // Only row 0 is redrawn, the other rows stay as they are.
            mAdapter.notifyItemChanged(0);
         }
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void Event(MessageBean m) {
      // Any MessageBean, whatever it carries, turns on the dot of row 1; the type check guards
      // against index 1 not holding a MineItemBean.
      if (list.get(1) instanceof MineItemBean) {
         MineItemBean mineitemBean = (MineItemBean) list.get(1);
         mineitemBean.setPoint(true);
         mAdapter.notifyItemChanged(1);
      }
   }

   @Override
   public void setPassDatas(RouterManager routerManager, Object t) {
      super.setPassDatas(routerManager, t);
      // Data that is not a Boolean is ignored and leaves mShowNews unchanged.
      if (t instanceof Boolean){
         mShowNews =(Boolean) t;
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }
   }
}
