package com.obvoto.assetsmodule.bean;

/**
 * 设备cod过期
 */

public class AssetDetailCodeEvent {
}
