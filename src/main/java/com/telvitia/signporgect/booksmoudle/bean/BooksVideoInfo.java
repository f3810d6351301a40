/*
 * Holds the data for one video item as a mutable object: title and cover, share texts and images,
 * names, integer payFlag and videoScFlag, link and content URLs, and an ordered list of VideoFile
 * entries. Two static nested classes carry further data: VideoIntroduce keeps a single image URL,
 * and VideoFile describes one entry of the list with ids, a type, a URL, flags and counts. All
 * access goes through plain getters and setters that store and return values unchanged, so unset
 * strings and lists are null and unset numbers are 0.
 */
package com.telvitia.signporgect.booksmoudle.bean;

import java.util.List;

public class BooksVideoInfo {
    private String title;
    private String coverUrl;
    private String shareContent;
    private String shareImg;
    private String shareTitle;
    /**
     * The client-prefixed URLs (clientCoverUrl, clientHeadPicUrl) are kept apart from coverUrl,
     * and nothing here derives one from another.
     */
    private String clientCoverUrl;
    private String clientHeadPicUrl;
    private String name;
    private String shareUrl;
    private String majorName;
    private int payFlag;
    private String linkId;
    private String contentUrl;
    private int videoScFlag;
    /**
     * Returned as the same list reference that was set, so changes made through the getter's
     * result show in this object.
     */
    private List<VideoFile> videoFileList;

    public String getClientHeadPicUrl() {
        return clientHeadPicUrl;
    }

    public void setClientHeadPicUrl(String clientHeadPicUrl) {
        this.clientHeadPicUrl = clientHeadPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getClientCoverUrl() {
        return clientCoverUrl;
    }

    public void setClientCoverUrl(String clientCoverUrl) {
        this.clientCoverUrl = clientCoverUrl;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }


    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getVideoScFlag() {
        return videoScFlag;
    }

    public void setVideoScFlag(int videoScFlag) {
        this.videoScFlag = videoScFlag;
    }

    public List<VideoFile> getVideoFileList() {
        return videoFileList;
    }

    public void setVideoFileList(List<VideoFile> videoFileList) {
        this.videoFileList = videoFileList;
    }

    /**
     * Stand-alone nested type: BooksVideoInfo has no field of this type, so it is not reached
     * through any BooksVideoInfo accessor.
     */
    public static class VideoIntroduce {
        private String clientImgUrl;

        public String getClientImgUrl() {
            return clientImgUrl;
        }

        public void setClientImgUrl(String clientImgUrl) {
            this.clientImgUrl = clientImgUrl;
        }
    }

    /**
     * One entry of videoFileList. Besides the video's own data (ids, URL, name, update date, pay
     * and read flags, time length, view count), it carries the boolean flags isTitle, isSpace,
     * isRecommend and isRecommendTitle in the same object.
     */
    public static class VideoFile {
        private int id;
        private int type;
        private boolean isRecommend;
        private String clientVideoFileUrl;
        private boolean isTitle;
        /**
         * Kept as the raw string given to the setter, and no date parsing or formatting happens
         * here.
         */
        private String updateDate;
        private int videoId;
        /**
         * This payFlag belongs to the entry and is independent of the outer
         * BooksVideoInfo.payFlag; neither is copied into the other.
         */
        private int payFlag;
        private String videoName;
        private int readFlag;
        private boolean isSpace;
        private boolean isRecommendTitle;
        /**
         * Held as a long while the other counters are int, and the value is stored as given with
         * no unit conversion.
         */
        private long timeLength;
        private int viewNumber;

        public int getViewNumber() {
            return viewNumber;
        }

        public void setViewNumber(int viewNumber) {
            this.viewNumber = viewNumber;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }

        public int getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getClientVideoFileUrl() {
            return clientVideoFileUrl;
        }

        public void setClientVideoFileUrl(String clientVideoFileUrl) {
            this.clientVideoFileUrl = clientVideoFileUrl;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
        }

        /**
         * Under JavaBeans naming these boolean accessors expose properties named space,
         * recommendTitle, recommend and title. setTitle here takes a boolean and sets isTitle,
         * which is unrelated to the outer class's String title.
         */
        public boolean isSpace() {
            return isSpace;
        }

        public void setSpace(boolean space) {
            isSpace = space;
        }

        public boolean isRecommendTitle() {
            return isRecommendTitle;
        }

        public void setRecommendTitle(boolean recommendTitle) {
            isRecommendTitle = recommendTitle;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isRecommend() {
            return isRecommend;
        }

        public void setRecommend(boolean recommend) {
            isRecommend = recommend;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }
    }
}
