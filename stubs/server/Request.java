package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request that reached the stand-in server (part of the server stand-in, see
 * {@link StandInServer}): its path, its parameters (query string, form body or the fields of a
 * JSON body, in that order), its headers and the files of a multipart body.
 */
public final class Request {

    public final String method;
    public final String path;
    /** Query, form and JSON-body parameters; form values are strings, JSON values keep their type. */
    public final JsonObject params = new JsonObject();
    /** Header names in lower case, first value of each. */
    public final Map<String, String> headers = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    private Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Request read(HttpExchange exchange, byte[] body) {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                request.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
        }
        request.addForm(exchange.getRequestURI().getRawQuery());
        String id = Records.pathId(request.path);
        if (id != null) {
            request.params.addProperty("id", id);
        }
        String type = request.header("content-type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            // The boundary keeps its case (an Apache client's has capitals).
            request.addMultipart(body, request.header("content-type"));
        } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            request.addJson(text);
        } else {
            request.addForm(text);
        }
        // A whole record sent as JSON text in one field (organLineStoreDTOJsonStr) names it by its ids too (an edit's).
        for (String name : new ArrayList<>(request.params.keySet())) {
            String json = name.endsWith("JsonStr") ? request.param(name) : null;
            if (json != null && json.trim().startsWith("{")) {
                JsonParser.parseString(json).getAsJsonObject().entrySet().stream().filter(field -> !request.params.has(field.getKey()))
                        .forEach(field -> request.params.add(field.getKey(), field.getValue()));
            }
        }
        return request;
    }

    /** The parameter as text, or null when it is absent or JSON null. */
    public String param(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The values that the parameter sends as a JSON list or comma-separated text; none when it is absent or blank. */
    List<String> values(String name) {
        String sent = param(name);
        List<String> values = new ArrayList<>();
        if (sent != null && sent.trim().startsWith("[")) {
            JsonParser.parseString(sent).getAsJsonArray().forEach(value -> values.add(value.getAsString()));
        } else if (sent != null && !sent.trim().isEmpty()) {
            values.addAll(Arrays.asList(sent.split(",")));
        }
        return values;
    }

    /** This request sending value under name in place of the parameter list (one id of a batch). */
    Request one(String list, String name, String value) {
        Request one = new Request(method, path);
        one.headers.putAll(headers);
        params.entrySet().stream().filter(param -> !param.getKey().equals(list)).forEach(param -> one.params.add(param.getKey(), param.getValue().deepCopy()));
        one.params.addProperty(name, value);
        return one;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The parameter, else the header of that name: a session id, which the app sends as either. */
    public String paramOrHeader(String name) {
        return param(name) != null ? param(name) : header(name);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }

    private void addForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.addProperty(name, value);
        }
    }

    private void addJson(String text) {
        if (text.isEmpty()) {
            return;
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : json.getAsJsonObject().entrySet()) {
                    params.add(field.getKey(), field.getValue());
                }
            } else {
                params.add("list", json);
            }
        } catch (RuntimeException notJson) {
            addForm(text);
        }
    }

    private void addMultipart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int partStart = start + marker.length + 2; // after CRLF
            int next = indexOf(body, marker, partStart);
            if (next < 0 || partStart >= body.length) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, partStart, Math.max(partStart, next - 2));
            int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headEnd >= 0) {
                String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(part, headEnd + 4, part.length);
                String name = headerValue(head, "name");
                String fileName = headerValue(head, "filename");
                if (fileName != null) {
                    String contentType = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                            contentType = line.substring("content-type:".length()).trim();
                        }
                    }
                    files.add(new Part(name, fileName, contentType, content));
                } else if (name != null) {
                    params.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String head, String key) {
        String search = key + "=\"";
        int at = head.indexOf(search);
        while (at > 0 && Character.isLetter(head.charAt(at - 1))) {
            at = head.indexOf(search, at + 1);
        }
        if (at < 0) {
            return null;
        }
        int end = head.indexOf('"', at + search.length());
        return end < 0 ? null : head.substring(at + search.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** A file of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
