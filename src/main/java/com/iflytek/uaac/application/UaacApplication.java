/*
 * The static block runs once when the class loads, before onCreate. It sets up file logging with
 * crash capture, registers the default hybrid plugins and a custom error code 1000, and registers
 * four named plugins by class name. onCreate then points the hybrid base URL at the app's data.
 */
package com.iflytek.uaac.application;

import android.app.Application;

import com.iflytek.logger.Logger;
import com.iflytek.mobilex.hybrid.CroodsConfig;
import com.iflytek.mobilex.hybrid.ErrorCodes;

public class UaacApplication extends Application
{

	static
	{
		// * 日志库初始化
		Logger.Config config = new Logger.Config();
		// 调试输出
		config.setDebug(true).setWriteToFile(true).setLogPath("/sdcard/iflytek/cross/log/crash.log").setLogLevel(3).setCatchCrash(true);
		Logger.init(config);

		CroodsConfig.registerDefaultPlugins();
		// 注册自定义错误代码
		ErrorCodes.registerError(1000, new ErrorCodes.ErrorEntry("divisor_is_zero",
				"divisor can not be zero"));
		// Each plugin name maps to a class name string; StoragePlugin maps to PluginPrefer.
		CroodsConfig.registerPlugin("UccpWebPlugin",
				"com.iflytek.uaac.plugin.UccpWebPlugin");
		CroodsConfig.registerPlugin("FileUploadPlugin",
				"com.iflytek.uaac.plugin.FileUploadPlugin");
		CroodsConfig.registerPlugin("UccpWebInsidePlugin",
				"com.iflytek.uaac.plugin.UccpWebInsidePlugin");
		CroodsConfig.registerPlugin("StoragePlugin",
				"com.iflytek.uaac.plugin.PluginPrefer");

	}

	@Override
	public void onCreate()
	{
		initHybrid();
	}

	public static String appTag;

	public static int launchCount = 0;
	
	private void initHybrid()
	{
		CroodsConfig.useAppDataBaseUrl(this);
	}
}
