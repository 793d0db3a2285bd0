/*
 * Carries one news item as plain mutable state: titles with their style and colour codes, cover
 * images, publication flags, content, channel ids, and the current user's like and collect state.
 * Fields are read and written only through matching getters and setters, with no validation or
 * derived values. It implements Serializable without declaring serialVersionUID, so the runtime
 * computes one from the class shape. Adding or removing fields therefore makes copies serialized
 * under the old shape fail to deserialize.
 */
package com.obvoto.careasy.organaffairs.beans;

import java.io.Serializable;
import java.util.List;

public class HomeNewsBean implements Serializable {
    /**
     * The id is a String; the bean itself does not check it for null or emptiness.
     */
    private String id;//新闻id
    private String siteProgramId;//所在频道id
    private String newsTitle;//新闻标题
    /**
     * The style is held as a String, so the codes above must be compared as text, such as "1" for
     * bold, not as ints.
     */
    private String newsTitleStyle;//新闻标题样式0普通（默认）,1加粗,2斜体,3下划线
    private String newsTitleColor;//新闻标题颜色
    private String upTitle;//上标题
    private String upTitleStyle;//上标题样式
    private String upTitleColor;//上标题颜色
    private String downTitle;//下标题
    private String downTitleStyle;//下标题样式
    private String downTitleColor;//下标题颜色
    private String coverUrl;//新闻封面图
    /**
     * Kept alongside the single coverUrl with no link between them; either may be null when never
     * set.
     */
    private List<String> coverUrlList;//新闻图集
    private String photoCoverUrl;//新闻封面（通常为视频封面）
    private List<String> photoCoverUrlList;//新闻封面（通常为视频封面）图集
    /**
     * An int, so a bean whose state was never set reads 0, which is none of the codes 1 to 4
     * listed here.
     */
    private int newsState;//新闻状态 1草稿 2待发布（发布后的状态） 3拒绝 4发布
    private String newsTime;//新闻发布时间
    /**
     * The three int flags default to 0 when unset, which matches their documented default of no.
     */
    private int isTop;//是否置顶 1是 0（默认）否
    private int isRecommend;//是否推荐 1是 0（默认）否
    private int isNew;//是否NEW 1是 0（默认）否
    private String newsAuthor;//作者
    private String articleSourceName;//文章来源
    private String newsSummary;//新闻摘要
    /**
     * Unlike the int flags, this flag is a String, so test it against the text "true"; it is null
     * when never set.
     */
    private String isOutlink;//外链新闻 true 外链 false 内发文章
    private String outlink;//外链地址
    private String newsContent;//新闻内容
    private String newsContentText;//新闻文本内容
    /**
     * Independent of siteProgramId above; setting one leaves the other unchanged.
     */
    private String siteNewsProgramId;//所属频道
    private String createdAt;//新闻新建时间
    private int isRefer;//是否引用 0未引用 1已引用
    private String thirdPartyLink;//第三方新闻链接
    /**
     * Like and collect state mixes types: the count is an int defaulting to 0, while isLike and
     * isCollect are Strings that stay null until set.
     */
    private int likeCount;//新闻点赞量
    private String isLike;//是否点赞
    private String isCollect;//是否收藏

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSiteProgramId(String siteProgramId) {
        this.siteProgramId = siteProgramId;
    }

    public String getSiteProgramId() {
        return siteProgramId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitleStyle(String newsTitleStyle) {
        this.newsTitleStyle = newsTitleStyle;
    }

    public String getNewsTitleStyle() {
        return newsTitleStyle;
    }

    public void setNewsTitleColor(String newsTitleColor) {
        this.newsTitleColor = newsTitleColor;
    }

    public String getNewsTitleColor() {
        return newsTitleColor;
    }

    public void setUpTitle(String upTitle) {
        this.upTitle = upTitle;
    }

    public String getUpTitle() {
        return upTitle;
    }

    public void setUpTitleStyle(String upTitleStyle) {
        this.upTitleStyle = upTitleStyle;
    }

    public String getUpTitleStyle() {
        return upTitleStyle;
    }

    public void setUpTitleColor(String upTitleColor) {
        this.upTitleColor = upTitleColor;
    }

    public String getUpTitleColor() {
        return upTitleColor;
    }

    public void setDownTitle(String downTitle) {
        this.downTitle = downTitle;
    }

    public String getDownTitle() {
        return downTitle;
    }

    public void setDownTitleStyle(String downTitleStyle) {
        this.downTitleStyle = downTitleStyle;
    }

    public String getDownTitleStyle() {
        return downTitleStyle;
    }

    public void setDownTitleColor(String downTitleColor) {
        this.downTitleColor = downTitleColor;
    }

    public String getDownTitleColor() {
        return downTitleColor;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrlList(List<String> coverUrlList) {
        this.coverUrlList = coverUrlList;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<String> getCoverUrlList() {
        return coverUrlList;
    }

    public void setPhotoCoverUrl(String photoCoverUrl) {
        this.photoCoverUrl = photoCoverUrl;
    }

    public String getPhotoCoverUrl() {
        return photoCoverUrl;
    }

    public void setPhotoCoverUrlList(List<String> photoCoverUrlList) {
        this.photoCoverUrlList = photoCoverUrlList;
    }

    public List<String> getPhotoCoverUrlList() {
        return photoCoverUrlList;
    }

    public void setNewsState(int newsState) {
        this.newsState = newsState;
    }

    public int getNewsState() {
        return newsState;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setNewsAuthor(String newsAuthor) {
        this.newsAuthor = newsAuthor;
    }

    public String getNewsAuthor() {
        return newsAuthor;
    }

    public void setArticleSourceName(String articleSourceName) {
        this.articleSourceName = articleSourceName;
    }

    public String getArticleSourceName() {
        return articleSourceName;
    }

    public void setNewsSummary(String newsSummary) {
        this.newsSummary = newsSummary;
    }

    public String getNewsSummary() {
        return newsSummary;
    }

    public void setIsOutlink(String isOutlink) {
        this.isOutlink = isOutlink;
    }

    public String getIsOutlink() {
        return isOutlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    /**
     * newsContent and newsContentText are separate fields; setting one does not update the other.
     */
    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContentText(String newsContentText) {
        this.newsContentText = newsContentText;
    }

    public String getNewsContentText() {
        return newsContentText;
    }

    public void setSiteNewsProgramId(String siteNewsProgramId) {
        this.siteNewsProgramId = siteNewsProgramId;
    }

    public String getSiteNewsProgramId() {
        return siteNewsProgramId;
    }

    /**
     * Both createdAt and newsTime are unparsed Strings; no date format is enforced here.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setIsRefer(int isRefer) {
        this.isRefer = isRefer;
    }

    public int getIsRefer() {
        return isRefer;
    }

    public void setThirdPartyLink(String thirdPartyLink) {
        this.thirdPartyLink = thirdPartyLink;
    }

    public String getThirdPartyLink() {
        return thirdPartyLink;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Stores the value as given; nothing here stops a negative count.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsCollect() {
        return isCollect;
    }

    /**
     * Holds whatever String it is given; no set of accepted values is checked here.
     */
    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
}
