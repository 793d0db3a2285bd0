/*
 * Groups images under an album folder name; the list given to the constructor, or a new empty one,
 * is kept by reference, so getImages and addImage act on that same list.
 */
package com.obvoto.careasy.baselib.library.imageselector.bean;

import java.util.ArrayList;

/**
 * Folder
 * 文件描述：相册文件夹：名称与其中的图片。
 */
public class Folder {

    private final String name;
    private final ArrayList<SingleImage> images;

    public Folder(String name) {
        this(name, new ArrayList<SingleImage>());
    }

    public Folder(String name, ArrayList<SingleImage> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SingleImage> getImages() {
        return images;
    }

    public void addImage(SingleImage image) {
        images.add(image);
    }
}
