/* Stand-in for the youth banner library (1.4.x API as the app calls it), which no registry serves. */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The page animations: DepthPage shrinks and fades the page that leaves. */
public class Transformer {
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            boolean leaving = position > 0 && position < 1;
            float scale = leaving ? 0.75f + 0.25f * (1 - position) : 1f;
            page.setAlpha(leaving ? 1 - position : 1f);
            page.setTranslationX(leaving ? page.getWidth() * -position : 0f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
