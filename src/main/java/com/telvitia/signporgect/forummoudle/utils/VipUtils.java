/*
 * Maps a user's numbers onto level badge images in an ImageView. getVipLevel sorts an experience
 * total into ten image tiers, while getTopLevel picks one of twelve images by exact level.
 */
package com.telvitia.signporgect.forummoudle.utils;

import android.widget.ImageView;

import com.telvitia.signporgect.forummoudle.R;

public class VipUtils {

    /**
     * The ranges are checked in ascending order and leave no gaps between integers, so every int
     * value sets exactly one image.
     */
    public static void getVipLevel(int exp, ImageView vip) {
    /*

    等级	经验值
1	1-30
2	31-80
3	81-150
4	151-250
5	251-400
6	401-600
7	601-900
8	901-1300
9	1301-1800
10	1801以上

     */
        if (exp <= 30) {
            // Zero and negative totals also fall into this first tier.
            vip.setImageResource(R.mipmap.question_point_1);
        } else if (exp >= 31 && exp <=80) {
            // Example: exp 80 gives image 2, while 81 falls through to the next branch and gives
            // image 3.
            vip.setImageResource(R.mipmap.question_point_2);
        } else if (exp >= 81 && exp <=150) {
            vip.setImageResource(R.mipmap.question_point_3);
        } else if (exp >= 151 && exp <=250) {
            vip.setImageResource(R.mipmap.question_point_4);
        } else if (exp >= 251 && exp <=400) {
            vip.setImageResource(R.mipmap.question_point_5);
        } else if (exp >= 401 && exp <=600) {
            vip.setImageResource(R.mipmap.question_point_6);
        } else if (exp >= 601 && exp <=900) {
            vip.setImageResource(R.mipmap.question_point_7);
        } else if (exp >= 901 && exp <=1300) {
            vip.setImageResource(R.mipmap.question_point_8);
        } else if (exp >= 1301 && exp <=1800) {
            vip.setImageResource(R.mipmap.question_point_9);
        } else if (exp >= 1801) {
            // Any total from 1801 up, including Integer.MAX_VALUE, shows the top image.
            vip.setImageResource(R.mipmap.question_point_10);
        }
    }

    public static void getTopLevel(int exp, ImageView vip) {
        // Matches levels 1 to 12 exactly; any other value sets nothing, so the ImageView keeps
        // whatever image it already had.
        if (exp == 1) {
            vip.setImageResource(R.mipmap.forum_vip_1);
        } else if (exp == 2) {
            vip.setImageResource(R.mipmap.forum_vip_2);
        } else if (exp == 3) {
            vip.setImageResource(R.mipmap.forum_vip_3);
        } else if (exp == 4) {
            vip.setImageResource(R.mipmap.forum_vip_4);
        } else if (exp == 5) {
            vip.setImageResource(R.mipmap.forum_vip_5);
        } else if (exp == 6) {
            vip.setImageResource(R.mipmap.forum_vip_6);
        } else if (exp == 7) {
            vip.setImageResource(R.mipmap.forum_vip_7);
        } else if (exp == 8) {
            vip.setImageResource(R.mipmap.forum_vip_8);
        } else if (exp == 9) {
            vip.setImageResource(R.mipmap.forum_vip_9);
        } else if (exp == 10) {
            vip.setImageResource(R.mipmap.forum_vip_10);
        } else if (exp == 11) {
            vip.setImageResource(R.mipmap.forum_vip_11);
        } else if (exp == 12) {
            vip.setImageResource(R.mipmap.forum_vip_12);
        }
    }
}
