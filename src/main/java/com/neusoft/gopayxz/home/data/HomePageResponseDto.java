/*
 * Plain bean for the home page payload, with two fields and their getters and setters. It holds no
 * logic.
 */
package com.neusoft.gopayxz.home.data;

import com.neusoft.gopayxz.function.main.ComBannerEntity;

import java.util.List;

/**
 * Home page data: the banners and the count of unread messages.
 */
public class HomePageResponseDto {

    /**
     * Stays null until setBannerList is called, so readers must check for null before iterating.
     */
    private List<ComBannerEntity> bannerList;

    /**
     * A primitive int, so when it is never set it reads as 0, not null.
     */
    private int unReadMsgCnt;

    public List<ComBannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<ComBannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public void setUnReadMsgCnt(int unReadMsgCnt) {
        this.unReadMsgCnt = unReadMsgCnt;
    }
}
