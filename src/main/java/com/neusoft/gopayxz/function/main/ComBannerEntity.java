package com.neusoft.gopayxz.function.main;

import java.util.Objects;

/**
 * A home banner: its image, the page it opens and that page's title. Two banners are equal when
 * all three match, so an unchanged list is not rebuilt.
 */
public class ComBannerEntity {

    private String imageUrl;

    private String detailUrl;

    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComBannerEntity)) {
            return false;
        }
        ComBannerEntity other = (ComBannerEntity) o;
        return Objects.equals(imageUrl, other.imageUrl) && Objects.equals(detailUrl, other.detailUrl)
                && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageUrl, detailUrl, title);
    }
}
