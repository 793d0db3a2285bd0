/*
 * Checks how JsonUtils reads the two answer shapes the server sends. The legacy answer goes
 * through jsonToMap. Its model object is then turned back into text with toString and re-read with
 * toMap, and its car list is read into CarModelBean objects through a Gson TypeToken. The gateway
 * answer goes through parseToMap, and its data goes through parseMap. The tests share no state.
 */
package com.obvoto.careasy.baselib.library.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.vehiclestatistics.bean.CarModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * The server's answer shapes, read the way the screens read them: the legacy
 * {"result","message","model"} answer whose model is re-parsed to a map and whose lists become
 * beans, and the gateway {"success","code","msg","data"} answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ServerJsonParsingTest {

    @Test
    public void legacyAnswerModelAndListBecomeMapAndBeans() {
        String answer = "{\"result\":\"success\",\"message\":\"操作成功\",\"model\":{\"total\":2,\"remark\":null,"
                + "\"carStatsInfoList\":[{\"typeName\":\"轿车\",\"carsCount\":\"12\",\"outCarNum\":3},"
                + "{\"typeName\":\"客车\",\"carsCount\":\"4\"}]}}";
        // jsonToMap keeps string values as strings, so result and message compare equal to plain
        // text.
        Map<String, Object> result = JsonUtils.jsonToMap(answer);
        assertEquals("success", result.get("result"));
        assertEquals("操作成功", result.get("message"));

        // As RentVehicleModelsStatisticsFragment reads it.
        Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
        // The total is compared through toString, so the check holds whether toMap gives back the
        // number 2 or the text "2".
        assertEquals("2", modelMap.get("total").toString());
        assertTrue(JsonUtils.isNullOrEmpty((String) modelMap.get("remark")));
        List<CarModelBean> cars = JsonUtils.fromJson(modelMap.get("carStatsInfoList").toString(),
                new TypeToken<List<CarModelBean>>() {});
        assertEquals(2, cars.size());
        assertEquals("轿车", cars.get(0).getTypeName());
        assertEquals("12", cars.get(0).getCarsCount());
        // outCarNum is a JSON number (3), yet the bean gives back the text "3"; the second car
        // lacks the key and gives null.
        assertEquals("3", cars.get(0).getOutCarNum());
        assertNull(cars.get(1).getOutCarNum());
    }

    @Test
    public void gatewayAnswerFlagsAndData() {
        Map<String, Object> result = JsonUtils.parseToMap(
                "{\"success\":true,\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"list\":[],\"count\":0}}");
        // parseToMap and parseMap hand nested values back as text: data comes back as a String
        // that parseMap can read again, the empty list as "[]" and the count 0 as "0".
        assertEquals("true", result.get("success").toString());
        assertEquals("200", result.get("code"));
        Map<String, Object> data = JsonUtils.parseMap((String) result.get("data"));
        assertEquals("[]", data.get("list"));
        assertEquals("0", data.get("count"));
    }

    @Test
    public void brokenOrMissingAnswersGiveNothing() {
        // Broken input gives null rather than an exception: an HTML error page, a null answer, a
        // top-level array where an object is expected, and, for fromJson, truncated JSON.
        assertNull(JsonUtils.jsonToMap("<html>502 Bad Gateway</html>"));
        assertNull(JsonUtils.jsonToMap(null));
        assertNull(JsonUtils.jsonToMap("[1,2]"));
        assertNull(JsonUtils.fromJson("{not json", new TypeToken<List<CarModelBean>>() {}));
    }
}
