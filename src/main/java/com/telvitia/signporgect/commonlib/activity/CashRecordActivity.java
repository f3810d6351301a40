/*
 * Record screen with three tabs of CashRecordFragment pages, opened with a starting index of 0, 1
 * or 2 in the "index" extra. Each fragment is built with its type and a flag that is true only for
 * the starting tab, and the pager then jumps to that tab.
 */
package com.telvitia.signporgect.commonlib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvitia.signporgect.commonlib.R;
import com.telvitia.signporgect.commonlib.fragment.CashRecordFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CashRecordActivity extends AppCompatActivity{
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Filled in onCreate before the adapter is set; getItem returns these instances, so their
     * order must match the titles in getPageTitle.
     */
    private List<Fragment> mFragments;

    public static void startActivity(Context context, int position) {
        Intent intent = new Intent(context, CashRecordActivity.class);
        intent.putExtra("index", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_cash_record);
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
        mFragments=new ArrayList<>();
        // Defaults to 0 when the extra is absent; an index of 1 gives the flags false, true,
        // false.
        int index=getIntent().getIntExtra("index",0);
        mFragments.add(CashRecordFragment.getInstance(0,index==0));
        mFragments.add(CashRecordFragment.getInstance(1,index==1));
        mFragments.add(CashRecordFragment.getInstance(2,index==2));
        mViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 3 is more than the two neighbours three pages can have, so all three
        // fragments stay created while swiping.
        mViewPager.setOffscreenPageLimit(3);
        findViewById(R.id.common_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.common_toolbar_title)).setText("记录");
        // ViewPager clamps an out-of-range index to 0..2, but then no fragment was given a true
        // flag.
        mViewPager.setCurrentItem(index);
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match mFragments and the three titles below.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
               return "购买记录";
            }else if(position==1){
                return "消费记录";
            }else {
                return "收入记录";
            }
        }
    }
}
