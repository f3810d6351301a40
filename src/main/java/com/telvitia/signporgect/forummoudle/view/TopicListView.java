/*
 * Adds no behavior of its own: both constructors only pass through to AutomateListView, so all
 * measuring and layout come from that parent.
 */
package com.telvitia.signporgect.forummoudle.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telvitia.signporgect.commonlib.view.AutomateListView;

/**
 * The replies under a comment: a list shown at its full height inside the scrolling detail.
 */
public class TopicListView extends AutomateListView {

    public TopicListView(Context context) {
        super(context);
    }

    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
