package com.obvoto.careasy.baselib.config;

/**
 * Addresses of the app's servers. They all come from one setting, the Java system property
 * {@code careasy.server} (default {@value #DEFAULT_SERVER}, the server stand-in on this machine), so
 * that no run calls an address that the code names. Read when the class loads (ApiUrls copies them
 * then) and again by {@link #initServerUrls()}.
 */
public class ServerConfig {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8642";

    /** Base of the app's own API (ApiUrls.baseUrl). */
    public static String personServerUrl;
    /** The personal-travel service under the same server. */
    public static String personServerBackupUrl;
    /** Base of the user-config service (ApiUrls.backupBaseUrl). */
    public static String wanJiaUserConfigUrl;
    /** The login-by-IP auth service (mlyun-auth). */
    public static String ipServerUrl;
    /** The parking H5 page. */
    public static String neServerUrl;
    /** The bus H5 pages. */
    public static String defaultServerUrl;
    /** The gateway base that the meeting page is given. */
    public static String appGatewayUrl;
    /**
     * The other hosts that the code names, all here (the stand-in serves their files by path): the
     * static resources (evaluation tags, banner images, plug-in lists, the office map pages, the
     * news adapter, report and customer-service pages).
     */
    public static String resourceServerUrl;
    /** The green-car map page. */
    public static String greenCarServerUrl;
    /** The driver-duty page. */
    public static String driverDutyServerUrl;
    /** The zero-kilometre rent page. */
    public static String rentServerUrl;
    /** The meeting page's bundle (CodePush) server. */
    public static String codePushServerUrl;
    /** The traffic-violation data service. */
    public static String illegalQueryServerUrl;
    /** The outside face-detection service that the face check posts its photo to (FaceCaptureTask). */
    public static String faceDetectServerUrl;
    /** The weather service that the main screen's weather corner asks (WeatherView). */
    public static String weatherServerUrl;
    /** CodePush deployment key of the meeting page, from the property {@code careasy.codepush.key}. */
    public static String appKey;

    static {
        initServerUrls();
    }

    public static void initServerUrls() {
        String server = System.getProperty("careasy.server", DEFAULT_SERVER);
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        personServerUrl = server;
        personServerBackupUrl = server + "/zkmlperson";
        wanJiaUserConfigUrl = server;
        ipServerUrl = server;
        neServerUrl = server + "/parking";
        defaultServerUrl = server;
        appGatewayUrl = server + "/APPGATEWAYIDENTIFICATION";
        resourceServerUrl = server;
        greenCarServerUrl = server + "/greencar";
        driverDutyServerUrl = server + "/driverduty";
        rentServerUrl = server + "/rent";
        codePushServerUrl = server;
        illegalQueryServerUrl = server;
        faceDetectServerUrl = server;
        weatherServerUrl = server;
        appKey = System.getProperty("careasy.codepush.key", "");
    }
}
