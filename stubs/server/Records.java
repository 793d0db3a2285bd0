package server;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

/**
 * What the app submits to the stand-in server (part of the server stand-in, see
 * {@link StandInServer}), kept in collections named after the resource of the path, the
 * generic rules that answer a path from them, and the directives of the path's answers entry (one table,
 * {@code directives}, that {@link #answer(Request, JsonObject)} runs in order around the generic answer).
 *
 * <p>A last path segment that holds a value ({@code getOne/42}) is the request's {@code id}; the one before
 * it names the path. The last path segment is split into camel-case words: a leading {@code do} is dropped (with no
 * verb after it, {@code doApply}, it submits, unless it carries paging parameters or its entry reads rows:
 * {@code doCarStatusV2} reads), a leading {@code to} marks a form read, the
 * first word may be a verb, {@code V2}-like words and everything from a {@code By}, {@code With}
 * or {@code For} word on are dropped, {@code List}/{@code Page}/{@code Detail}/{@code Info} words only mark the
 * kind (a {@code List} or {@code Page} word after that cut still marks a list:
 * {@code findOrderWithPage}), a leading {@code My} is dropped; what remains, lower-cased, names the collection
 * ({@code doAddOwnAddress}, {@code obtOwnAddressList}, {@code findOwnAddressListByUserId} and
 * {@code deleteOwnAddress} all use {@code ownaddress}). When nothing remains ({@code getPage},
 * {@code add}) the two segments before it name it.
 * <ul>
 * <li>add/save/submit/create/... keep the request's parameters as a new record (with an
 * {@code id} and a {@code createTime} when it has none) and answer it;</li>
 * <li>update/edit/modify/... merge the parameters into the record they name, or keep a new one;
 * check/cancel/confirm/... merge them, but the session ids of whoever acts, into the record they name (else the one of
 * the path's collection whose list rows they name), if any, and into the rows of its lists that they name (an order's car);
 * delete/remove/... drop it;</li>
 * <li>a read whose name holds List or Page, or that carries paging parameters, answers
 * {@code {"list":[..],"total":n}} (also as totleCount and totalCount; the records newest first, filtered
 * by the parameters whose fields they hold, paged by offset/max/pageSize or
 * pageNum/pageNo/currentPage), with the list also under {@code <resource>List} keys and the page
 * again as {@code "pageDTO":{"list":[..],"total":n}} and under {@code "data"}, and the car numbers the records name as
 * {@code "carNoList"};</li>
 * <li>any other read answers the record named by its id-like parameters; one that names none answers the
 * newest record of its collection whose session ids (userId, organId, ... as parameters or headers) are
 * the session's, or the JSON array that was submitted whole as that record ({@code list}); else {}.</li>
 * </ul>
 * An id-like parameter ({@code id}, {@code sn}, {@code ...Id}, {@code ...Sn}, {@code ...No}) names
 * a record that holds the same value under that name or, when it has no such field, as its id;
 * the session's own ids (userId, organId, authId, ...) only filter lists.
 */
final class Records {

    private static final Set<String> CREATE = words("add", "save", "submit", "create", "insert", "new", "register", "commit");
    private static final Set<String> UPDATE = words("update", "updated", "edit", "modify", "change", "set", "alter");
    private static final Set<String> DELETE = words("delete", "del", "remove");
    private static final Set<String> READ = words("get", "obt", "obtain", "find", "query", "search", "select", "req", "load",
            "fetch", "list", "page", "show", "view", "look");
    private static final Set<String> ACTION = words("check", "cancel", "confirm", "refuse", "reject", "finish", "start", "end",
            "send", "approve", "sign", "evaluate", "dispatch", "return", "revoke", "repeal", "arrive", "reach", "audit",
            "verify", "accept", "close", "open", "complete", "handle", "assign", "transfer", "bind", "unbind", "read",
            "receive", "stop", "pass", "back", "mend", "waste", "remind", "review", "batch");
    private static final Set<String> LIST_MARK = words("list", "page", "pagelist", "lists", "pages");
    private static final Set<String> DETAIL_MARK = words("detail", "details", "info", "infos");
    private static final Set<String> SESSION_IDS = words("userid", "organid", "authid", "auth_id", "deptid", "areaid",
            "cityid", "loginuserid", "currentuserid");
    private static final Set<String> PAGING = words("offset", "max", "pagesize", "limit", "pagenum", "pageno", "currentpage",
            "pageindex");

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private long nextId = 1;
    /** The server's address, where the files it keeps are served (StandInServer#url). */
    String url = "";

    enum Kind { CREATE, UPDATE, DELETE, ACTION, LIST, DETAIL, NEWEST, FORM }

    /** The organ's settings per form (the forms data file), keyed by path suffix or collection. */
    JsonObject forms = new JsonObject();

    static String lastSegment(String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /** The collection a path keeps its records in. */
    static String collectionOf(String path) {
        return new Route(path).collection;
    }

    /** The value of the longest key of table that the path ends with, else of the key fallback, else {}. */
    static JsonObject bySuffix(JsonObject table, String path, String fallback) {
        String best = table.has(fallback) ? fallback : null;
        for (String key : table.keySet()) {
            if (!key.isEmpty() && path.endsWith(key) && (best == null || best.equals(fallback) || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? new JsonObject() : table.getAsJsonObject(best);
    }

    /** A last path segment that is a value (an id, codes) rather than a name: {@code getOne/42}, {@code D01,D02}. */
    static String pathId(String path) {
        String last = lastSegment(path);
        return last.matches(".*\\d.*") && (!last.matches("[a-z][a-zA-Z0-9]*") || last.matches("[0-9a-f]{16,}")) ? last : null;
    }

    /** The path without a last segment that is a value: the name the answers' suffixes match. */
    static String withoutId(String path) {
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return pathId(trimmed) == null ? trimmed : trimmed.substring(0, trimmed.lastIndexOf('/'));
    }

    /**
     * The directives of an answers entry (described in {@link StandInServer}), each run by {@link #apply} once per
     * key that it names (a text, or each text of an array; one whose value is an object or true, such as match, counts,
     * sum or array, once).
     */
    private final Map<String, BiConsumer<Reply, String>> directives = new HashMap<>();

    {
        directives.put("shape", (reply, key) -> reply.shape = key);
        // Codes a legacy service answers beside result and message (a car check's errorcode), at the answer's top.
        directives.put("top", (reply, key) -> reply.top = reply.rule.getAsJsonObject("top"));
        directives.put("match", (reply, key) -> reply.route.match = reply.rule.getAsJsonObject("match"));
        directives.put("sort", (reply, key) -> reply.route.sort = reply.rule.getAsJsonObject("sort"));
        directives.put("own", (reply, key) -> reply.route.own = key);
        directives.put("collection", (reply, key) -> reply.route.collection = key);
        directives.put("like", (reply, key) -> reply.route.like.add(key));
        directives.put("owner", (reply, field) -> reply.route.owner = field);
        directives.put("has", (reply, field) -> reply.route.has.add(field));
        directives.put("dates", (reply, key) -> reply.route.dates = reply.rule.getAsJsonObject("dates"));
        // Fields a submit leaves to the server and doesn't send, or sends blank (a new repair application's repairId): each
        // the value that its form gives (see value).
        directives.put("stamp", (reply, entry) -> reply.rule.getAsJsonObject("stamp").entrySet().forEach(stamp -> {
            JsonElement value = reply.request.params.has(stamp.getKey()) && !"".equals(text(reply.request.params.get(stamp.getKey())))
                    ? null : value(stamp.getValue(), new JsonObject(), reply.request);
            if (value != null) {
                reply.request.params.add(stamp.getKey(), value);
            }
        }));
        // Records of other collections made from a submit (a new group's owner and members): per collection, each entry
        // gives one record, or with "each": "f" one per row of the JSON array in field f, holding under its other names
        // the values that they give of the row (see value).
        directives.put("keep", (reply, entry) -> reply.rule.getAsJsonObject("keep").entrySet().forEach(kept -> {
            for (JsonElement spec : kept.getValue().getAsJsonArray()) {
                JsonObject names = spec.getAsJsonObject().deepCopy();
                JsonElement each = names.remove("each");
                JsonElement split = names.remove("split");
                // With "f.b", the rows of the array b of the JSON object (or its text) in field f (people sent as {"list": [..]}).
                String[] at = each == null ? new String[0] : each.getAsString().split("\\.", 2);
                JsonElement held = each == null ? null : reply.request.params.get(at[0]);
                if (at.length == 2 && held != null && held.isJsonPrimitive() && held.getAsString().trim().startsWith("{")) {
                    held = JsonParser.parseString(held.getAsString()).getAsJsonObject().get(at[1]);
                } else if (at.length == 2 && held != null && held.isJsonObject()) {
                    held = held.getAsJsonObject().get(at[1]);
                }
                JsonArray rows = each == null ? new JsonArray() : rows(held);
                // With split, one row per value of the text that the field joins by it, the value under the field (a user's
                // lines sent as their ids, "a,b").
                String joined = each == null || split == null ? null : text(reply.request.params.get(each.getAsString()));
                for (String one : joined == null || joined.isEmpty() ? new String[0] : joined.split(java.util.regex.Pattern.quote(split.getAsString()))) {
                    JsonObject row = new JsonObject();
                    row.addProperty(each.getAsString(), one);
                    rows.add(row);
                }
                if (each == null) {
                    // An action's record gives the values first (an approved application, its order), but for the fields
                    // that stamp gave the action (an application approved again after its order was refused: its new order).
                    JsonObject acted = reply.route.kind == Kind.ACTION ? copy(acted(collection(reply.route.collection), reply.request)) : new JsonObject();
                    if (reply.route.kind == Kind.ACTION && reply.rule.has("stamp")) {
                        reply.rule.getAsJsonObject("stamp").keySet().stream().filter(reply.request.params::has)
                                .forEach(field -> acted.add(field, reply.request.params.get(field).deepCopy()));
                    }
                    rows.add(acted);
                }
                for (JsonElement row : rows) {
                    JsonObject record = new JsonObject();
                    for (Map.Entry<String, JsonElement> name : names.entrySet()) {
                        JsonElement value = value(name.getValue(), row.getAsJsonObject(), reply.request);
                        if (value != null) {
                            record.add(name.getKey(), value);
                        }
                    }
                    keep(collection(kept.getKey()), record, null);
                }
            }
        }));
        // Fields that an action sets on the record it names (an applicant's confirmation of an order car); a value
        // {"from": "param", "VALUE": value, ...} is the one given for the request's value of param (a check's result;
        // "" for none sent, "*" for another: an apply's applyType, by the service organ it names), another object is set
        // as it is (a status held as {"name": ..}).
        directives.put("set", (reply, entry) -> reply.rule.getAsJsonObject("set").entrySet().forEach(field -> {
            JsonElement value = field.getValue();
            if (value.isJsonObject() && value.getAsJsonObject().has("from")) {
                String from = reply.request.param(value.getAsJsonObject().get("from").getAsString());
                JsonObject given = value.getAsJsonObject();
                value = given.get(from == null ? "" : given.has(from) ? from : "*");
            }
            if (value != null && !reply.request.params.has(field.getKey())) {
                reply.request.params.add(field.getKey(), value.deepCopy());
            }
        }));
        // Sent texts kept as the object that their readers parse, the text under the name given (a follow-up's type as
        // {"name": type}, as a status is held).
        directives.put("wrap", (reply, entry) -> reply.rule.getAsJsonObject("wrap").entrySet().forEach(field -> {
            JsonElement sent = reply.request.params.get(field.getKey());
            if (sent != null && sent.isJsonPrimitive()) {
                JsonObject held = new JsonObject();
                held.add(field.getValue().getAsString(), sent);
                reply.request.params.add(field.getKey(), held);
            }
        }));
        directives.put("kind", (reply, key) -> reply.route.kind = Kind.valueOf(key.toUpperCase(Locale.ROOT)));
        // An action on several records at once: those whose fields each hold one of the values that their parameter names
        // (a JSON array, or comma-separated: bills sent to their customer, a group's members by groupId and authIds),
        // instead of the record that the ids name; a delete drops them, another gives them the request's other fields
        // but the session's ids (a member's role).
        // With "collection", on the records of that collection, beside the path's answer (an invoice application's rides);
        // with "set" too, they take only its fields (a refused order's application its state, not the refusal's reason);
        // with "own", on the session's records only, and with "rows": "f,g", also on the rows of their lists that hold the
        // values of those fields (a punch on its user's clock shift of the day and on that day's shift row).
        directives.put("ids", (reply, entry) -> {
            JsonObject ids = reply.rule.getAsJsonObject("ids").deepCopy();
            JsonElement into = ids.remove("collection");
            JsonElement only = ids.remove("set");
            JsonElement own = ids.remove("own");
            JsonElement inRows = ids.remove("rows");
            List<String> rowFields = inRows == null ? new ArrayList<>() : Arrays.asList(inRows.getAsString().split(","));
            JsonObject others = only != null ? only.getAsJsonObject() : reply.request.params.deepCopy();
            reply.request.params.keySet().stream().filter(name -> only == null && (ids.has(name) || SESSION_IDS.contains(name.toLowerCase(Locale.ROOT))))
                    .forEach(others::remove);
            // Per record field, the values that its parameter names, read once.
            Map<String, List<String>> named = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> id : ids.entrySet()) {
                String values = String.valueOf(reply.request.param(id.getKey()));
                List<String> texts = new ArrayList<>();
                // Rows that are objects name theirs under the parameter's name without its Json (orderCarIdJson's orderCarId),
                // else under the field's own name (ids' id).
                String rowKey = id.getKey().replaceAll("Json$", "");
                if (values.trim().startsWith("[")) {
                    rows(new JsonPrimitive(values)).forEach(value -> texts.add(text(value.isJsonObject()
                            ? value.getAsJsonObject().get(value.getAsJsonObject().has(rowKey) ? rowKey : id.getValue().getAsString()) : value)));
                } else {
                    texts.addAll(Arrays.asList(values.split(",")));
                }
                named.put(id.getValue().getAsString(), texts);
            }
            collection(into == null ? reply.route.collection : into.getAsString()).removeIf(record -> {
                if (own != null && !ofSession(record, reply.request)) {
                    return false;
                }
                boolean isNamed = named.entrySet().stream().allMatch(field -> field.getValue().contains(text(record.get(field.getKey()))));
                if (isNamed && reply.route.kind != Kind.DELETE) {
                    merge(record, only == null ? others : added(record, others));
                }
                for (Map.Entry<String, JsonElement> rows : inRows == null || reply.route.kind == Kind.DELETE ? new JsonObject().entrySet() : record.entrySet()) {
                    for (JsonElement row : rows.getValue().isJsonArray() ? rows.getValue().getAsJsonArray() : new JsonArray()) {
                        if (row.isJsonObject() && rowFields.stream().allMatch(field -> named.get(field).contains(text(row.getAsJsonObject().get(field))))) {
                            merge(row.getAsJsonObject(), only == null ? others : added(row.getAsJsonObject(), others));
                        }
                    }
                }
                return isNamed && reply.route.kind == Kind.DELETE;
            });
            if (into == null) {
                reply.message = "操作成功";
                reply.value = new JsonObject();
            }
        });
        // A new order of the collection's records: those whose field holds one of the comma-separated values of the
        // parameter come first, in that order (a sort of the common addresses by their ownAddressIds).
        directives.put("order", (reply, entry) -> reply.rule.getAsJsonObject("order").entrySet().forEach(order -> {
            List<JsonObject> records = collection(reply.route.collection);
            List<JsonObject> named = new ArrayList<>();
            for (String value : String.valueOf(reply.request.param(order.getKey())).split(",")) {
                records.stream().filter(record -> value.equals(text(record.get(order.getValue().getAsString()))))
                        .findFirst().ifPresent(named::add);
            }
            records.removeAll(named);
            records.addAll(0, named);
            reply.message = "操作成功";
            reply.value = new JsonObject();
        }));
        // The records of each code that the path names (D01,D02), under that code.
        directives.put("group", (reply, field) -> {
            JsonObject groups = new JsonObject();
            for (String code : String.valueOf(reply.request.param("id")).split(",")) {
                groups.add(code, holding(reply.route.collection, field, code));
            }
            reply.value = groups;
        });
        // A read that names its record by a field that isn't id-like (a scanned code), or by the id in its path;
        // with array, all the records it names (a plan's comments).
        directives.put("by", (reply, field) -> {
            String value = reply.request.params.has(field) ? reply.request.param(field) : reply.request.param("id");
            JsonArray found = holding(reply.route.collection, field, String.valueOf(value));
            reply.value = reply.rule.has("array") ? found : found.size() == 0 ? new JsonObject() : found.get(0);
            // With fields, the records take them (a board's messages, each its status by its reader).
            apply(reply, "fields");
            // With none, a failure with that message when it names none (an unknown scanned code); with "none": "", no data
            // (a bus line that has no chat room yet, which the app then makes).
            if (found.size() == 0 && reply.rule.has("none")) {
                String none = reply.rule.get("none").getAsString();
                reply.ok = none.isEmpty();
                reply.message = none.isEmpty() ? reply.message : none;
                reply.value = none.isEmpty() ? JsonNull.INSTANCE : reply.value;
            }
        });
        // A submit of several records at once (a plan's new comments, a task's photos): each element of the array is
        // kept as a record of its own with the submit's other fields; one that carries a kept record's id updates it.
        directives.put("each", (reply, field) -> {
            JsonObject others = reply.request.params.deepCopy();
            JsonElement rows = others.remove(field);
            JsonArray kept = new JsonArray();
            for (JsonElement row : rows != null && rows.isJsonArray() ? rows.getAsJsonArray() : new JsonArray()) {
                JsonObject params = others.deepCopy();
                row.getAsJsonObject().entrySet().forEach(f -> params.add(f.getKey(), f.getValue()));
                kept.add(keep(collection(reply.route.collection), params, null));
            }
            reply.message = "保存成功";
            reply.value = new JsonObject();
            reply.value.getAsJsonObject().add("list", kept);
        });
        // Records of another collection that name the answered record, under a key it lacks: those whose field
        // holds the record's value of that field, or its id (a plan's task photos by planId, an order's car by
        // carId); the first alone for a key that isn't a List.
        directives.put("join", (reply, entry) -> {
            JsonObject record = reply.value.isJsonObject() ? reply.value.getAsJsonObject() : new JsonObject();
            for (Map.Entry<String, JsonElement> join : reply.rule.getAsJsonObject("join").entrySet()) {
                JsonObject spec = join.getValue().getAsJsonObject();
                String field = spec.get("field").getAsString();
                // A list's page holds neither: the request's value of the field, a parameter else a header (a service point's
                // drivers by branchId; a form's, the session organ's cars and drivers by organId); with param, the request's
                // value of that parameter (a picked unit's oil cards by belongOrganId).
                String value = spec.has("param") ? reply.request.param(spec.get("param").getAsString())
                        : record.has(field) ? text(record.get(field)) : record.has("id") ? text(record.get("id"))
                        : reply.request.paramOrHeader(field);
                String from = spec.has("from") ? text(record.get(spec.get("from").getAsString())) : null;
                JsonArray found = from != null ? joinRows(spec, from, reply.request) : value == null ? new JsonArray()
                        : holding(spec.get("collection").getAsString(), field, value);
                // A list's rows that the path's words named as this key (findCarAnDriverList's driverList) give way to it.
                if ((!record.has(join.getKey()) || reply.route.listKeys.contains(join.getKey())) && record.size() > 0) {
                    record.add(join.getKey(), join.getKey().endsWith("List") ? found : found.size() > 0 ? found.get(0) : new JsonObject());
                }
            }
        });
        // A read that sends no value of a parameter it needs has nothing to answer: no data (the car types of no service organ).
        directives.put("needs", (reply, param) -> {
            String value = reply.request.param(param);
            if (value == null || value.isEmpty()) {
                reply.value = JsonNull.INSTANCE;
            }
        });
        // A check that answers success (with the rule's message) only when the collection holds a record that the
        // request's ids name and whose fields fit the rule's other values (a car's unfinished repair), else fails.
        // With "key": a success that gives the named record with "true" or "false" under key, and the message when false
        // (whether a refused application may be changed).
        directives.put("held", (reply, entry) -> {
            JsonObject where = reply.rule.getAsJsonObject("held").deepCopy();
            String message = where.remove("message").getAsString();
            JsonElement key = where.remove("key");
            boolean held = collection(reply.route.collection).stream()
                    .anyMatch(record -> names(record, reply.request.params) && fits(record, where, reply.route, reply.request));
            reply.ok = held || key != null;
            reply.message = held == (key == null) ? message : "";
            reply.value = key == null ? new JsonObject() : copy(find(collection(reply.route.collection), reply.request));
            if (key != null) {
                reply.value.getAsJsonObject().addProperty(key.getAsString(), String.valueOf(held));
            }
        });
        // A refusal: when the record that the request names holds one of a field's values given (comma-separated), the
        // answer fails with the message and the action does nothing (an application that its applicant cancelled).
        directives.put("unless", (reply, entry) -> {
            JsonObject where = reply.rule.getAsJsonObject("unless").deepCopy();
            String message = where.remove("message").getAsString();
            JsonObject record = find(collection(reply.route.collection), reply.request);
            if (record != null && holdsOneOf(record, where)) {
                reply.ok = false;
                reply.message = message;
                reply.value = JsonNull.INSTANCE;
            }
        });
        // With field, the rows' values of that field (an object: per key) instead of the rows.
        directives.put("list", (reply, key) -> {
            JsonElement field = reply.rule.get("field");
            field = field != null && field.isJsonObject() ? field.getAsJsonObject().get(key) : field;
            put(reply.page, key, field != null ? values(reply.page.getAsJsonArray("list"), field.getAsString()) : reply.page.get("list").deepCopy());
        });
        directives.put("count", (reply, key) -> put(reply.page, key, reply.page.get("total")));
        // The list's first row alone, "" when it holds none (a user's own rating of a help page).
        directives.put("first", (reply, key) -> put(reply.page, key, reply.page.getAsJsonArray("list").size() == 0
                ? new JsonPrimitive("") : reply.page.getAsJsonArray("list").get(0).deepCopy()));
        directives.put("array", (reply, key) -> reply.value = reply.page.get("list"));
        directives.put("page", (reply, key) -> {
            reply.value = new JsonObject();
            put(reply.value.getAsJsonObject(), key, reply.page);
        });
        // The record the ids name (of the collection the rule names, when it names one, else of any; with owner, of the session
        // user's), else the session's newest; as an object, under each key that of the collection it names (a user's identity card and driving licence).
        directives.put("one", (reply, entry) -> {
            JsonElement one = reply.rule.get("one");
            JsonObject keys = one.isJsonObject() ? one.getAsJsonObject() : new JsonObject();
            if (!one.isJsonObject()) {
                keys.addProperty(entry, reply.route.collection);
            }
            for (Map.Entry<String, JsonElement> key : keys.entrySet()) {
                // {"collection": "c", "where": {..}}: of c's records that hold those values (a user's home address).
                JsonObject spec = key.getValue().isJsonObject() ? key.getValue().getAsJsonObject() : null;
                List<JsonObject> records = new ArrayList<>(collection(spec == null ? key.getValue().getAsString() : spec.get("collection").getAsString()));
                records.removeIf(record -> spec != null && spec.getAsJsonObject("where").entrySet().stream().anyMatch(w -> !w.getValue().equals(record.get(w.getKey()))));
                // With the path's owner directive, of the session user's records alone (a driver's own running task).
                records.removeIf(record -> !owned(record, reply.route, user(reply.request)));
                JsonObject record = reply.rule.has("collection") || one.isJsonObject() ? find(records, reply.request)
                        : findAnywhere(records, reply.request);
                record = record != null ? record : newest(records, reply.request);
                if (reply.value.isJsonObject()) {
                    put(reply.value.getAsJsonObject(), key.getKey(), copy(record));
                }
            }
        });
        // The fields of the user's session (the login's answer, collection login) that the answer lacks.
        directives.put("session", (reply, key) -> {
            if (reply.value.isJsonObject()) {
                addMissing(reply.value.getAsJsonObject(), copy(newest(collection("login"), reply.request)));
            }
        });
        directives.put("settings", (reply, name) -> {
            if (reply.value.isJsonObject() && forms.has(name)) {
                addMissing(reply.value.getAsJsonObject(), settings(forms.getAsJsonObject(name), reply.request));
            }
        });
        // Counts per category: the session's records of a collection that hold the given field values, as text.
        directives.put("counts", (reply, entry) -> {
            for (Map.Entry<String, JsonElement> count : reply.rule.getAsJsonObject("counts").entrySet()) {
                JsonObject where = count.getValue().getAsJsonObject().deepCopy();
                // With by, the numbers per value of that field, each under the value and the suffix (a driver's waiting tasks).
                JsonElement by = where.remove("by");
                JsonElement suffix = where.remove("suffix");
                // With of, only the records whose field of that name holds the request's value of it (a help page's
                // ratings); with sum, the total of that whole-number field instead of the number (their scores).
                String of = where.has("of") ? where.remove("of").getAsString() : null;
                JsonElement sum = where.remove("sum");
                // With rows, the rows of that list field of the session's records are counted instead, those whose fields
                // ("a.b": b of a) hold the values, by ("a.b") theirs too (an organ's free cars per car type).
                String rowsOf = where.has("rows") ? where.remove("rows").getAsString() : null;
                // With others, the records whose session id of that name holds another user's instead (those others left).
                String others = where.has("others") ? where.remove("others").getAsString() : null;
                JsonObject each = new JsonObject();
                int n = 0;
                String user = user(reply.request);
                List<JsonObject> counted = new ArrayList<>();
                for (JsonObject record : collection(where.remove("collection").getAsString())) {
                    // With the path's owner directive, only the session user's records (a driver's own tasks); a field that the
                    // path's match directive points elsewhere ("a.b") is looked up there.
                    if (rowsOf != null && owned(record, reply.route, user) && ofSession(record, reply.request)) {
                        for (JsonElement row : rows(record.get(rowsOf))) {
                            if (row.isJsonObject() && where.entrySet().stream().allMatch(w -> Arrays.asList(w.getValue().getAsString().split(","))
                                    .contains(text(at(row.getAsJsonObject(), w.getKey()))))) {
                                counted.add(row.getAsJsonObject());
                            }
                        }
                    } else if (rowsOf == null && owned(record, reply.route, user)
                            && (others == null ? ofSession(record, reply.request) : !ofSession(record, reply.request, others)) && where.keySet().stream().allMatch(k -> record.has(k) || reply.route.match.has(k))
                            && fits(record, where, reply.route, reply.request)
                            && (of == null || String.valueOf(reply.request.param(of)).equals(text(record.get(of))))) {
                        counted.add(record);
                    }
                }
                for (JsonObject record : counted) {
                    String held = sum == null ? "1" : text(record.get(sum.getAsString()));
                    n += held != null && held.matches("-?\\d+") ? Integer.parseInt(held) : 0;
                    String key = by == null || at(record, by.getAsString()) == null ? null
                            : text(at(record, by.getAsString())) + (suffix == null ? "" : suffix.getAsString());
                    if (key != null) {
                        each.addProperty(key, String.valueOf(each.has(key) ? each.get(key).getAsInt() + 1 : 1));
                    }
                }
                put(reply.value.getAsJsonObject(), count.getKey(), by == null ? new JsonPrimitive(String.valueOf(n)) : each);
            }
        });
        // Whether the position the request sends lies within the range (metres, the field named) of the place that the
        // session's newest record of a collection holds (a clock-in place), as "true" or "false".
        directives.put("within", (reply, entry) -> {
            for (Map.Entry<String, JsonElement> within : reply.rule.getAsJsonObject("within").entrySet()) {
                JsonObject from = within.getValue().getAsJsonObject();
                JsonObject place = newest(collection(from.get("collection").getAsString()), reply.request);
                double[] at = position(reply.request.params);
                double[] held = place == null ? null : position(place);
                String range = place == null ? null : text(place.get(from.get("range").getAsString()));
                boolean in = at != null && held != null && range != null && range.matches("\\d+(\\.\\d+)?")
                        && distance(at, held) <= Double.parseDouble(range);
                put(reply.value.getAsJsonObject(), within.getKey(), new JsonPrimitive(String.valueOf(in)));
            }
        });
        // Totals of a field over every record the list holds, not only its page (a driver's total mileage).
        directives.put("sum", (reply, entry) -> {
            String user = user(reply.request);
            for (Map.Entry<String, JsonElement> sum : reply.rule.getAsJsonObject("sum").entrySet()) {
                double total = 0;
                for (JsonObject record : collection(reply.route.collection)) {
                    String field = text(record.get(sum.getValue().getAsString()));
                    if (field != null && field.matches("-?\\d+(\\.\\d+)?") && holds(record, reply.request.params) && owned(record, reply.route, user)
                            && fits(record, reply.request.params, reply.route, reply.request)) {
                        total += Double.parseDouble(field);
                    }
                }
                reply.value.getAsJsonObject().addProperty(sum.getKey(), String.valueOf(total));
            }
        });
        // The percentage of two fields' totals over the rows a list answers, to two places as the statistics screens work
        // out their own (an organ's cars out of its cars: a period's usage), with rows each row's own under that name.
        directives.put("rate", (reply, entry) -> {
            for (Map.Entry<String, JsonElement> rate : reply.rule.getAsJsonObject("rate").entrySet()) {
                JsonObject spec = rate.getValue().getAsJsonObject();
                JsonArray rows = reply.page == null ? new JsonArray() : reply.page.getAsJsonArray("list");
                String of = spec.get("of").getAsString();
                String over = spec.get("over").getAsString();
                String percent = percent(rows, of, over);
                if (percent != null) {
                    reply.value.getAsJsonObject().addProperty(rate.getKey(), percent);
                }
                for (JsonElement row : spec.has("rows") ? rows : new JsonArray()) {
                    JsonArray one = new JsonArray();
                    one.add(row);
                    String own = percent(one, of, over);
                    if (own != null) {
                        row.getAsJsonObject().addProperty(spec.get("rows").getAsString(), own);
                    }
                }
            }
        });
        // The answer's record (at each key; "a.b" nested) also under the names the code reads: a text names the
        // record's field it copies (its id as recordId), {"from": f, "each": e, ...} makes rows of the JSON-text
        // array in field f, each holding one value under e and the record's fields that its other entries name.
        directives.put("fields", (reply, entry) -> {
            for (Map.Entry<String, JsonElement> at : reply.rule.getAsJsonObject("fields").entrySet()) {
                // A list's rows take them each (a plan's task photos), also a list on the way (each news program's news rows).
                JsonArray records = new JsonArray();
                records.add(reply.value);
                for (String key : at.getKey().split("\\.")) {
                    JsonArray found = new JsonArray();
                    for (JsonElement one : records) {
                        JsonElement held = key.isEmpty() ? one : one.isJsonObject() ? one.getAsJsonObject().get(key) : null;
                        if (held != null && held.isJsonArray()) {
                            found.addAll(held.getAsJsonArray());
                        } else if (held != null) {
                            found.add(held);
                        }
                    }
                    records = found;
                }
                for (JsonElement record : records) {
                    if (record.isJsonObject()) {
                        derive(record.getAsJsonObject(), at.getValue().getAsJsonObject(), reply.request);
                    }
                }
            }
        });
        // Rows that an action makes of its record's JSON-text arrays (as the fields directive makes them), kept under the
        // record's field in place of what it held (a rent dispatch's sent cars as the order's cars); with "collection",
        // each kept as a record of that collection instead (a gov dispatch's drivers, each given its car as a task), and with
        // "replace": f, in place of those of the collection that hold the record's value of f (a changed dispatch's tasks).
        directives.put("rows", (reply, entry) -> {
            JsonObject record = acted(collection(reply.route.collection), reply.request);
            for (Map.Entry<String, JsonElement> rows : reply.rule.getAsJsonObject("rows").entrySet()) {
                JsonObject names = new JsonObject();
                names.add(rows.getKey(), rows.getValue().deepCopy());
                JsonElement into = names.getAsJsonObject(rows.getKey()).remove("collection");
                JsonElement replace = names.getAsJsonObject(rows.getKey()).remove("replace");
                if (replace != null && record != null) {
                    String held = text(record.get(replace.getAsString()));
                    collection(into.getAsString()).removeIf(kept -> held != null && held.equals(text(kept.get(replace.getAsString()))));
                }
                JsonObject made = record == null ? new JsonObject() : record.deepCopy();
                made.remove(rows.getKey());
                derive(made, names, reply.request);
                JsonElement list = made.get(rows.getKey());
                if (list != null && into == null) {
                    record.add(rows.getKey(), list);
                }
                for (JsonElement row : list != null && into != null ? list.getAsJsonArray() : new JsonArray()) {
                    keep(collection(into.getAsString()), row.getAsJsonObject(), null);
                }
            }
        });
        // The codes and message of the first of the named record's date fields that has passed (a car's insurance ended).
        directives.put("past", (reply, entry) -> {
            JsonObject record = findAnywhere(collection(reply.route.collection), reply.request);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            for (Map.Entry<String, JsonElement> field : reply.rule.getAsJsonObject("past").entrySet()) {
                String date = record == null ? null : text(record.get(field.getKey()));
                if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}.*") && date.substring(0, 10).compareTo(today) < 0) {
                    reply.top = field.getValue().getAsJsonObject().deepCopy();
                    reply.message = reply.top.remove("message").getAsString();
                    return;
                }
            }
        });
        // A list's rows grouped by the month (yyyy-MM) of a date field: {"month": m, "<rows>": [..]} each (rides per month).
        directives.put("months", (reply, entry) -> {
            JsonObject spec = reply.rule.getAsJsonObject("months");
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonElement row : reply.page == null ? new JsonArray() : reply.page.getAsJsonArray("list")) {
                String date = String.valueOf(text(row.getAsJsonObject().get(spec.get("field").getAsString())));
                months.computeIfAbsent(date.length() < 7 ? date : date.substring(0, 7), month -> new JsonArray()).add(row);
            }
            JsonArray groups = new JsonArray();
            months.forEach((month, rows) -> {
                JsonObject group = new JsonObject();
                group.addProperty("month", month);
                group.add(spec.get("rows").getAsString(), rows);
                groups.add(group);
            });
            if (reply.page != null) {
                reply.page.add("list", groups);
            }
        });
        // The address of a QR code picture that the server draws of the value that the spec gives (see value), kept as a
        // file, under its key where the answer lacks it (a rider's bus code, of the user's authId).
        directives.put("qr", (reply, entry) -> reply.rule.getAsJsonObject("qr").entrySet().forEach(qr -> {
            JsonObject record = reply.value.isJsonObject() ? reply.value.getAsJsonObject() : new JsonObject();
            String text = text(value(qr.getValue(), record, reply.request));
            if (text != null && !text.isEmpty() && !record.has(qr.getKey())) {
                record.addProperty(qr.getKey(), qrPicture(text));
            }
        }));
        directives.put("value", (reply, key) -> {
            JsonElement field = reply.value.isJsonObject() ? reply.value.getAsJsonObject().get(key) : null;
            reply.value = field == null ? JsonNull.INSTANCE : field.deepCopy();
        });
        // The time between the times that two parameters send (yyyy-MM-dd HH:mm), as whole days and the hours left,
        // {"day": "1", "hour": "2.5"} (a use's duration); with "keep", a submit keeps them under the names it gives (an
        // application's day and hoursInDouble), none where the times don't parse.
        directives.put("duration", (reply, entry) -> {
            JsonObject spec = reply.rule.getAsJsonObject("duration");
            try {
                long minutes = minutesBetween(reply.request, spec);
                JsonObject duration = new JsonObject();
                duration.addProperty("day", String.valueOf(minutes / 1440));
                duration.addProperty("hour", new BigDecimal(minutes % 1440).divide(new BigDecimal(60), 1,
                        RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                if (spec.has("keep")) {
                    spec.getAsJsonObject("keep").entrySet().forEach(kept -> reply.request.params.add(kept.getValue().getAsString(),
                            duration.get(kept.getKey())));
                    return;
                }
                reply.value = duration;
            } catch (java.text.ParseException | NullPointerException e) {
                if (spec.has("keep")) {
                    return;
                }
                reply.ok = false;
                reply.message = "用车时间有误";
                reply.value = JsonNull.INSTANCE;
            }
        });
        // Each row's fee for a use (a car type's estimate): its day price per day begun between the times (yyyy-MM-dd HH:mm)
        // that two parameters send, and its price per km for the km that a third sends, under the key (none where the
        // request or the row lacks them), and YES under the field named standard (the row has a fee standard).
        directives.put("fee", (reply, entry) -> reply.rule.getAsJsonObject("fee").entrySet().forEach(fee -> {
            JsonObject spec = fee.getValue().getAsJsonObject();
            try {
                BigDecimal days = BigDecimal.valueOf(Math.max(0, (minutesBetween(reply.request, spec) + 1439) / 1440));
                BigDecimal km = new BigDecimal(reply.request.param(spec.get("mile").getAsString()));
                for (JsonElement row : reply.page.getAsJsonArray("list")) {
                    String day = text(row.getAsJsonObject().get(spec.get("day").getAsString()));
                    String perKm = text(row.getAsJsonObject().get(spec.get("km").getAsString()));
                    if (day != null && perKm != null) {
                        put(row.getAsJsonObject(), fee.getKey(), new JsonPrimitive(days.multiply(new BigDecimal(day))
                                .add(km.multiply(new BigDecimal(perKm))).setScale(2, RoundingMode.HALF_UP).toPlainString()));
                        if (spec.has("standard")) {
                            put(row.getAsJsonObject(), spec.get("standard").getAsString(), new JsonPrimitive("YES"));
                        }
                    }
                }
            } catch (java.text.ParseException | NullPointerException | NumberFormatException e) {
                // no times or km sent, or a price that is no number: no fee
            }
        }));
    }

    /**
     * Answers the request by the path's directives and the generic rules (see {@link StandInServer}): the route's
     * directives, then group, by or held in place of the generic rules, else the generic answer, reshaped by the others.
     */
    synchronized StandInServer.Answer answer(Request request, JsonObject rule) {
        Reply reply = new Reply(request, rule);
        boolean rows = rule.has("list") || rule.has("page") || rule.has("array") || rule.has("first");
        if (reply.route.kind == Kind.CREATE && bodyless(request)) {
            reply.route.kind = Kind.FORM;
        } else if ((reply.route.kind == Kind.DETAIL || reply.route.kind == Kind.CREATE) && (rows || request.params.keySet().stream()
                .anyMatch(name -> PAGING.contains(name.toLowerCase(Locale.ROOT)) && number(request, name) != null))) {
            reply.route.kind = Kind.LIST;
        }
        apply(reply, "shape", "top", "match", "sort", "own", "owner", "has", "dates", "like", "collection", "kind", "unless", "needs");
        if (reply.ok) {
            apply(reply, "stamp", "set", "wrap", "keep", "group", "by", "held", "each", "ids", "order", "duration");
        }
        if (reply.value == null) {
            StandInServer.Answer answer = answer(request, reply.route);
            reply.message = answer.message;
            reply.value = answer.value;
            apply(reply, "rows");
            if (answer.value.isJsonObject() && answer.value.getAsJsonObject().has("list") && answer.value.getAsJsonObject().has("total")) {
                reply.page = answer.value.getAsJsonObject();
                apply(reply, "fee", "list", "count", "first");
                // A list that also carries its screen's settings (filters, enum maps): the forms entry of its path.
                addMissing(reply.page, settings(bySuffix(forms, request.path, "\n"), request));
                apply(reply, "array", "page");
            }
            if (reply.value.isJsonObject()) {
                apply(reply, "counts", "sum", "rate", "within");
            }
            apply(reply, "join", "one", "settings", "session", "fields", "months", "qr");
        }
        apply(reply, "past", "value");
        StandInServer.Answer answer = new StandInServer.Answer(reply.ok, reply.message, reply.value, reply.shape);
        answer.top = reply.top;
        return answer;
    }

    /** Runs the named directives that the reply's entry holds, in the order named. */
    private void apply(Reply reply, String... names) {
        for (String name : names) {
            for (String key : keys(reply.rule.get(name))) {
                directives.get(name).accept(reply, key);
            }
        }
    }

    private StandInServer.Answer answer(Request request, Route route) {
        List<JsonObject> records = collection(route.collection);
        switch (route.kind) {
            case FORM:
                return StandInServer.Answer.ok("查询成功", form(route.collection, request));
            case NEWEST: {
                // Of those whose fields hold the request's values (a month's statistics, by year and month).
                List<JsonObject> fitting = new ArrayList<>(records);
                fitting.removeIf(record -> !fits(record, request.params, route, request));
                return StandInServer.Answer.ok("查询成功", copy(newest(fitting, request)));
            }
            case CREATE:
                return StandInServer.Answer.ok("保存成功", keep(records, request.params, null));
            case UPDATE:
                return StandInServer.Answer.ok("修改成功", keep(records, request.params, find(records, request)));
            case DELETE: {
                boolean removed = false;
                for (Iterator<JsonObject> it = records.iterator(); it.hasNext(); ) {
                    if (names(it.next(), request.params)) {
                        it.remove();
                        removed = true;
                    }
                }
                return StandInServer.Answer.ok(removed ? "删除成功" : "操作成功", new JsonObject());
            }
            case ACTION: {
                // With the path's owner directive, of the session user's records alone (a driver's own task of an order of
                // several cars, also when the id sent names none of them).
                List<JsonObject> mine = new ArrayList<>(records);
                mine.removeIf(record -> !owned(record, route, user(request)));
                JsonObject target = acted(mine, request);
                if (target != null) {
                    // The session ids of whoever acts (an auditor's userId) don't become the record's: they would hide it from
                    // its own user's look-ups (an applicant's evaluation of the repair). An id that the user picked (a repair
                    // station's organId) is kept; an empty id names nothing and leaves the kept one (doAccept's applyOrderId).
                    JsonObject params = request.params.deepCopy();
                    params.entrySet().removeIf(param -> {
                        String own = request.header(param.getKey().toLowerCase(Locale.ROOT).replace("_", ""));
                        return SESSION_IDS.contains(param.getKey().toLowerCase(Locale.ROOT)) && (own == null || own.equals(text(param.getValue())))
                                || idLike(param.getKey()) && "".equals(text(param.getValue()))
                                // An id of a session user's record names it and leaves the kept one (its orderCarId, not a count).
                                || route.owner != null && idLike(param.getKey()) && target.has(param.getKey())
                                // Whoever acts sends his own id as addUserId too (a gov refuelling's check, finish, confirm): the
                                // kept one stays its adder's, the applicant whose 加油订单 lists it.
                                || "addUserId".equals(param.getKey()) && target.has("addUserId");
                    });
                    merge(target, params);
                    // The rows of its lists that the request names most (an order's car by orderCarId) take it too: a
                    // bid's quote by its applyOrderId, not every quote that holds the application's applyId.
                    List<JsonObject> rows = namedRows(target, request.params);
                    int most = rows.stream().mapToInt(row -> named(row, request.params)).max().orElse(0);
                    rows.stream().filter(row -> named(row, request.params) == most).forEach(row -> merge(row, request.params));
                }
                return StandInServer.Answer.ok("操作成功", copy(target));
            }
            case LIST:
                return StandInServer.Answer.ok("查询成功", list(records, request, route));
            default: {
                JsonObject target = findAnywhere(records, request);
                if (target == null && !namesAny(request.params)) {
                    target = newest(records, request);
                    // A collection given whole as a JSON array (a layout that the app reads back as
                    // one array, such as the workbench's blocks) answers that array.
                    if (target != null && target.keySet().equals(new HashSet<>(Arrays.asList("list", "id", "createTime")))) {
                        return StandInServer.Answer.ok("查询成功", target.get("list").deepCopy());
                    }
                }
                return StandInServer.Answer.ok("查询成功", copy(target));
            }
        }
    }

    /** The record an action names, else the one of the path's collection whose list rows it names (an order by its car). */
    private JsonObject acted(List<JsonObject> records, Request request) {
        JsonObject target = find(records, request);
        target = target != null ? target : withRow(records, request);
        return target != null ? target : findAnywhere(records, request);
    }

    /** The session user's id (parameter, else header). */
    private static String user(Request request) {
        return request.param("userId") != null ? request.param("userId") : request.header("userid");
    }

    /** True when the route names no owner field, or the record's names the session user (a driver's own task). */
    private static boolean owned(JsonObject record, Route route, String user) {
        return route.owner == null || user != null && user.equals(text(record.get(route.owner)));
    }

    /** 100 times the total of field of over that of over in rows (divided to four places, then two), null for none over. */
    private static String percent(JsonArray rows, String of, String over) {
        BigDecimal part = BigDecimal.ZERO;
        BigDecimal whole = BigDecimal.ZERO;
        for (JsonElement row : rows) {
            String a = row.isJsonObject() ? text(row.getAsJsonObject().get(of)) : null;
            String b = row.isJsonObject() ? text(row.getAsJsonObject().get(over)) : null;
            if (a != null && b != null && a.matches("\\d+(\\.\\d+)?") && b.matches("\\d+(\\.\\d+)?")) {
                part = part.add(new BigDecimal(a));
                whole = whole.add(new BigDecimal(b));
            }
        }
        return whole.signum() == 0 ? null : part.divide(whole, 4, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The minutes from the time (yyyy-MM-dd HH:mm) that the parameter spec's from names sends to the one its to names. */
    private static long minutesBetween(Request request, JsonObject spec) throws java.text.ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return (format.parse(request.param(spec.get("to").getAsString())).getTime()
                - format.parse(request.param(spec.get("from").getAsString())).getTime()) / 60000;
    }

    /** The newest record of the collection that fits the session's ids (parameters or headers), or null. */
    private static JsonObject newest(List<JsonObject> records, Request request) {
        for (JsonObject record : records) {
            if (holds(record, request.params) && ofSession(record, request)) {
                return record;
            }
        }
        return null;
    }

    /** True when no session id that the record holds differs from the request's (parameter, else header). */
    private static boolean ofSession(JsonObject record, Request request) {
        return ofSession(record, request, "true");
    }

    /** The same for the session id named only (organId: an organ's applications), or for all ("true"). */
    private static boolean ofSession(JsonObject record, Request request, String only) {
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            String name = field.getKey().toLowerCase(Locale.ROOT);
            if (SESSION_IDS.contains(name) && (only.equals("true") || only.equalsIgnoreCase(name))) {
                String value = request.param(field.getKey());
                value = value != null ? value : request.header(name.replace("_", ""));
                String held = text(field.getValue());
                if (value != null && !value.isEmpty() && held != null && !held.isEmpty() && !held.equals(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A request that carries nothing but the session: an add* read that opens a form. */
    private static boolean bodyless(Request request) {
        for (String name : request.params.keySet()) {
            if (!name.equals("token") && !SESSION_IDS.contains(name.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A form's settings: the forms entry of the path (longest suffix) or its collection, each
     * {@code <name>List} in it holding the records kept under {@code <name>} (a bare {@code list}, those of the
     * form's own collection), with the fields of
     * the record of the collection that the request's ids name (the one to edit).
     */
    private JsonObject form(String collection, Request request) {
        JsonObject form = settings(bySuffix(forms, request.path, collection), request);
        // A bare list (the drivers' task settings' rows) also holds the rows that the organ keeps in the form's collection.
        if (form.has("list") && form.get("list").isJsonArray()) {
            collection(collection).stream().filter(row -> holds(row, request.params)).forEach(row -> form.getAsJsonArray("list").add(copy(row)));
        }
        addMissing(form, copy(find(collection(collection), request)));
        return form;
    }

    /**
     * A copy of a forms entry, each {@code <name>List} (or {@code <name>DTOList}) in it holding the
     * records kept under {@code <name>} that fit the request's ids (an apply's logs).
     */
    private JsonObject settings(JsonObject entry, Request request) {
        JsonObject form = entry.deepCopy();
        for (Map.Entry<String, JsonElement> field : form.entrySet()) {
            if (field.getKey().endsWith("List") && field.getValue().isJsonArray()) {
                String kept = field.getKey().replaceAll("(DTO|VO)?List$", "").toLowerCase(Locale.ROOT);
                for (JsonObject record : collection(kept)) {
                    if (holds(record, request.params)) {
                        field.getValue().getAsJsonArray().add(record.deepCopy());
                    }
                }
            }
        }
        return form;
    }

    /** Adds the fields that the fields directive names to record, from its own fields (none it doesn't hold). */
    private void derive(JsonObject record, JsonObject names, Request request) {
        for (Map.Entry<String, JsonElement> name : names.entrySet()) {
            JsonObject rows = name.getValue().isJsonObject() ? name.getValue().getAsJsonObject() : null;
            // With split, the record's own texts that join several values by it, one row per value (see lines): a 垫付 claim's
            // car's fee lines (ids "a,b", fees "10,NO").
            if (rows != null && rows.has("split") && !record.has(name.getKey())) {
                JsonArray own = new JsonArray();
                // With only, those fields alone (a refuelling's photos, not its other joined texts), and no row where they are empty.
                JsonObject spread = record.deepCopy();
                if (rows.has("only")) {
                    spread.keySet().retainAll(Arrays.asList(rows.get("only").getAsString().split(",")));
                }
                if (!rows.has("only") || spread.entrySet().stream().anyMatch(field -> !"".equals(text(field.getValue())))) {
                    own.add(spread);
                }
                record.add(name.getKey(), lines(rows, own, request));
                continue;
            }
            // With collection and where, the field of the session's newest record of that collection whose fields hold what
            // where's values give of the record (see value), none where none does: a rider's collected stop on its row of the shift;
            // with over, over the record's own where one does (a news row's 点赞 mark, the login's own).
            if (rows != null && rows.has("collection") && rows.has("where")) {
                JsonElement given = record.has(name.getKey()) && !rows.has("over") ? null : value(rows, record, request);
                if (given != null) {
                    record.add(name.getKey(), given);
                }
                continue;
            }
            // With collection, the records of that collection whose field holds the record's value of it (a gov order's
            // cars, the tasks of its dispatch, by orderId); with unless, none that hold one of its values (a withdrawn car's task).
            if (rows != null && rows.has("collection") && !record.has(name.getKey())) {
                String value = text(record.get(rows.get("field").getAsString()));
                JsonArray found = value == null ? new JsonArray() : holding(rows.get("collection").getAsString(), rows.get("field").getAsString(), value);
                // With or, also those whose field at that path ("a.b") holds it (an order car that names its order in orderBaseVO).
                if (value != null && rows.has("or")) {
                    holding(rows.get("collection").getAsString(), rows.get("or").getAsString(), value).forEach(row -> {
                        if (!found.contains(row)) {
                            found.add(row);
                        }
                    });
                }
                for (Iterator<JsonElement> row = found.iterator(); rows.has("unless") && row.hasNext(); ) {
                    JsonObject held = row.next().getAsJsonObject();
                    if (holdsOneOf(held, rows.getAsJsonObject("unless"))) {
                        row.remove();
                    }
                }
                // With first, the first of them alone, with first's fields where it lacks them (an ended task's order as the return
                // check's orderBaseVO, its users [] for none).
                if (rows.has("first")) {
                    JsonObject one = found.size() > 0 ? found.get(0).getAsJsonObject().deepCopy() : new JsonObject();
                    rows.getAsJsonObject("first").keySet().stream().filter(f -> one.has(f) && one.get(f).isJsonNull()).forEach(one::remove);
                    addMissing(one, rows.getAsJsonObject("first").deepCopy());
                    record.add(name.getKey(), one);
                    continue;
                }
                record.add(name.getKey(), found);
                continue;
            }
            // With own alone, the value given for whether the record's session id of that name is the session's ("true" or
            // "false"), over the record's own (a board's messages by their reader: NO, which shows 删除, on the reader's own).
            if (rows != null && rows.has("own") && !rows.has("collection")) {
                record.add(name.getKey(), rows.get(String.valueOf(ofSession(record, request, rows.get("own").getAsString()))).deepCopy());
                continue;
            }
            // With of, the value given for the record's value of that field ("a.b" nested), none for another (a ride's
            // orderBusinessDTO.orderStatus DISPACH as its car's orderCarStatus WAITSTART).
            if (rows != null && rows.has("of")) {
                JsonElement given = rows.get(String.valueOf(text(at(record, rows.get("of").getAsString()))));
                if (given != null && !record.has(name.getKey())) {
                    record.add(name.getKey(), given.deepCopy());
                }
                continue;
            }
            // An object without from: one object of the record's fields that it names (a dispatch's remark as remarkMap).
            if (rows != null && !rows.has("from")) {
                if (!record.has(name.getKey())) {
                    record.add(name.getKey(), picked(record, rows));
                }
                continue;
            }
            // Rows from several JSON-text arrays (comma-separated fields) join index by index: a dispatch's cars and drivers; rows of
            // the field the name holds itself are made in its place (a plan's units).
            String[] sources = (rows != null ? rows.get("from").getAsString() : name.getValue().getAsString()).split(",", -1);
            String held = text(at(record, sources[0]));
            if (record.has(name.getKey()) && !name.getKey().equals(sources[0]) || held == null || rows != null && !held.trim().startsWith("[")) {
                continue;
            }
            if (rows == null) {
                put(record, name.getKey(), at(record, sources[0]).deepCopy());
                continue;
            }
            JsonArray list = new JsonArray();
            JsonArray values = JsonParser.parseString(held).getAsJsonArray();
            List<JsonArray> more = new ArrayList<>();
            for (int s = 1; s < sources.length; s++) {
                String json = text(record.get(sources[s]));
                more.add(json != null && json.trim().startsWith("[") ? JsonParser.parseString(json).getAsJsonArray() : new JsonArray());
            }
            for (int i = 0; i < values.size(); i++) {
                JsonElement value = values.get(i);
                for (JsonArray others : more) {
                    if (value.isJsonObject() && i < others.size() && others.get(i).isJsonObject()) {
                        addMissing(value.getAsJsonObject(), others.get(i).getAsJsonObject());
                    }
                }
                // Without each, the array's own rows, those holding the values of where; with value, that field of the first.
                JsonObject row = rows.has("each") ? new JsonObject() : value.isJsonObject() ? value.getAsJsonObject() : null;
                if (!rows.has("each")) {
                    JsonObject where = rows.has("where") ? rows.getAsJsonObject("where") : new JsonObject();
                    if (row == null || !where.entrySet().stream().allMatch(f -> f.getValue().equals(row.get(f.getKey())))) {
                        continue;
                    }
                    if (rows.has("value")) {
                        list.add(row.get(rows.get("value").getAsString()));
                        continue;
                    }
                } else {
                    row.add(rows.get("each").getAsString(), value);
                }
                // The other names take the row's own field that they name, else the record's (a dispatched car's status); {} a new
                // id (its order car's), {"value": v} v (a rent task's state), {"record": f} the record's f (a plan's id as its units'
                // planId), another object one object of the record's fields that it names (a task's applyInfoVO).
                for (Map.Entry<String, JsonElement> field : rows.entrySet()) {
                    String source = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : null;
                    JsonObject holder = row.has(String.valueOf(source)) ? row : record;
                    if (field.getValue().isJsonObject() && !row.has(field.getKey())) {
                        JsonObject spec = field.getValue().getAsJsonObject();
                        row.add(field.getKey(), spec.size() == 0 ? new JsonPrimitive(String.valueOf(nextId++))
                                : spec.has("value") ? spec.get("value").deepCopy() : spec.has("record") ? record.get(spec.get("record").getAsString())
                                : spec.has("sum") ? total(row, spec.get("sum").getAsString()) : picked(record, spec));
                    } else if (source != null && !field.getKey().equals("from") && !field.getKey().equals("each") && !row.has(field.getKey())) {
                        row.add(field.getKey(), holder.has(source) ? holder.get(source).deepCopy() : JsonNull.INSTANCE);
                    }
                }
                list.add(row);
            }
            // With last, the last row's value (a route's end stop).
            record.add(name.getKey(), rows.has("value") ? list.size() > 0 ? list.get(rows.has("last") ? list.size() - 1 : 0) : JsonNull.INSTANCE : list);
        }
    }

    /** The total of field b over the rows of the row's list a ("a.b"), as plain text (an item's fee over a claim's lines). */
    private static JsonPrimitive total(JsonObject row, String path) {
        String[] at = path.split("\\.", 2);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement line : rows(row.get(at[0]))) {
            String value = line.isJsonObject() ? text(line.getAsJsonObject().get(at[1])) : null;
            sum = value != null && value.matches("-?\\d+(\\.\\d+)?") ? sum.add(new BigDecimal(value)) : sum;
        }
        return new JsonPrimitive(sum.toPlainString());
    }

    /** One object of the record's fields that names names, each under its key. */
    private static JsonObject picked(JsonObject record, JsonObject names) {
        JsonObject made = new JsonObject();
        for (Map.Entry<String, JsonElement> field : names.entrySet()) {
            JsonElement value = at(record, field.getValue().getAsString());
            made.add(field.getKey(), value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
        return made;
    }

    /** The record's field, or with "a.b" b of its object a (a task's orderBaseDTO.productType); null for none. */
    private static JsonElement at(JsonObject record, String path) {
        JsonElement value = record;
        for (String key : path.split("\\.")) {
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
        }
        return value;
    }

    /**
     * The records of the join's collection whose field holds one of the values that the rows of the JSON-text array
     * hold under it, or are, each with those rows under the join's rows key if it names one (an application's order cars
     * with their fee lines; an invoice application's rides, by the ride ids it holds).
     */
    private JsonArray joinRows(JsonObject spec, String array, Request request) {
        String field = spec.get("field").getAsString();
        JsonArray rows = rows(new JsonPrimitive(array));
        // With split, spread first, so that the rows group by each of their values (a claim's fee lines by their item); with
        // where, only the rows whose field holds the request's value of the parameter named (the lines of one item).
        rows = spec.has("split") ? split(rows, spec.get("split").getAsString(), spec.has("none") ? spec.get("none").getAsString() : null) : rows;
        for (Map.Entry<String, JsonElement> where : spec.has("where") ? spec.getAsJsonObject("where").entrySet() : new JsonObject().entrySet()) {
            JsonArray kept = new JsonArray();
            String sent = request.param(where.getValue().getAsString());
            rows.forEach(row -> {
                if (sent == null || row.isJsonObject() && sent.equals(text(row.getAsJsonObject().get(where.getKey())))) {
                    kept.add(row);
                }
            });
            rows = kept;
        }
        JsonArray found = new JsonArray();
        for (JsonElement value : values(rows, field)) {
            JsonArray own = new JsonArray();
            rows.forEach(row -> {
                if (row.isJsonObject() && value.equals(row.getAsJsonObject().get(field))) {
                    own.add(row.deepCopy());
                }
            });
            for (JsonElement kept : holding(spec.get("collection").getAsString(), field, text(value))) {
                if (spec.has("rows")) {
                    kept.getAsJsonObject().add(spec.get("rows").getAsString(), lines(spec, own, request));
                }
                found.add(kept);
            }
        }
        return found;
    }

    /**
     * The rows, with split spread over one row per value (see split); with names, each row also takes, under each name it
     * lacks, what stamp's form there gives of it (a typed claim's fee lines under a claim's names: fee as
     * orderCarReimbursementFee, its item's name by its id).
     */
    private JsonArray lines(JsonObject spec, JsonArray own, Request request) {
        JsonArray lines = spec.has("split") ? split(own, spec.get("split").getAsString(), spec.has("none") ? spec.get("none").getAsString() : null) : own.deepCopy();
        for (JsonElement line : spec.has("names") ? lines : new JsonArray()) {
            for (Map.Entry<String, JsonElement> name : spec.getAsJsonObject("names").entrySet()) {
                JsonElement given = line.getAsJsonObject().has(name.getKey()) ? null : value(name.getValue(), line.getAsJsonObject(), request);
                if (given != null) {
                    line.getAsJsonObject().add(name.getKey(), given);
                }
            }
        }
        return lines;
    }

    /**
     * The rows, each whose texts join several values by sep spread over one row per value, index by index, its other
     * fields in each (a claim's fee lines, sent joined per order car: ids "a,b", fees "10,5"); a value that is none, the
     * sender's mark of no value (a fee left blank sent as NO), is given empty.
     */
    private static JsonArray split(JsonArray rows, String sep, String none) {
        JsonArray made = new JsonArray();
        for (JsonElement row : rows) {
            Map<String, String[]> parts = new LinkedHashMap<>();
            int n = 1;
            for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                String[] values = field.getValue().isJsonPrimitive() ? field.getValue().getAsString().split(java.util.regex.Pattern.quote(sep), -1) : new String[1];
                parts.put(field.getKey(), values);
                n = Math.max(n, values.length);
            }
            for (int i = 0; i < n; i++) {
                JsonObject part = new JsonObject();
                for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                    String[] values = parts.get(field.getKey());
                    JsonElement value = values.length == n && n > 1 ? new JsonPrimitive(values[i]) : field.getValue().deepCopy();
                    part.add(field.getKey(), none != null && new JsonPrimitive(none).equals(value) ? new JsonPrimitive("") : value);
                }
                made.add(part);
            }
        }
        return made;
    }

    /** The distinct values that the rows hold under field (a set of device numbers, not of devices), or are. */
    private static JsonArray values(JsonArray rows, String field) {
        JsonArray values = new JsonArray();
        rows.forEach(row -> {
            JsonElement value = row.isJsonObject() ? row.getAsJsonObject().get(field) : row;
            if (row.isJsonObject() && field.contains(",")) {
                // Several fields, comma-separated: one object of those fields alone per distinct value (an oil card's unit).
                JsonObject subset = row.getAsJsonObject().deepCopy();
                subset.keySet().retainAll(Arrays.asList(field.split(",")));
                value = subset.size() > 0 ? subset : null;
            }
            if (value != null && !values.contains(value)) {
                values.add(value.deepCopy());
            }
        });
        return values;
    }

    /**
     * A value that the stamp and keep directives give: a text copies that field of row ("a.b": b of its a), else of the request; {} is a number
     * the server gives (a new order's id); {"collection": c, "field": f} field f of the session's newest record of c (an
     * applicant's staff id; with {"where": {"g": spec}}, of those whose field g holds what spec gives: a level's name; with
     * {"own": "organId"}, of any whose organId alone is the session's: a switch that a profile of the user's organ holds); {"value": v} is v; {"now": pattern} the time (an appeal's); {"pinyin": spec} the pinyin of
     * the value spec gives (a member's namePinYin); {"join": "f,a.b", "by": s} the texts of the fields joined by s, b of
     * each row of the JSON array in a (a new group's name, of its members' names); an array, or another object, is one of
     * the values that each of its elements gives (a ride's places as its address rows, of the flat fields sent), none when
     * it gives none; {"rows": "f,g"} the rows of the JSON arrays (or JSON texts) in fields f and g, one after the other
     * (an application's cars, by number or by type); {"session": "organId"} the request's value of that session id, a
     * parameter else a header (an applicant's organ).
     */
    private JsonElement value(JsonElement spec, JsonObject row, Request request) {
        JsonObject from = spec.isJsonObject() ? spec.getAsJsonObject() : new JsonObject();
        if (spec.isJsonArray()) {
            JsonArray made = new JsonArray();
            spec.getAsJsonArray().forEach(one -> made.add(value(one, row, request)));
            return made;
        } else if (spec.isJsonPrimitive()) {
            // "a.b": b of the row's object a (a settlement's base.instanceId).
            JsonElement held = row.has(spec.getAsString()) ? row.get(spec.getAsString()) : at(row, spec.getAsString());
            held = held != null ? held : request.params.get(spec.getAsString());
            return held == null ? null : held.deepCopy();
        } else if (from.has("value")) {
            return from.get("value").deepCopy();
        } else if (from.has("from")) {
            // The value that the entry for the request's value of that parameter gives, none for another (a punch's
            // on-work time, by its clockType).
            JsonElement given = from.get(String.valueOf(request.param(from.get("from").getAsString())));
            return given == null ? null : value(given, row, request);
        } else if (from.has("until")) {
            // What then gives while the time now (HH:mm) is not past the time that until gives, else what else gives (a
            // punch's status, by its shift's time).
            String time = text(value(from.get("until"), row, request));
            String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
            return time == null ? null : value(now.compareTo(time) <= 0 ? from.get("then") : from.get("else"), row, request);
        } else if (from.has("rows")) {
            JsonArray made = new JsonArray();
            for (String field : from.get("rows").getAsString().split(",")) {
                made.addAll(rows(value(new JsonPrimitive(field), row, request)));
            }
            return made;
        } else if (from.has("session")) {
            String name = from.get("session").getAsString();
            String held = request.paramOrHeader(name);
            return held == null ? null : new JsonPrimitive(held);
        } else if (from.has("now")) {
            return new JsonPrimitive(new SimpleDateFormat(from.get("now").getAsString(), Locale.CHINA).format(new Date()));
        } else if (from.has("pinyin")) {
            String name = text(value(from.get("pinyin"), row, request));
            try {
                return name == null ? null : new JsonPrimitive(PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE));
            } catch (PinyinException e) {
                return null;
            }
        } else if (from.has("join")) {
            List<String> texts = new ArrayList<>();
            for (String field : from.get("join").getAsString().split(",")) {
                String[] at = field.split("\\.", 2);
                JsonElement held = value(new JsonPrimitive(at[0]), row, request);
                JsonArray each = at.length == 1 ? new JsonArray() : rows(held);
                if (at.length == 1) {
                    each.add(held == null ? JsonNull.INSTANCE : held);
                }
                for (JsonElement one : each) {
                    String text = text(at.length == 1 || !one.isJsonObject() ? one : one.getAsJsonObject().get(at[1]));
                    if (text != null && !text.isEmpty()) {
                        texts.add(text);
                    }
                }
            }
            return new JsonPrimitive(String.join(from.get("by").getAsString(), texts));
        } else if (from.has("collection")) {
            // With where, of the records whose fields hold what its values give (a level's name by the level sent).
            List<JsonObject> records = new ArrayList<>(collection(from.get("collection").getAsString()));
            JsonObject where = from.has("where") ? from.getAsJsonObject("where") : new JsonObject();
            records.removeIf(record -> where.entrySet().stream()
                    .anyMatch(w -> !String.valueOf(text(value(w.getValue(), row, request))).equals(text(record.get(w.getKey())))));
            // With own, of those whose session id of that name alone is the session's (a profile of the user's organ).
            // With count, the number of the session's (a message kind's unread messages), or with where naming a session id, of
            // the one that where gives (a company's cars and drivers, of another organ than the session's).
            if (from.has("count")) {
                boolean named = where.keySet().stream().anyMatch(name -> SESSION_IDS.contains(name.toLowerCase(Locale.ROOT)));
                return new JsonPrimitive(records.stream().filter(one -> holds(one, request.params) && (named || ofSession(one, request))).count());
            }
            JsonObject record = !from.has("own") ? newest(records, request)
                    : records.stream().filter(one -> ofSession(one, request, from.get("own").getAsString())).findFirst().orElse(null);
            // Without field, that record whole (a message kind's newest message).
            JsonElement held = record == null ? null : from.has("field") ? record.get(from.get("field").getAsString()) : record;
            // With by, an array's values as one text joined by it (an organ's addresses as its address).
            if (held != null && held.isJsonArray() && from.has("by")) {
                List<String> texts = new ArrayList<>();
                held.getAsJsonArray().forEach(one -> texts.add(text(one)));
                return new JsonPrimitive(String.join(from.get("by").getAsString(), texts));
            }
            return held == null ? null : held.deepCopy();
        } else if (from.size() > 0) {
            JsonObject made = new JsonObject();
            from.entrySet().forEach(one -> made.add(one.getKey(), value(one.getValue(), row, request)));
            // One of whose values none is given is none (an application's up place, of a form that sent none).
            return made.entrySet().stream().allMatch(one -> one.getValue() == null || one.getValue().isJsonNull()) ? null : made;
        }
        return new JsonPrimitive(String.valueOf(nextId++));
    }

    /** The rows of a JSON array, or of the JSON-text array that a form field holds; none for another value. */
    private static JsonArray rows(JsonElement held) {
        String text = held != null && held.isJsonPrimitive() ? held.getAsString().trim() : "";
        return held != null && held.isJsonArray() ? held.getAsJsonArray()
                : text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    /** The keys a directive names: none when it is absent, each of an array, else its one value. */
    private static List<String> keys(JsonElement directive) {
        List<String> keys = new ArrayList<>();
        if (directive != null && directive.isJsonArray()) {
            directive.getAsJsonArray().forEach(key -> keys.add(key.getAsString()));
        } else if (directive != null) {
            keys.add(text(directive));
        }
        return keys;
    }

    /** Copies of the records of the collection whose field holds value. */
    private JsonArray holding(String collection, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonObject record : collection(collection)) {
            if (value.equals(text(at(record, field)))) {
                found.add(record.deepCopy());
            }
        }
        return found;
    }

    /** A copy of the record, {} for none. */
    private static JsonObject copy(JsonObject record) {
        return record == null ? new JsonObject() : record.deepCopy();
    }

    /** Adds the fields that target doesn't hold yet, also within an object that both hold (a record's unset fields). */
    private static void addMissing(JsonObject target, JsonObject fields) {
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement held = target.get(field.getKey());
            if (held == null) {
                target.add(field.getKey(), field.getValue().deepCopy());
            } else if (held.isJsonObject() && field.getValue().isJsonObject()) {
                addMissing(held.getAsJsonObject(), field.getValue().getAsJsonObject());
            }
        }
    }

    /** Puts value at key of target; a key "a.b" nests it under a. */
    private static void put(JsonObject target, String key, JsonElement value) {
        String[] path = key.split("\\.", -1);
        for (int i = 0; i < path.length - 1; i++) {
            if (!target.has(path[i]) || !target.get(path[i]).isJsonObject()) {
                target.add(path[i], new JsonObject());
            }
            target = target.getAsJsonObject(path[i]);
        }
        target.add(path[path.length - 1], value);
    }

    /** Keeps the files of a multipart body and answers where they can be fetched again. */
    synchronized JsonObject upload(Request request, String baseUrl) {
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        for (Request.Part part : request.files) {
            String id = String.valueOf(nextId++);
            files.put(id, new StoredFile(part.contentType, part.bytes));
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("name", part.fileName);
            file.addProperty("path", baseUrl + "/files/" + id);
            file.addProperty("url", baseUrl + "/files/" + id);
            list.add(file);
            if (answer.size() == 0) {
                for (Map.Entry<String, JsonElement> field : file.entrySet()) {
                    answer.add(field.getKey(), field.getValue());
                }
            }
        }
        answer.add("list", list);
        return answer;
    }

    /** Keeps a QR code picture (PNG) of text as a file and answers where it is served. */
    private String qrPicture(String text) {
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            String id = String.valueOf(nextId++);
            files.put(id, new StoredFile("image/png", png.toByteArray()));
            return url + "/files/" + id;
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a login's answer, but its token, as the user's session: the record of collection login (the organ's settings). */
    synchronized void login(JsonObject answer) {
        List<JsonObject> sessions = collection("login");
        sessions.removeIf(session -> String.valueOf(session.get("userId")).equals(String.valueOf(answer.get("userId"))));
        sessions.add(0, answer.deepCopy());
        sessions.get(0).remove("token");
    }

    /** Keeps copies of the records in the collection as they are (the users' profiles per organ, from the accounts). */
    synchronized void seed(String collection, List<JsonObject> seeded) {
        seeded.forEach(record -> collection(collection).add(record.deepCopy()));
    }

    synchronized StoredFile file(String id) {
        return files.get(id);
    }

    synchronized List<JsonObject> all(String collection) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : collection(collection)) {
            copy.add(record.deepCopy());
        }
        return copy;
    }

    /** Whether the record holds, under one of the fields named, one of the comma-separated values given for it. */
    private static boolean holdsOneOf(JsonObject record, JsonObject where) {
        return where.entrySet().stream().anyMatch(field -> Arrays.asList(field.getValue().getAsString().split(","))
                .contains(text(at(record, field.getKey()))));
    }

    private List<JsonObject> collection(String name) {
        // Comma-separated names read several collections as one (a user's addresses and routes); nothing is kept there, an
        // action's ids change the records of each (a withdrawn car's task and order car).
        if (name.contains(",")) {
            List<JsonObject> union = new ArrayList<>();
            Arrays.stream(name.split(",")).forEach(one -> union.addAll(collection(one)));
            // Newest first across them too, as each one is (an app's ended task beside the console's older order cars).
            union.sort(Comparator.comparing((JsonObject record) -> Objects.toString(text(record.get("createTime")), "")).reversed());
            return union;
        }
        // "c.f" reads the rows of list field f of c's records, each with the record's fields it lacks (the cars of the car
        // types that the company's console keeps, read by car number: the dispatch car picker's); "c.f.g" the rows of g of
        // those rows (a kept trace's points, of its segments); a read, nothing is kept there.
        if (name.contains(".")) {
            String field = name.substring(name.lastIndexOf('.') + 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject record : collection(name.substring(0, name.lastIndexOf('.')))) {
                for (JsonElement row : rows(record.get(field))) {
                    if (!row.isJsonObject()) {
                        continue;
                    }
                    JsonObject held = row.getAsJsonObject().deepCopy();
                    record.entrySet().stream().filter(f -> !f.getKey().equals(field) && !held.has(f.getKey()))
                            .forEach(f -> held.add(f.getKey(), f.getValue().deepCopy()));
                    rows.add(held);
                }
            }
            return rows;
        }
        List<JsonObject> records = collections.get(name);
        if (records == null) {
            records = new ArrayList<>();
            collections.put(name, records);
        }
        return records;
    }

    private JsonObject keep(List<JsonObject> records, JsonObject params, JsonObject target) {
        if (target == null) {
            String id = text(params.get("id"));
            if (id != null && !id.isEmpty()) {
                for (JsonObject record : records) {
                    if (id.equals(text(record.get("id")))) {
                        target = record;
                    }
                }
            }
        }
        if (target == null) {
            target = new JsonObject();
            merge(target, params);
            String id = text(target.get("id"));
            if (id == null || id.isEmpty()) {
                target.addProperty("id", String.valueOf(nextId++));
            }
            if (!target.has("createTime")) {
                target.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            }
            records.add(0, target);
        } else {
            merge(target, params);
        }
        return target.deepCopy();
    }

    /** The fields that an ids directive's set gives target: a value {"add": n} is target's number there plus n (a news row's likeCount). */
    private static JsonObject added(JsonObject target, JsonObject fields) {
        JsonObject made = fields.deepCopy();
        fields.entrySet().stream().filter(field -> field.getValue().isJsonObject() && field.getValue().getAsJsonObject().has("add"))
                .forEach(field -> made.addProperty(field.getKey(), (target.has(field.getKey()) ? target.get(field.getKey()).getAsInt() : 0)
                        + field.getValue().getAsJsonObject().get("add").getAsInt()));
        return made;
    }

    private static void merge(JsonObject target, JsonObject params) {
        for (Map.Entry<String, JsonElement> field : params.entrySet()) {
            if (!field.getKey().equals("token") && !(field.getKey().equals("id") && target.has("id"))) {
                target.add(field.getKey(), field.getValue().deepCopy());
            }
            // A whole record sent as JSON text in one field (organLineStoreDTOJsonStr) gives its fields too.
            String text = field.getKey().endsWith("JsonStr") ? text(field.getValue()) : null;
            if (text != null && text.trim().startsWith("{")) {
                merge(target, JsonParser.parseString(text).getAsJsonObject());
            }
        }
    }

    private JsonObject list(List<JsonObject> records, Request request, Route route) {
        // A filter that the match directive points at another field (a friend's user, userAuthId) leaves the record's own
        // field of its name (the friend's authId) alone.
        JsonObject ids = request.params.deepCopy();
        route.match.entrySet().stream().filter(m -> m.getValue().getAsJsonObject().has("field")).forEach(m -> ids.remove(m.getKey()));
        String user = user(request);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject record : records) {
            if (holds(record, ids) && fits(record, request.params, route, request) && (route.own == null || ofSession(record, request, route.own))
                    && owned(record, route, user)
                    && route.has.stream().allMatch(field -> text(at(record, field)) != null && !text(at(record, field)).isEmpty())
                    && route.dates.entrySet().stream().allMatch(field -> between(record, field.getKey(), field.getValue().getAsJsonObject(), request))) {
                matching.add(record);
            }
        }
        for (Map.Entry<String, JsonElement> by : route.sort.entrySet()) {
            // Sorted by a number field, descending or ascending as the request's parameter says (sortType DESC).
            String order = request.param(by.getValue().getAsString());
            Comparator<JsonObject> numbers = Comparator.comparingDouble(record -> {
                String held = text(record.get(by.getKey()));
                return held != null && held.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(held) : Double.NEGATIVE_INFINITY;
            });
            matching.sort("DESC".equalsIgnoreCase(order) ? numbers.reversed() : "ASC".equalsIgnoreCase(order) ? numbers : (a, b) -> 0);
        }
        int total = matching.size();
        Integer size = number(request, "max", "pageSize", "limit");
        Integer offset = number(request, "offset");
        Integer page = number(request, "pageNum", "pageNo", "currentPage", "pageIndex");
        int from = 0;
        int to = total;
        if (offset != null || page != null || size != null) {
            int pageSize = size == null || size <= 0 ? 10 : size;
            from = offset != null ? offset : page != null ? (Math.max(page, 1) - 1) * pageSize : 0;
            from = Math.max(0, Math.min(from, total));
            to = Math.min(total, from + pageSize);
        }
        JsonArray list = new JsonArray();
        for (JsonObject record : matching.subList(from, to)) {
            list.add(record.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", total);
        answer.addProperty("totleCount", total);
        answer.addProperty("totalCount", total);
        JsonObject pageDTO = new JsonObject();
        pageDTO.add("list", list.deepCopy());
        pageDTO.addProperty("total", total);
        answer.add("pageDTO", pageDTO);
        // Some services page as {"total":n,"data":[..]} (the housing service's lists).
        answer.add("data", list.deepCopy());
        for (String key : route.listKeys) {
            answer.add(key, list.deepCopy());
        }
        // The car numbers the listed records name (warning lists offer them in their car picker).
        JsonArray carNos = new JsonArray();
        for (JsonObject record : matching) {
            for (String name : new String[]{"carNo", "carno", "car_no"}) {
                JsonElement carNo = record.get(name);
                if (carNo != null && carNo.isJsonPrimitive() && !carNos.contains(carNo)) {
                    carNos.add(carNo);
                }
            }
        }
        answer.add("carNoList", carNos);
        return answer;
    }

    private JsonObject find(List<JsonObject> records, Request request) {
        // The one that the most ids name: an application by its applyId and applySn before another of its applicant's.
        JsonObject found = null;
        int most = 0;
        for (JsonObject record : records) {
            int named = named(record, request.params);
            if (named > most) {
                found = record;
                most = named;
            }
        }
        return found;
    }

    /** The record that holds, in one of its lists, a row that the request's ids name. */
    private static JsonObject withRow(List<JsonObject> records, Request request) {
        return records.stream().filter(record -> !namedRows(record, request.params).isEmpty()).findFirst().orElse(null);
    }

    /** The rows of the record's lists that the parameters' ids name. */
    private static List<JsonObject> namedRows(JsonObject record, JsonObject params) {
        List<JsonObject> named = new ArrayList<>();
        for (Map.Entry<String, JsonElement> rows : record.entrySet()) {
            for (JsonElement row : rows.getValue().isJsonArray() ? rows.getValue().getAsJsonArray() : new JsonArray()) {
                if (row.isJsonObject() && names(row.getAsJsonObject(), params)) {
                    named.add(row.getAsJsonObject());
                }
            }
        }
        return named;
    }

    /** The named record of the path's collection, else one of any collection. */
    private JsonObject findAnywhere(List<JsonObject> records, Request request) {
        JsonObject found = find(records, request);
        for (Iterator<List<JsonObject>> it = collections.values().iterator(); found == null && it.hasNext(); ) {
            found = find(it.next(), request);
        }
        return found;
    }

    /** True when a non-session id-like parameter names the record. */
    private static boolean names(JsonObject record, JsonObject params) {
        return named(record, params) > 0;
    }

    /** The number of non-session id-like parameters that name the record. */
    private static int named(JsonObject record, JsonObject params) {
        int named = 0;
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            String name = param.getKey();
            String value = text(param.getValue());
            if (!idLike(name) || SESSION_IDS.contains(name.toLowerCase(Locale.ROOT)) || value == null || value.isEmpty()) {
                continue;
            }
            String held = text(record.has(name) ? record.get(name) : record.get("id"));
            if (value.equals(held)) {
                named++;
            }
        }
        return named;
    }

    /** True when a non-session id-like parameter has a value. */
    private static boolean namesAny(JsonObject params) {
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            String value = text(param.getValue());
            if (idLike(param.getKey()) && !SESSION_IDS.contains(param.getKey().toLowerCase(Locale.ROOT))
                    && value != null && !value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** True when every id-like parameter that the record also holds has the record's value. */
    private static boolean holds(JsonObject record, JsonObject params) {
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            String name = param.getKey();
            String value = text(param.getValue());
            if (idLike(name) && value != null && !value.isEmpty() && record.has(name)
                    && !value.equals(text(record.get(name)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every other parameter (a status, a flag, a month: not an id, the session, paging, the app's version or a date)
     * whose field the record holds as a value has the record's value, or lists it among
     * comma-separated values or a JSON array's (or among those the path's match directive groups under the value, an
     * empty one standing for a field held empty, in the record's field that the directive's "field" names, "a.b" for b of
     * a, if it names one: an id-like parameter too, such as a car's carNo); a search word (the path's like directive) need
     * only be part of the record's value. A group {"values": "A,B", "has": "f"} (or "lacks") also asks for rows (or none) in
     * the record's list field f, as the path's fields directive makes it (an application's order cars: 已派车, 待派车).
     */
    private boolean fits(JsonObject record, JsonObject params, Route route, Request request) {
        for (Map.Entry<String, JsonElement> param : params.entrySet()) {
            String name = param.getKey();
            String value = text(param.getValue());
            JsonObject groups = route.match.has(name) ? route.match.getAsJsonObject(name) : new JsonObject();
            JsonElement held = groups.has("field") ? record : record.get(name);
            for (String key : groups.has("field") ? groups.get("field").getAsString().split("\\.") : new String[0]) {
                held = held != null && held.isJsonObject() ? held.getAsJsonObject().get(key) : null;
            }
            // A search word over several fields, "f,g" (a refuelling's 单号 or car number), is looked for in their texts together.
            String[] several = groups.has("field") ? groups.get("field").getAsString().split(",") : new String[0];
            held = several.length > 1 ? new JsonPrimitive(String.join("\n", Arrays.stream(several).map(f -> text(at(record, f)))
                    .filter(Objects::nonNull).toArray(String[]::new))) : held;
            if (idLike(name) && !groups.has("field") || PAGING.contains(name.toLowerCase(Locale.ROOT)) || name.equals("token")
                    || name.toLowerCase(Locale.ROOT).contains("version") || value == null
                    || value.isEmpty() || value.matches("\\d{4}-\\d{2}-.*") || held == null || !held.isJsonPrimitive()) {
                continue;
            }
            // A filter sent as a JSON array text lists its values (a bill list's statuses).
            value = value.startsWith("[\"") && value.endsWith("\"]") ? value.substring(2, value.length() - 2).replace("\",\"", ",") : value;
            JsonObject group = groups.has(value) && groups.get(value).isJsonObject() ? groups.getAsJsonObject(value) : null;
            value += group != null ? "," + group.get("values").getAsString() : groups.has(value) ? "," + groups.get(value).getAsString() : "";
            if (route.like.contains(name) ? !held.getAsString().contains(value)
                    : !Arrays.asList(value.split(",", -1)).contains(held.getAsString())) {
                return false;
            }
            if (group != null && group.has("has") == rows(made(record, group.has("has") ? group.get("has") : group.get("lacks"), route, request)).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The record's field, or what the path's fields directive makes of it where the record lacks it (a join). */
    private JsonElement made(JsonObject record, JsonElement field, Route route, Request request) {
        JsonObject copy = record.deepCopy();
        JsonObject names = new JsonObject();
        route.fields.entrySet().stream().filter(at -> at.getValue().getAsJsonObject().has(field.getAsString()))
                .forEach(at -> names.add(field.getAsString(), at.getValue().getAsJsonObject().get(field.getAsString())));
        derive(copy, names, request);
        return copy.get(field.getAsString());
    }

    /**
     * Whether the day (yyyy-MM-dd) of the record's date field ("a.b": b of a) lies between the days that the request's
     * parameters named from and to send, both counted; a bound not sent doesn't limit.
     */
    private static boolean between(JsonObject record, String field, JsonObject range, Request request) {
        String day = text(at(record, field));
        String from = request.param(range.get("from").getAsString());
        String to = request.param(range.get("to").getAsString());
        return day != null && day.matches("\\d{4}-\\d{2}-\\d{2}.*")
                && (from == null || from.length() < 10 || day.substring(0, 10).compareTo(from.substring(0, 10)) >= 0)
                && (to == null || to.length() < 10 || day.substring(0, 10).compareTo(to.substring(0, 10)) <= 0);
    }

    private static boolean idLike(String name) {
        return name.equalsIgnoreCase("id") || name.equalsIgnoreCase("sn") || name.equals("auth_id")
                || name.matches(".*[a-z0-9](Id|ID|Sn|SN|No)");
    }

    private static Integer number(Request request, String... names) {
        for (String name : names) {
            String value = request.param(name);
            if (value != null) {
                try {
                    return Integer.valueOf(value.trim());
                } catch (NumberFormatException ignored) {
                    // not a number: not a paging parameter
                }
            }
        }
        return null;
    }

    private static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The longitude and latitude that the object holds, or null when it holds no such numbers. */
    private static double[] position(JsonObject holder) {
        String lng = text(holder.get("longitude"));
        String lat = text(holder.get("latitude"));
        String number = "-?\\d+(\\.\\d+)?";
        return lng == null || lat == null || !lng.matches(number) || !lat.matches(number) ? null
                : new double[]{Double.parseDouble(lng), Double.parseDouble(lat)};
    }

    /** The great-circle distance in metres between two longitude-latitude positions. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Set<String> words(String... words) {
        return new HashSet<>(Arrays.asList(words));
    }

    /** One answer in the making: the request, its answers entry and route, and the answer so far. */
    private static final class Reply {
        final Request request;
        final JsonObject rule;
        final Route route;
        String message = "查询成功";
        boolean ok = true;
        JsonElement value;
        /** The generic answer while it is a list's page ({@code {"list":[..],"total":n}}), else null. */
        JsonObject page;
        String shape;
        JsonObject top = new JsonObject();

        Reply(Request request, JsonObject rule) {
            this.request = request;
            this.rule = rule;
            route = new Route(request.path);
            route.fields = rule.has("fields") ? rule.getAsJsonObject("fields") : route.fields;
        }
    }

    /** The kind and collection of a path, and the extra keys a list answer carries. */
    static final class Route {
        Kind kind;
        String collection;
        JsonObject match = new JsonObject();
        /** The path's fields directive, by which a match group's has or lacks reads a joined field (an application's order cars). */
        JsonObject fields = new JsonObject();
        /** Fields a list is sorted by, each with the parameter that gives the order. */
        JsonObject sort = new JsonObject();
        /** Whether a list holds only the session's records (its ids as parameters or headers): "true", else the one id named. */
        String own;
        /** The field that names a list record's owner: the list holds only the session user's records (a driver's tasks). */
        String owner;
        /** Fields a list's records must hold, not empty, "a.b" b of a (what awaits a dispatch check holds its dispatchCheckStatus). */
        final List<String> has = new ArrayList<>();
        /** Date fields a list's records must hold, each by its day within the days that two parameters send (a driver's orders of the dates). */
        JsonObject dates = new JsonObject();
        final List<String> like = new ArrayList<>();
        final List<String> listKeys = new ArrayList<>();

        Route(String path) {
            List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
            parts.removeIf(String::isEmpty);
            if (pathId(path) != null) {
                parts.remove(parts.size() - 1);
            }
            List<String> words = camelWords(parts.isEmpty() ? "" : parts.get(parts.size() - 1));
            String prefix = words.size() > 1 ? words.get(0).toLowerCase(Locale.ROOT) : "";
            if (prefix.equals("do") || prefix.equals("to")) {
                words.remove(0);
            }
            String verb = words.isEmpty() ? "" : words.get(0).toLowerCase(Locale.ROOT);
            boolean hasVerb = CREATE.contains(verb) || UPDATE.contains(verb) || DELETE.contains(verb)
                    || READ.contains(verb) || ACTION.contains(verb);
            if (hasVerb) {
                words.remove(0);
            }
            boolean listed = verb.equals("list") || verb.equals("page");
            List<String> resource = new ArrayList<>();
            for (String word : words) {
                String lower = word.toLowerCase(Locale.ROOT);
                if (lower.equals("by") || lower.equals("with") || lower.equals("for")) {
                    for (String rest : words.subList(words.indexOf(word) + 1, words.size())) {
                        listed |= LIST_MARK.contains(rest.toLowerCase(Locale.ROOT));
                    }
                    break;
                }
                if (LIST_MARK.contains(lower)) {
                    listed = true;
                } else if (!DETAIL_MARK.contains(lower) && !lower.matches("v\\d+")) {
                    resource.add(word);
                }
            }
            if (prefix.equals("to")) {
                kind = Kind.FORM;
            } else if (CREATE.contains(verb) || prefix.equals("do") && !hasVerb) {
                kind = Kind.CREATE;
            } else if (UPDATE.contains(verb)) {
                kind = Kind.UPDATE;
            } else if (DELETE.contains(verb)) {
                kind = Kind.DELETE;
            } else if (ACTION.contains(verb)) {
                kind = Kind.ACTION;
            } else {
                kind = listed ? Kind.LIST : Kind.DETAIL;
            }
            for (int i = 0; i < resource.size(); i++) {
                StringBuilder key = new StringBuilder(resource.get(i).toLowerCase(Locale.ROOT));
                for (String word : resource.subList(i + 1, resource.size())) {
                    key.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                }
                listKeys.add(key.append("List").toString());
            }
            if (!resource.isEmpty() && resource.get(0).equalsIgnoreCase("my") && resource.size() > 1) {
                resource.remove(0);
            }
            StringBuilder name = new StringBuilder();
            for (String word : resource) {
                name.append(word.toLowerCase(Locale.ROOT));
            }
            if (name.length() == 0) {
                for (int i = Math.max(0, parts.size() - 3); i < parts.size() - 1; i++) {
                    name.append(parts.get(i).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""));
                }
            }
            collection = name.toString();
        }

        private static List<String> camelWords(String segment) {
            List<String> words = new ArrayList<>();
            for (String word : segment.split("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])|[^A-Za-z0-9]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            return words;
        }
    }

    /** An uploaded file. */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
