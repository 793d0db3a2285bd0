/*
 * Describes one banner entry: an image url, a title, a link target whose use is gated by isLink,
 * and optional Lottie animation settings made of a local flag, a JSON file name and an assets
 * folder path. Gson fills urlWeb, title and isLink from the JSON keys named in their annotations.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerBean implements Serializable {

	/**
	 * The JSON key is linkAddress while the Java field is urlWeb, so renaming the field leaves
	 * parsing intact but changing the annotation breaks it.
	 */
	@SerializedName("linkAddress")
	private String urlWeb = "";
	@SerializedName("title")
	private String title = "";
	/**
	 * Because a no-arg constructor exists, Gson can build instances through it, so the defaults of
	 * empty string and 0 remain when the JSON lacks a key.
	 */
	@SerializedName("isLink")
	private int isLink = 0;

	/**
	 * 是否是本地动画
	 */
	private boolean ismLocalLottieUrl;
	/**
	 * lottieJson 配置文件的名字
	 */
	private String lottieJsonName;

	/**
	 * lottied的assets 目录的文件夹路径
	 */
	private String lottieAssetName;
	private String url;
	private boolean isEnableClick;

	public BannerBean() {
	}

	/**
	 * Sets only url; the Lottie fields stay null and ismLocalLottieUrl stays false.
	 */
	public BannerBean(String imgUrl) {
		url = imgUrl;
	}

	public String getLottieJsonName() {
		return lottieJsonName;
	}

	public void setLottieJsonName(String lottieJsonName) {
		this.lottieJsonName = lottieJsonName;
	}

	public String getLottieAssetName() {
		return lottieAssetName;
	}

	public void setLottieAssetName(String lottieAssetName) {
		this.lottieAssetName = lottieAssetName;
	}

	public boolean isIsmLocalLottieUrl() {
		return ismLocalLottieUrl;
	}

	public void setIsmLocalLottieUrl(boolean ismLocalLottieUrl) {
		this.ismLocalLottieUrl = ismLocalLottieUrl;
	}

	public int getIsLink() {
		return isLink;
	}

	public void setIsLink(int isLink) {
		this.isLink = isLink;
	}

	/**
	 * The result comes from isLink, not from a stored flag: an isLink of 1 gives true, and any
	 * other value, such as 0 or 2, gives false.
	 */
	public boolean isEnableClick() {
		return isLink == 1;
	}

	public String getUrlWeb() {
		return urlWeb;
	}

	public void setUrlWeb(String urlWeb) {
		this.urlWeb = urlWeb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
