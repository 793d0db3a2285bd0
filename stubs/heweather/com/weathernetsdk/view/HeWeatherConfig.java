// Stand-in for the HeWeather SDK (heweather.com.weathernetsdk.view.HeWeatherConfig), which no registry here
// serves: keeps the key and location the weather views would use. The weather service itself is not rebuilt.
package heweather.com.weathernetsdk.view;

public class HeWeatherConfig {

    private static String key;
    private static String location;

    public static void init(String key, String location) {
        HeWeatherConfig.key = key;
        HeWeatherConfig.location = location;
    }
}
