/*
 * Opens ShowImageActivity on a list of image URLs starting at a given index; the array overload
 * copies into an ArrayList and delegates to the list overload, which builds the Intent.
 */
package com.telvitia.signporgect.commonlib.view;

import android.content.Context;
import android.content.Intent;

import com.telvitia.signporgect.commonlib.activity.ShowImageActivity;

import java.util.ArrayList;

public class ShowImageView {

    public void show(Context context, String[] urls, int position) {
        ArrayList<String> imageUrls = new ArrayList<>();
        for (String url : urls) {
            imageUrls.add(url);
        }
        show(context, imageUrls, position);
    }

    public void show(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("postion", position);
        // No new-task flag is set, so the context should be an Activity for this start to succeed.
        context.startActivity(intent);
    }
}
