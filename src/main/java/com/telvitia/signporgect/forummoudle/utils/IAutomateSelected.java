/*
 * Callback that receives the ids of every category selected in the grid.
 */
package com.telvitia.signporgect.forummoudle.utils;

import java.util.ArrayList;

/**
 * 帖子分类选择回调
 */
public interface IAutomateSelected {

    void doSelected(ArrayList<Integer> classifyIds);

}
