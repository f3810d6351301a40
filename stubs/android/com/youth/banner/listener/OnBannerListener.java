/* Stand-in for the youth banner library (1.4.x API as the app calls it), which no registry serves. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
