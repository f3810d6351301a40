/*
 * Maps numeric values to image resources on an ImageView. getVipLevel picks one of ten point
 * images by range, and getTopLevel picks one of twelve images by exact value.
 */
package com.telvitia.signporgect.questionmoudle.utils;

import android.widget.ImageView;

import com.telvitia.signporgect.questionmoudle.R;

public class VipUtils {
    public static void getVipLevel(int vip, ImageView view) {
        // The ranges are contiguous, so every int falls into exactly one branch: 0 or any negative
        // value gives image 1, 80 gives image 2, 81 gives image 3, 1800 gives image 9, and 2000
        // gives image 10.
        if (vip <= 30) {
            view.setImageResource(R.mipmap.question_point_1);
        } else if (vip >= 31 && vip <= 80) {
            view.setImageResource(R.mipmap.question_point_2);
        } else if (vip >= 81 && vip <= 150) {
            view.setImageResource(R.mipmap.question_point_3);
        } else if (vip >= 151 && vip <= 250) {
            view.setImageResource(R.mipmap.question_point_4);
        } else if (vip >= 251 && vip <= 400) {
            view.setImageResource(R.mipmap.question_point_5);
        } else if (vip >= 401 && vip <= 600) {
            view.setImageResource(R.mipmap.question_point_6);
        } else if (vip >= 601 && vip <= 900) {
            view.setImageResource(R.mipmap.question_point_7);
        } else if (vip >= 901 && vip <= 1300) {
            view.setImageResource(R.mipmap.question_point_8);
        } else if (vip >= 1301 && vip <= 1800) {
            view.setImageResource(R.mipmap.question_point_9);
        } else if (vip >= 1801) {
            view.setImageResource(R.mipmap.question_point_10);
        }
    }

    /**
     * Only the exact values 1 through 12 set an image; any other value, such as 0 or 13, leaves
     * the view showing whatever it had before.
     */
    public static void getTopLevel(int top, ImageView view) {
        if (top == 1) {
            view.setImageResource(R.mipmap.question_vip_1);
        } else if (top == 2) {
            view.setImageResource(R.mipmap.question_vip_2);
        } else if (top == 3) {
            view.setImageResource(R.mipmap.question_vip_3);
        } else if (top == 4) {
            view.setImageResource(R.mipmap.question_vip_4);
        } else if (top == 5) {
            view.setImageResource(R.mipmap.question_vip_5);
        } else if (top == 6) {
            view.setImageResource(R.mipmap.question_vip_6);
        } else if (top == 7) {
            view.setImageResource(R.mipmap.question_vip_7);
        } else if (top == 8) {
            view.setImageResource(R.mipmap.question_vip_8);
        } else if (top == 9) {
            view.setImageResource(R.mipmap.question_vip_9);
        } else if (top == 10) {
            view.setImageResource(R.mipmap.question_vip_10);
        } else if (top == 11) {
            view.setImageResource(R.mipmap.question_vip_11);
        } else if (top == 12) {
            view.setImageResource(R.mipmap.question_vip_12);
        }
    }
}
