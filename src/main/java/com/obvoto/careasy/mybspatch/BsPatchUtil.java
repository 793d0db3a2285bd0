package com.obvoto.careasy.mybspatch;

/**
 * jni调用合并补丁包的操作类
 *
 */
public class BsPatchUtil {
    static {
        // The native library must load before patch can run; a missing library fails class
        // initialization.
        System.loadLibrary("bsdiff-lib");
    }
    /**
     * 合并文件
     *
     * @param oldPath 旧应用程序的路径
     * @param newPath 最后合成的文件路径
     * @param patch 补丁包文件路径
     */
    public static native void patch(String oldPath, String newPath, String patch);
}
