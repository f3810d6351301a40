/*
 * Holds the three lists of the home reply: banners, news items and books. A list the reply leaves
 * out stays null, not empty, so readers must check before looping.
 */
package com.telvitia.signporgect.homemoudle.model;

import java.util.List;

/**
 * The reply of tour_manager/home.json.
 */
public class HomeDatas {
    private List<BannerEntity> banners;
    private List<InformationEntity> information;
    private List<BookEntity> books;

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }

    public List<InformationEntity> getInformation() {
        return information;
    }

    public void setInformation(List<InformationEntity> information) {
        this.information = information;
    }

    public List<BookEntity> getBooks() {
        return books;
    }

    public void setBooks(List<BookEntity> books) {
        this.books = books;
    }
}
