/*
 * Contract the main screen implements so fragments can switch its tabs, either with or without
 * data for the target tab.
 */
package com.telvitia.signporgect.commonlib.fragment;

/**
 * Implemented by the main screen: switches to one of its tabs, optionally handing the tab some data.
 */
public interface IMainGotoIndex {
    void gotoIndexTab(int index);

    /**
     * obj is untyped, so the target tab must know what to expect for each index.
     */
    void gotoIndexTabWithObj(int index, Object obj);
}
