/*
 * Supplies three pages in a fixed order: a books page built by reflection, then the main question
 * page, then the old question page. All three fragments are created once in the constructor and
 * held in a list, and getItem returns those same instances. If the books class cannot be loaded,
 * the error is printed and page 0 holds null.
 */
package com.telvitia.signporgect.questionmoudle.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvitia.signporgect.commonlib.fragment.BaseFragment;
import com.telvitia.signporgect.questionmoudle.fragment.QuestionMainFragment;
import com.telvitia.signporgect.questionmoudle.fragment.QuestionOldFragment;

import java.util.ArrayList;
import java.util.List;

public class QuestionTabAdapter extends FragmentPagerAdapter  {
    private final String TAG = "QuestionTabAdapter";
    private Context mContext;

    private List<BaseFragment> fragments = new ArrayList<>();
    private BaseFragment mBooksFragment;
    private QuestionMainFragment mQuestionMainFragment;
    private QuestionOldFragment mQuestionOldFragment;
    public QuestionTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        try {
            // The class is looked up by name at run time, so no import of it is needed; a missing
            // class, a failed construction or a failed cast to BaseFragment is caught below.
            Class<?> booksFragmentClass = Class.forName("com.telvitia.signporgect.booksmoudle.fragment.BooksFragment");
            mBooksFragment= (BaseFragment) booksFragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mQuestionMainFragment = new QuestionMainFragment();
        mQuestionOldFragment = new QuestionOldFragment();
        // Added even when null, so the question pages always stay at positions 1 and 2.
        fragments.add(mBooksFragment);
        fragments.add(mQuestionMainFragment);
        fragments.add(mQuestionOldFragment);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The adapter gives no page titles.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public BaseFragment getmBooksFragment() {
        return mBooksFragment;
    }

    /**
     * The setters replace only the field; the fragments list keeps the instances from the
     * constructor, and getItem still returns those.
     */
    public void setmBooksFragment(BaseFragment mBooksFragment) {
        this.mBooksFragment = mBooksFragment;
    }

    public QuestionMainFragment getmQuestionMainFragment() {
        return mQuestionMainFragment;
    }

    public void setmQuestionMainFragment(QuestionMainFragment mQuestionMainFragment) {
        this.mQuestionMainFragment = mQuestionMainFragment;
    }

    public QuestionOldFragment getmQuestionOldFragment() {
        return mQuestionOldFragment;
    }

    public void setmQuestionOldFragment(QuestionOldFragment mQuestionOldFragment) {
        this.mQuestionOldFragment = mQuestionOldFragment;
    }
}
