/*
 * Data holder for the two option lists of the filter bar, built from one option type. The second
 * list's type adds nothing to the first, so both lists' options carry the same three fields and
 * any code written for TypeOne handles either list.
 */
package com.telvitia.signporgect.booksmoudle.bean;

import java.util.List;

/**
 * The two filters of the video list: one (free or paid, videoFlag) and two (the tag). Each option
 * shows showName and sends searchValue; selected marks the option in use.
 */
public class BooksFilterBean {
    /**
     * Either list stays null until set, so readers must allow for a missing filter.
     */
    private List<TypeOne> one;
    private List<TypeTwo> two;

    public List<TypeOne> getOne() {
        return one;
    }

    public void setOne(List<TypeOne> one) {
        this.one = one;
    }

    public List<TypeTwo> getTwo() {
        return two;
    }

    public void setTwo(List<TypeTwo> two) {
        this.two = two;
    }

    /**
     * A static nested class, so options can be made and parsed without any BooksFilterBean
     * instance.
     */
    public static class TypeOne {
        private String showName;
        private String searchValue;
        /**
         * Defaults to false, so no option counts as in use until one is set.
         */
        private boolean selected;

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getSearchValue() {
            return searchValue;
        }

        public void setSearchValue(String searchValue) {
            this.searchValue = searchValue;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Declares no members of its own, so it behaves exactly like TypeOne and is only a separate
     * type for the second list.
     */
    public static class TypeTwo extends TypeOne {
    }
}
