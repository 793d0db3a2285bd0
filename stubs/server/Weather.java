package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the outside weather service that the main screen's weather corner asks (WeatherView, reached through
 * the setting careasy.server as ServerConfig.weatherServerUrl, path {@code /weather?city=..}; part of the server
 * stand-in, see {@link StandInServer}). It answers from the weather it keeps per city in its data file weather.json
 * (one object per city name: location, now and the forecast days), in the service's shape that WeatherInfoBean reads,
 * {@code {"status":0,"message":"success","result":{..}}}; for a city it keeps no weather of, a status of 1 and a
 * message.
 */
final class Weather {

    private final JsonObject cities;

    Weather(Path file) throws IOException {
        cities = Files.exists(file) ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }

    JsonObject answer(Request request) {
        String city = request.param("city");
        JsonElement kept = city == null ? null : cities.get(city);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", kept == null ? 1 : 0);
        answer.addProperty("message", kept == null ? "没有该城市的天气" : "success");
        if (kept != null) {
            answer.add("result", kept);
        }
        return answer;
    }
}
