/*
 * Reads the app's XML configuration resources into a welcome page URL, a list of enabled plugin
 * names and a preference map with lowercase keys. It also keeps a static registry of plugin names
 * to class names and the base URL for local pages. A pull parser walks each document and passes
 * start and end tags to handlers, and a context-param element names more XML files, which are
 * loaded recursively. Static setup, such as registerDefaultPlugins and the base-URL mode calls,
 * should run before instances are built and parsed, because the constructor and the plugins
 * mode="all" handling read that static state.
 */
package com.iflytek.mobilex.hybrid;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.iflytek.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CroodsConfig {

	private static String TAG = CroodsConfig.class.getSimpleName();
	/**
	 * Shared by all instances; a later registration under the same name replaces the earlier one.
	 */
	private static Map<String, String> pluginClasses = new HashMap<String, String>();
	/**
	 * Base for relative page URLs; the two mode methods replace it, and resolveUrl reads its
	 * current value.
	 */
	private static String baseUrl = "file:///android_asset/croods/";
	private static boolean useSdcard = false;

	public static void registerDefaultPlugins() {

		registerPlugin("CrossPermStorage", "com.iflytek.croods.perms.storage.PluginStoragePerms");
		registerPlugin("PluginWhiteList", "com.iflytek.mobilex.plugin.whitelist.PluginWhiteList");

		registerPlugin("PluginWebCache", "com.iflytek.croods.cross.webCache.CrossWebResCache");
		registerPlugin("RoutePlugin", "com.iflytek.mobilex.plugin.uniform.PluginUniform");
		registerPlugin("ImagePlugin", "com.iflytek.mobilex.plugin.image.PluginImage");
		registerPlugin("StoragePlugin", "com.iflytek.mobilex.hybrid.prefer.PluginPrefer");
		registerPlugin("AudioPlugin", "com.iflytek.mobilex.hybrid.audio.PluginAudio");
		registerPlugin("FilePlugin", "com.iflytek.mobilex.hybrid.file.PluginFile");
		registerPlugin("GeoPlugin", "com.iflytek.croods.cross.geo.PluginGeo");
		registerPlugin("SharePlugin", "com.iflytek.croods.cross.share.PluginShare");
		registerPlugin("DownloadPlugin", "com.iflytek.croods.cross.download.PluginDownload");
		registerPlugin("LivenessPlugin", "com.iflytek.croods.cross.liveness.PluginLiveness");
		registerPlugin("SpeechPlugin", "com.iflytek.croods.cross.speech.PluginSpeech");
		registerPlugin("UploadPlugin", "com.iflytek.croods.cross.upload.PluginUpload");
		registerPlugin("QRCodePlugin", "com.iflytek.croods.cross.qrcode.PluginQRCode");
		registerPlugin("ContactsPlugin", "com.iflytek.croods.cross.contacts.PluginContacts");
		registerPlugin("VideoPlugin", "com.iflytek.croods.cross.video.PluginVideo");
	}

	public static void enableSdcardMode() {
		useSdcard = true;
		baseUrl = "file:///mnt/sdcard/iflytek_cct/croods/";
	}

	/**
	 * Points relative pages at the app's private data folder, so package a.b gives a base under
	 * /data/data/a.b/.
	 */
	public static void useAppDataBaseUrl(Context context) {
		useSdcard = false;
		baseUrl = String.format("file:///data/data/%s/croods/", context.getPackageName());
	}

	public static boolean isSdcardMode() {
		return useSdcard;
	}

	private HashMap<String, String> preferences;
	/**
	 * Names already loaded, used so that context-param includes never load a file twice or loop.
	 */
	private List<String> loadedXmlNames;

	public HashMap getPreferences() {
		return preferences;
	}

	public String getWelcomePage() {
		return welcomePage;
	}

	public List<String> getEnabledPlugins() {
		return enabledPlugins;
	}

	private ArrayList<String> enabledPlugins;

	private String welcomePage;

	/**
	 * Set by a plugins tag with mode all; while it is set, plugin tags are ignored, and the
	 * closing plugins tag adds every registered name.
	 */
	private boolean loadAllPlugins;

	public CroodsConfig() {
		loadedXmlNames = new ArrayList<String>();
		preferences = new HashMap<String, String>(50);
		enabledPlugins = new ArrayList<String>(50);
		// Uses the base URL as it is at construction, so later base-URL changes leave this default
		// unchanged.
		welcomePage = baseUrl + "index.html";
		loadAllPlugins = false;
	}

	public static void registerPlugin(String name, String className) {
		if(TextUtils.isEmpty(name)) {
			return;
		}
		pluginClasses.put(name, className);
	}

	public static String getPluginClass(String name) {
		return pluginClasses.get(name);
	}

	/**
	 * Tries the package of the context's class first, then the app package; returns 0 when neither
	 * has the resource.
	 */
	public int getXmlResId(Context p, String resourceName) {
		int result = p.getResources().getIdentifier(resourceName, "xml",
				p.getClass().getPackage().getName());
		if(result == 0) {
			result = p.getResources().getIdentifier(resourceName, "xml", p.getPackageName());
		}
		return result;
	}

	/**
	 * Unlike loadXml, this does not record the file in loadedXmlNames, so a later include of it
	 * still loads.
	 */
	public void parseXml(Context c, int resId) {
		if(resId <= 0) {
			Logger.e(TAG, "xml is illegal!");
			return;
		}

		XmlResourceParser parser = c.getResources().getXml(resId);
		try {
			parseXml(c, parser);
		}
		finally {
			parser.close();
		}
	}

	public void loadXml(Context p, String xmlName) {
		int id = getXmlResId(p, xmlName);
		if(id == 0) {
			Logger.e(TAG, "xml is missing, xml name:" + xmlName);
			return;
		}

		// Recorded before parsing, so a file that includes itself, directly or through other
		// files, is skipped.
		loadedXmlNames.add(xmlName);

		XmlResourceParser parser = p.getResources().getXml(id);
		try {
			parseXml(p, parser);
		}
		finally {
			parser.close();
		}
	}

	/**
	 * Starts at -1 so the first pass only advances to the first event. A parse error ends the
	 * loop.
	 */
	public void parseXml(Context c, XmlPullParser xml) {
		int eventType = -1;
		while(eventType != XmlPullParser.END_DOCUMENT) {
			// readText consumes an element's end tag, so onEndTag only sees elements whose text
			// was not read, such as plugins.
			switch(eventType) {
				case XmlPullParser.START_TAG:
					onStartTag(c, xml);
					break;
				case XmlPullParser.END_TAG:
					onEndTag(c, xml);
					break;
				default:
					break;
			}

			try {
				eventType = xml.next();
			}
			catch(XmlPullParserException e) {
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
			catch(IOException e) {
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}
	}

	protected String readText(XmlPullParser xml) {
		try {
			return xml.nextText();
		}
		catch(XmlPullParserException e) {
			e.printStackTrace();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	protected void onEndTag(Context c, XmlPullParser xml) {
		String tag = xml.getName();
		if("plugins".equals(tag) && loadAllPlugins) {
			// Reads the static registry at this moment, so plugins registered after parsing are
			// not included.
			enabledPlugins.addAll(pluginClasses.keySet());
			loadAllPlugins = false;
		}
	}

	protected void onStartTag(Context c, XmlPullParser xml) {
		String tag = xml.getName();

		if("context-param".equals(tag)) {
			String content = readText(xml);
			String[] contentList = content.split(",");
			for(String name : contentList) {
				{
					// Cuts from ".xml" onward before trimming, so " a.xml, b" yields a and b;
					// empty entries and names already loaded are skipped.
					int index = name.indexOf(".xml");
					if(index > 0) {
						name = name.substring(0, index);
					}
				}

				name = name.trim();
				if(TextUtils.isEmpty(name)) {
					continue;
				}

				if(loadedXmlNames.contains(name)) {
					continue;
				}

				loadXml(c, name);
			}
		}
		else if("welcome-file".equals(tag)) {
			String url = readText(xml);
			welcomePage = resolveUrl(url);
		}
		else if("plugins".equals(tag)) {
			String mode = xml.getAttributeValue(null, "mode");
			// Any other mode, or no mode attribute, clears the flag.
			loadAllPlugins = "all".equals(mode);
		}
		else if(("plugin".equals(tag)) && !loadAllPlugins) {
			String pluginName = readText(xml);
			if(!TextUtils.isEmpty(pluginName) && !enabledPlugins.contains(pluginName)) {
				enabledPlugins.add(pluginName);
			}
		}
		else if("preference".equals(tag)) {
			String key = xml.getAttributeValue(null, "name");
			// Lowercased with a fixed locale so the result does not depend on the device language.
			key = key.toLowerCase(Locale.ENGLISH);

			String value = readText(xml);
			preferences.put(key, value);
		}
	}

	public static String resolveUrl(String url) {
		if(TextUtils.isEmpty(url)) {
			return baseUrl + "index.html";
		}

		Pattern urlPattern = Pattern.compile("^[a-z-]+://");
		if(urlPattern.matcher(url).find()) {
			return url;
		}
		else {
			if(url.charAt(0) != '/') {
				url = baseUrl + url;
			}
		}
		return url;
	}
}
