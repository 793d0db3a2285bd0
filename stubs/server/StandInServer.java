package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's own server, which can't be had. A plain HTTP server on 127.0.0.1 that
 * answers the app's paths with generic rules (no answer is written per screen):
 * <ul>
 * <li>paths holding {@code /APPGATEWAYIDENTIFICATION/} answer in the gateway shape
 * {@code {"success":true,"code":"200","msg":..,"message":..,"data":..}} (with the legacy
 * {@code result} and {@code model} keys too, which some services behind it use), all others in the
 * legacy shape {@code {"result":"success","code":"200","message":..,"model":..}};</li>
 * <li>a user name and password login is checked against the accounts of its data file
 * ({@link Accounts}) and opens a session cookie, as does a face login of a user whose kept face setting is on;</li>
 * <li>what the app submits is kept in a collection named after the path's resource and given
 * back to the list and detail calls of that resource ({@link Records});</li>
 * <li>uploaded files are kept and served again under {@code /files/<id>}.</li>
 * <li>a form read (a last segment {@code to<Name>}, or an add* read that carries nothing but the
 * session) answers the organ's settings for that form from forms.json (the entry whose key is the
 * longest suffix of the path, else the one named by the collection), with each {@code <name>List}
 * in them holding the records kept in the collection {@code <name>} (a bare {@code list}, those of the path's own
 * collection: an organ's added task settings), and the fields of the record
 * its id-like parameters name (the one to edit) where the settings have no such key; it keeps nothing; a list answer carries the
 * settings of the forms.json entry keyed by a suffix of its path (a list screen's filters);</li>
 * <li>the login answer gives {@code versionXmlUrl}, where the version file version.xml is served;</li>
 * <li>a path that names a file of the folder static (under the data folder) gets that file: the
 * pages, data files and plug-in lists of the other hosts that the app names;</li>
 * <li>paths under {@code /facepp/} are the outside face-detection service's, answered by its own stand-in
 * ({@link FaceDetection}).</li>
 * <li>paths under {@code /weather} are the outside weather service's, answered by its own stand-in ({@link Weather})
 * from the weather that the data file weather.json keeps per city.</li>
 * </ul>
 * Per-path answers: every answers/*.json file is one JSON object whose keys are path suffixes (the
 * longest one the request path ends with wins; a last segment that is a value, an id, is left out, or stands as
 * {@code {id}} in a key ending in {@code /{id}}, which only such paths match) and whose values are directives, for the reads whose
 * shape the code names itself:
 * <ul>
 * <li>{@code "list": "key"} also puts a list answer's rows under key ({@code "a.b"}: under b of a);</li>
 * <li>{@code "page": "key"} nests the whole page ({@code list}, {@code total}, ...) under key
 * ({@code ""} included: the key the code reads) instead of at the top;</li>
 * <li>{@code "array": true} answers the bare array of rows;</li>
 * <li>{@code "field": "name"} makes list put the rows' distinct values of that field instead of the rows (an object
 * {@code {"key": "name"}}: for that key alone; {@code "a,b"}: one object of those fields per distinct pair, a car's oil
 * card units);</li>
 * <li>{@code "count": "key"} also puts the total under key;</li>
 * <li>{@code "first": "key"} puts a list's first row alone under key, {@code ""} when it holds none (a user's own rating
 * of a help page);</li>
 * <li>{@code "one": "key"} puts the single record (the one the ids name, of the directive's
 * {@code collection} when it names one, else of any; else the session's newest) under key; an object
 * {@code {"key": "collection"}} puts that of each collection under its key, {@code {"key": {"collection": "c", "where":
 * {"f": "v"}}}} that of c's records whose f holds v (a user's home and company addresses, by their type); with
 * owner, of the session user's records alone (a driver's running task);</li>
 * <li>{@code "join": {"key": {"collection": "c", "field": "f"}}} adds under key, where the answered record lacks it (or
 * holds there a list's rows that the path's words named so),
 * the records of c whose field f holds the record's f (or its id; a list's page: the request's f, a service point's
 * drivers; a parameter else a header: a form's, the session organ's cars and drivers; with {@code "param": "p"}, the request's p:
 * a picked unit's oil cards by belongOrganId), the first alone for a key that isn't a List; with {@code "from": "t", "rows": "r"}, those whose f one of the
 * rows of the record's JSON-text array (or array) t holds (or is: an invoice application's rides by their ids; a car
 * type's cars' service points' drivers), each with those rows under r if given (an application's order cars with their
 * fee lines; with {@code "split": ","}, each row whose texts join values by it spread over one row per value, index by
 * index: a claim's fee lines sent joined per order car, and with {@code "none": "NO"} that mark of no value given empty, spread
 * before they group by f (a claim's fee items, each with its lines); with {@code "where": {"g": "p"}}, only the rows whose g holds the
 * request's p (the cars of one item);
 * with {@code "names": {"n": spec}}, each row also under each name n it lacks what stamp's form spec gives of it: a typed
 * claim's fee lines under a claim's names, its item's name by its id);</li>
 * <li>{@code "each": "field"} keeps each element of a submit's array field as a record of its own, with the
 * submit's other fields (a plan's comments);</li>
 * <li>{@code "by": "field"} answers the record whose field holds the parameter of that name (a code), or the
 * id in the path when the request has no such parameter; with {@code "array"}, all of them (a plan's comments,
 * by the plan's id); with {@code "none": "message"}, a failure with that message when it names none (an unknown scanned code),
 * with {@code "none": ""} no data (a line with no chat room yet); with fields, the records take them (a board's messages);</li>
 * <li>{@code "held": {"message": "..", "field": "A,B", ...}} answers a check: success with that message when the
 * collection holds a record that the request's ids name and whose fields hold one of the values given (or lack
 * the field), else a failure (a car's unfinished repair before a supplement); with {@code "key": "k"}, a success
 * giving that record with {@code "true"} or {@code "false"} under k, and the message when false (whether a refused
 * application may be changed);</li>
 * <li>{@code "group": "field"} answers, under each code that the path's last segment names
 * ({@code getItemList/D01,D02}), the records whose field holds that code;</li>
 * <li>{@code "counts": {"key": {"collection": "c", "field": "value", ...}}} puts under each key the number
 * (as text) of the session's records of collection c that hold those field values, or one of comma-separated
 * values (a driver's tasks per category; a field that the path's match directive points at another, that one); with
 * {@code "by": "f", "suffix": "s"}, an object of those numbers per value of field f, each under the value and s (each driver's tasks waiting to start); with {@code "of": "p"}, only those
 * whose field p holds the request's p, and with {@code "sum": "f"}, the total of their whole-number field f (a help page's
 * ratings by helpId, their scores); with {@code "rows": "r"}, the rows of the records' list field r instead, by fields
 * {@code "a.b"} too (an organ's free cars per car type); with {@code "others": "authId"}, those whose session id of that name
 * holds another user's instead of the session's (the messages others left on an order); a key {@code "a.b"} puts it under b of a;</li>
 * <li>{@code "owner": "field"}: a list holds only the records whose field holds the session user's id, and counts count
 * only those (a driver's tasks); an action acts on those only, and the ids sent leave the ones the record holds (a driver
 * ends his own task of an order of several cars);</li>
 * <li>{@code "rows": {"field": {"from": "f", ...}}} gives an action's record under field the rows that the fields directive's
 * form makes of it, in place of what it held (a rent dispatch's sent cars as the order's cars; with value, their first one's service point); with {@code "collection": "c"}
 * among them, each row is kept as a record of c instead (a gov dispatch's drivers, each with its car, as their tasks), with
 * {@code "replace": "f"} in place of the records of c that hold the record's f (a changed gov dispatch's tasks);</li>
 * <li>{@code "when": {"param": {..}}}: a request that sends a value of param is answered by the entry given there instead
 * (the claims' path, read with dates by the screen of a driver's orders);</li>
 * <li>{@code "dates": {"field": {"from": "p", "to": "q"}}}: a list holds only the records whose date field ({@code "a.b"}:
 * b of a) lies, by its day, between the days that parameters p and q send, both counted (a driver's orders of the dates);</li>
 * <li>{@code "has": "field"}: a list holds only the records that hold that field, not empty (the orders that await a
 * dispatch check, not applications that never had one);</li>
 * <li>{@code "wrap": {"field": "name"}}: a submit's text field is kept as the object {@code {"name": text}} that its
 * readers parse (a follow-up's type, held as a status is);</li>
 * <li>{@code "needs": "param"}: a request that sends no value of that parameter has nothing to answer: no data (the car types
 * of no service organ);</li>
 * <li>{@code "sum": {"key": "field"}} puts under key the total of that field over all the records a list holds (with
 * owner, the session user's: a driver's history mileage);</li>
 * <li>{@code "rate": {"key": {"of": "f", "over": "g", "rows": "r"}}} puts under key the percentage (two places) of the
 * total of f over that of g in the rows a list answers, with rows each row's own under r (an organ's cars out of its cars:
 * a period's usage and each day's);</li>
 * <li>{@code "within": {"key": {"collection": "c", "range": "f"}}} puts under key {@code "true"} when the position
 * the request sends (longitude, latitude) lies within f metres of the position that the session's newest record of
 * collection c holds (a clock-in place), else {@code "false"};</li>
 * <li>{@code "qr": {"key": spec}} puts under key, where the answer lacks it, the address of a QR code picture that the
 * server draws of the value that spec gives (as stamp's forms do) and keeps as a file (a rider's bus code);</li>
 * <li>{@code "value": "key"} answers that field of the record alone (a model that is a bare value, such as a URL);</li>
 * <li>{@code "kind"}: {@code list}, {@code detail}, {@code create}, {@code form} or {@code newest} (the session's newest
 * record whose fields hold the request's values) overrides the kind the path's name gives; list, page and array make it a list;</li>
 * <li>{@code "collection"} names the collection the records are kept in; comma-separated names read several as
 * one list (a user's addresses and routes), whose records an action's ids change (a withdrawn car's task and order car);
 * {@code "c.f"} reads the rows of list field f of c's records, each with the record's fields it lacks (the cars of the
 * company's car types, which the dispatch car picker lists by number beside a service point's own), {@code "c.f.g"} the
 * rows of g of those rows (a car's kept trace's points, of its segments);</li>
 * <li>{@code "stamp": {"field": {"collection": "c", "field": "f"}}} fills a submit's field that the server
 * sets (an applicant's staff id; sent blank too: a new repair application's repairId) with field f of the session's
 * newest record of collection c (with
 * {@code "where": {"g": spec}}, of those whose field g holds what spec gives: a plan's level name by its level; with
 * {@code "own": "organId"}, of any whose organId alone is the session's: the dispatch check switch of a profile of the
 * dispatcher's organ; an array of values, with
 * {@code "by": ","}, as one text joined by it: an organ's addresses); {@code {}} with a
 * number the server gives (a new order's id); {@code "f"} with the request's field f (an appeal's reason);
 * {@code {"value": v}} with v; {@code {"now": "yyyy-MM-dd HH:mm:ss"}} with the time; {@code {"pinyin": ..}} with the
 * pinyin of what the value in it gives; {@code {"join": "f,a.b", "by": "、"}} with the texts of the fields joined, b of
 * each row of the JSON array in a (a new group's name, of its members' names); an array or another object with what
 * its elements give (a booked ride's places as its address rows), none when they give none; {@code {"rows": "f,g"}}
 * with the rows of the JSON arrays (or JSON texts) in f and g (an application's cars, by number or by type);
 * {@code {"session": "organId"}} with the request's value of that session id, a parameter else a header (an
 * applicant's organ); {@code {"from": "p", "VALUE": spec}} with what spec gives for the request's value of p, none for
 * another (a punch's on-work time by its clockType); {@code {"until": spec, "then": a, "else": b}} with what a gives
 * while the time now (HH:mm) is not past the time spec gives, else what b gives (a punch's status by its shift's time);</li>
 * <li>{@code "keep": {"c": [{"each": "f", "field": ..}]}} also keeps records in collection c made from a submit, one
 * per entry, or with each, one per row of the JSON array in field f (with {@code "split": ","}, one per value of the
 * text f joins by it, the value under f: a user's 常用 bus lines by their ids), each field the value that stamp's forms give of
 * the row, else of the request (a new group's owner and members); an action's entry takes them of the record it names
 * ({@code "a.b"}: b of its a, a settlement's approval by its flow instance), else of the request (an approved application's order), the fields that stamp gave the action of the request (the new
 * order of an application approved again);</li>
 * <li>{@code "like": "param"}: a list's search word (part of a name) finds the records whose field holds it (with the
 * match directive's field {@code "f,g"}, one of those fields: a refuelling's 单号 or car number);</li>
 * <li>{@code "sort": {"field": "param"}} sorts a list by that number field, descending or ascending as the request's
 * parameter says (DESC, ASC: a car usage ranking's sortType);</li>
 * <li>{@code "own": true}: a list holds only the session's records (whose session ids, such as organId, are the
 * request's parameters or headers: an organ's clock-in shifts); {@code "own": "organId"} compares that id alone (the
 * applications an organ's auditor checks);</li>
 * <li>{@code "unless": {"field": "A,B", "message": ".."}} refuses an action whose record holds one of those values ({@code "a.b"}: b of its a): the
 * answer fails with the message and nothing is changed or kept (an application that its applicant cancelled; the edit of
 * a claim not sent back);</li>
 * <li>{@code "per": {"listParam": "param"}} answers the request once per value of the JSON list (or comma-separated text)
 * that listParam sends, each sent under param in its place (applications approved at once, each as doCheck approves one);
 * the first failure, else the last answer;</li>
 * <li>{@code "as": "path"} answers as the entry of that path does, with the entry's own directives beside (the
 * self-drive applications as the official ones), a set or stamp of its own beside that entry's fields (each apply path's
 * applyType; a scrap application's scrapId);</li>
 * <li>{@code "past": {"field": {"code": "..", "message": ".."}}}: when a date field of the record the ids name (of the
 * collection, else of any) lies before today, the first such entry's codes go to the answer's top and its message is
 * the answer's (a car whose insurance or inspection ended);</li>
 * <li>{@code "order": {"param": "field"}} puts first, in that order, the collection's records whose field holds one of
 * the parameter's comma-separated values (the common addresses' sort);</li>
 * <li>{@code "match": {"param": {"VALUE": "A,B"}}} lets a list's filter value stand for the
 * record values it groups (the code's own filter lists: DOING for CHECKING, SERVICING, ...; an empty value stands for
 * a field held empty); with {@code "field": "f"} among them, the values are those of the record's field f ({@code "a.b"}:
 * b of a; a self-drive order's status; the asker's authId as a friend's userAuthId, the friend's own authId left
 * alone); a group {@code {"values": "A,B", "has": "f"}} (or {@code "lacks"}) also asks for rows (or none) in the record's
 * list field f, as the path's fields directive makes it (an application's order cars: 已派车, 待派车 within DISPATCHING);</li>
 * <li>{@code "set": {"field": value}} gives an action's record that field (with the rows of its lists that the
 * request's ids name: an applicant's confirmation of an order's car), a submit's new record too (a new order's
 * status, a certified licence's switch), a list read as its filter (the office check lists' states); a value {@code {"from": "param", "VALUE": value, ...}} is the one given for
 * the request's value of that parameter, the entry {@code "*"} (else none) for another, the entry {@code ""} for none sent (a dispatch check's
 * checkResult YES or NO as its dispatchCheckStatus SUCCESS or REJECT); another object is the value itself (a status held as {@code {"name": ..}});</li>
 * <li>{@code "fields": {"key": {"name": "field", "list": {"from": "f", "each": "e", "name": "field"}}}} gives the
 * answer's record at key ({@code "a.b"}, {@code ""} the answer; each row of a list there, or on the way: each news program's
 * news rows) its own fields under the names the code reads, and
 * rows made of the JSON-text array it holds in f (an evaluation's tags, sent as text, read as tag rows); without
 * each, the array's own rows ({@code "where": {..}}: those holding its values; {@code "value": "v"}: field v of the
 * first of them, a route's pick-up address); f may name several fields, comma-separated, whose arrays join index by index
 * (a dispatch's cars and drivers), or the list's own name, whose rows are then made in its place (a plan's units), and each
 * row takes under the other names the field they name of the row, else of the
 * record (a dispatched car's number and status), {@code {}} a new id (a dispatched car's orderCarId), {@code {"value": v}}
 * v (a rent task's state), {@code {"record": "f"}} the record's f, though the row holds one (a plan's id as its units' planId),
 * {@code {"sum": "r.g"}} the total of field g over the row's list r (a claim's fee item's fee over its lines),
 * an object one object of
 * the record's fields that it names (a task's applyInfoVO); an object without {@code from} is one object of the record's
 * fields that it names (a dispatch's remark as {@code remarkMap.dispachRemark}), {@code "a.b"} naming b of its a;
 * {@code {"collection": "c", "field": "f"}} the records of c whose f holds the record's (a gov order's cars, its dispatch's
 * tasks; with {@code "unless": {"g": "A,B"}}, none whose g holds one of those: an applicant's cars not withdrawn); with
 * {@code "where": {"g": "h"}} instead, field f of the session's newest record of c whose g holds the row's h (a rider's collected stop;
 * with {@code "over": true}, over what the row holds: a news row's 点赞 and 收藏 marks, the login's own; gov_manager's
 * profile's 专车 switch over the form's default; without f, that record whole, and with {@code "count": true}, the number of the session's
 * such records instead, or of the one that where names by a session id: a message kind's newest message and unread count, a
 * company's cars); {@code {"of": "a.b", "VALUE": v}} v for the record's VALUE in that field, none for another (a ride's status,
 * orderBusinessDTO.orderStatus DISPACH, as its car's orderCarStatus WAITSTART); {@code {"own": "authId", "true": v, "false": w}} v over
 * the record's own where its session id of that name is the session's, else w (a board's message's status by its reader);
 * {@code {"split": ",", ...}} the rows that the
 * record's own joined texts spread over, with none and names as the join directive's (a 垫付 claim's car's fee lines);
 * {@code "last": true} with value takes the last row's (a route's end stop); a name {@code "a.b"} copies the
 * field under b of a (an order's status in its orderBusinessDTO), and so does a field {@code "a.b"} (a task's
 * orderBaseDTO.productType);</li>
 * <li>{@code "session": true} adds the fields of the user's session (the login's answer) that the answer lacks
 * (the organ switch detail: the organ's switches kept, and the user's fields in the organ);</li>
 * <li>{@code "settings": "name"} adds the organ's settings of the forms.json entry name (a type
 * dictionary) to the answer;</li>
 * <li>{@code "top": {"errorcode": "10100"}} puts those codes at the top of the answer, beside result and message
 * (a car check's code for nothing to warn of);</li>
 * <li>{@code "ids": {"param": "field", ..}} acts on each record of the collection whose fields each hold one of the
 * ids of the JSON array or comma-separated values that their parameter holds (bills sent to their customer, a group's
 * members; an array of objects names each by its value under the parameter's name less Json: a withdraw's
 * orderCarIdJson, else under the field's name: a message delete's ids), instead of the record that the ids name: a delete drops them, another gives them the request's other
 * fields but the session's ids (a member's role); with {@code "collection": "c"}, on the records of c, beside the path's
 * own answer (the rides that an invoice application names), with {@code "set": {..}} giving them those fields alone (a
 * refused order's application its state; a value {@code {"add": n}} adds n to the number they hold: a news row's likeCount,
 * counted for all logins, 1 by its like, -1 by its cancel, each kept as the login's own mark); with {@code "own": true}, on the session's records only, and with
 * {@code "rows": "f,g"}, also on the rows of their lists that hold the values of those fields (a punch on its user's clock
 * shift and on the day's shift row);</li>
 * <li>{@code "duration": {"from": "p", "to": "q"}} answers the time between the times (yyyy-MM-dd HH:mm) that parameters
 * p and q send, as {@code {"day": whole days, "hour": the hours left}} (a use's duration); with {@code "keep": {"day": "d",
 * "hour": "h"}}, a submit keeps them as its fields d and h (an application's day and hoursInDouble, which its edit reads);</li>
 * <li>{@code "fee": {"a.b": {"from": "p", "to": "q", "day": "d", "mile": "m", "km": "k"}}} gives each row of a list
 * under b of a its fee for a use: its field d (a price per day) for each day begun between the times that parameters p and q
 * send, and its field k (a price per km) for the km that parameter m sends (a service organ's car types' estimates), and
 * YES under the row's field s where {@code "standard": "s"} is given (the type has a fee standard);</li>
 * <li>{@code "months": {"field": "f", "rows": "r"}} groups a list's rows by the month (yyyy-MM) of their date field f, as
 * rows {@code {"month": m, "r": [..]}} (the rides to invoice, per month);</li>
 * <li>{@code "account": {"user": "param", "field": "param", ...}} changes the login account that the request's
 * parameter (or header) user names, by user name, phone or login token, giving each field the value of its parameter
 * (a field {@code "a.b"}: b of its object a, a user's gender; a list field, {@code {"f": ["A", "B"], "g": "param"}}: f is A on its
 * rows whose g holds the parameter, B on the rest: the
 * default organ that the next login answers); with {@code "new": true} registers it (a registration, a recovered or changed password, a changed phone; see
 * {@link Accounts#change}); with {@code "when": {"f": "V"}}, the account that the answered record names, when the record
 * holds those values, each field taking the record's value, a list field {@code [{"k": "a.b", "m": {"value": v}}]} one row
 * more per entry (an approved join request: the user's organ and profile there); an array of them changes it by each;</li>
 * <li>{@code "shape": "key"} answers another service's shape instead of the legacy or gateway one:
 * {@code {"<key>": <the value>, "msg": <the message>}} (the traffic-violation data's
 * {@code "shape": "result"}, whose value the app reads as JSON text).</li>
 * </ul>
 * A key directive may also take an array of keys. No answer is written per path in Java.
 * Settings (Java system properties): {@code careasy.server.data} (the folder of accounts.json,
 * forms.json, answers/ and version.xml, default stubs/server), {@code careasy.server.aesKey} and {@code careasy.server.aesIv}
 * (the key and IV the app's password encryption uses; see {@link Accounts}). The app reaches it
 * through the setting {@code careasy.server} = {@link #url()}.
 */
public final class StandInServer {

    static final String GATEWAY_MARK = "/APPGATEWAYIDENTIFICATION/";

    private final HttpServer http;
    private final Accounts accounts;
    private static final String DATA = System.getProperty("careasy.server.data", "stubs/server");
    private final JsonObject answers = new JsonObject();
    private final Records records = new Records();
    private Weather weather;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private StandInServer(HttpServer http, Accounts accounts) {
        this.http = http;
        this.accounts = accounts;
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        Accounts accounts = Accounts.load(Paths.get(DATA, "accounts.json"));
        if (System.getProperty("careasy.server.aesKey", "").isEmpty()) {
            System.err.println("stand-in server: careasy.server.aesKey is not set; encrypted passwords can't be checked");
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInServer server = new StandInServer(http, accounts);
        server.records.url = server.url();
        // The users' profiles per organ, which the organ switch answers by authId (answers: userChangeOrganV2).
        server.records.seed("organuser", accounts.profiles());
        server.weather = new Weather(Paths.get(DATA, "weather.json"));
        Path forms = Paths.get(DATA, "forms.json");
        if (Files.exists(forms)) {
            server.records.forms = read(forms);
        }
        Path answers = Paths.get(DATA, "answers");
        if (Files.isDirectory(answers)) {
            try (Stream<Path> files = Files.list(answers)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                    read(file).entrySet().forEach(rule -> server.answers.add(rule.getKey(), rule.getValue()));
                }
            }
        }
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } catch (Throwable t) {
                t.printStackTrace();
                JsonObject error = new JsonObject();
                error.addProperty("result", "fail");
                error.addProperty("message", String.valueOf(t));
                server.send(exchange, 500, server.gson.toJson(error));
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    /** The address the app's setting careasy.server takes, e.g. http://127.0.0.1:8642. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests that reached the server, oldest first. */
    public List<Request> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The records kept in a collection, newest first. */
    public List<JsonObject> records(String collection) {
        return records.all(collection);
    }

    /** The collection the records submitted to a path are kept in (e.g. doAddOwnAddress: ownaddress). */
    public static String collectionOf(String path) {
        return Records.collectionOf(path);
    }

    /** Starts the server: {@code java server.StandInServer [port]} (default 8642). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        StandInServer server = start(port);
        System.out.println(server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/files/")) {
            sendFile(exchange, path.substring("/files/".length()));
            return;
        }
        Request request = Request.read(exchange, readAll(exchange.getRequestBody()));
        received.add(request);
        if (path.equals("/version.xml")) {
            byte[] version = Files.readAllBytes(Paths.get(DATA, "version.xml"));
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
            sendBody(exchange, 200, version.length, version);
            return;
        }
        if (sendStatic(exchange, exchange.getRequestURI().getPath())) {
            return;
        }
        if (path.startsWith("/facepp/")) {
            // The outside face-detection service, another service than this server: its own stand-in and shape.
            send(exchange, 200, gson.toJson(FaceDetection.detect(request, records, url())));
            return;
        }
        if (path.startsWith("/weather")) {
            // The outside weather service, another service than this server: its own stand-in and shape.
            send(exchange, 200, gson.toJson(weather.answer(request)));
            return;
        }
        boolean gateway = path.contains(GATEWAY_MARK);
        Answer answer = answer(request);
        if (answer.ok && answer.value.isJsonObject() && answer.value.getAsJsonObject().has("token")) {
            // A login opens a session, named by its token, as a cookie (the app's web pages take it).
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + answer.value.getAsJsonObject().get("token").getAsString() + "; Path=/");
        }
        JsonObject body = new JsonObject();
        if (answer.shape != null) {
            // Another service's shape: the value under the key the directive names, the message under msg.
            body.add(answer.shape, answer.value);
            body.addProperty("msg", answer.message);
        } else if (gateway) {
            body.addProperty("success", answer.ok);
            body.addProperty("code", answer.ok ? "200" : "500");
            body.addProperty("msg", answer.message);
            body.addProperty("message", answer.message);
            body.add("data", answer.value);
            // Some services behind the gateway (the bus service) answer in the legacy shape.
            body.addProperty("result", answer.ok ? "success" : "fail");
            body.add("model", answer.value);
        } else {
            body.addProperty("result", answer.ok ? "success" : "fail");
            body.addProperty("code", answer.ok ? "200" : "500");
            body.addProperty("message", answer.message);
            body.add("model", answer.value);
        }
        answer.top.entrySet().forEach(code -> body.add(code.getKey(), code.getValue()));
        send(exchange, 200, gson.toJson(body));
    }

    private Answer answer(Request request) {
        String name = Records.lastSegment(request.path).toLowerCase();
        if (name.contains("logout") || name.replaceAll("v\\d+$", "").endsWith("outlogin")) {
            return Answer.ok("退出成功", new JsonObject());
        }
        if (name.replaceAll("v\\d+$", "").endsWith("login")) {
            return login(request);
        }
        if (name.contains("upload")) {
            return Answer.ok("上传成功", records.upload(request, url()));
        }
        // A key ending in /{id} answers only the paths that end in a value (planComments/{id}: a comment's delete).
        String path = Records.withoutId(request.path);
        JsonObject rule = Records.pathId(request.path) == null ? new JsonObject() : Records.bySuffix(answers, path + "/{id}", "\n");
        rule = rule.size() > 0 ? rule : Records.bySuffix(answers, path, "\n");
        // A path that serves two reads: a request that sends a value of a parameter that when names is answered by the
        // entry given there.
        for (Map.Entry<String, JsonElement> when : rule.has("when") ? rule.getAsJsonObject("when").entrySet() : new JsonObject().entrySet()) {
            String sent = request.param(when.getKey());
            if (sent != null && !sent.isEmpty()) {
                rule = when.getValue().getAsJsonObject();
                break;
            }
        }
        if (rule.has("as")) {
            JsonObject as = Records.bySuffix(answers, rule.get("as").getAsString(), "\n").deepCopy();
            rule.entrySet().forEach(directive -> {
                if ((directive.getKey().equals("set") || directive.getKey().equals("stamp")) && as.has(directive.getKey())) {
                    directive.getValue().getAsJsonObject().entrySet().forEach(field -> as.getAsJsonObject(directive.getKey()).add(field.getKey(), field.getValue()));
                } else {
                    as.add(directive.getKey(), directive.getValue());
                }
            });
            rule = as;
        }
        // A batch (per, above): the entry answered once per value of the list parameter.
        Map.Entry<String, JsonElement> per = rule.has("per") ? rule.getAsJsonObject("per").entrySet().iterator().next() : null;
        Answer answer = per == null ? records.answer(request, rule) : Answer.ok("操作成功", new JsonObject());
        for (String value : per == null ? new ArrayList<String>() : request.values(per.getKey())) {
            answer = records.answer(request.one(per.getKey(), per.getValue().getAsString(), value), rule);
            if (!answer.ok) {
                break;
            }
        }
        // A registration or a change of a password or phone also changes the account that logs in (Accounts.change); an
        // array of account directives changes it by each in turn (a join request's approval, its refusal).
        JsonArray directives = new JsonArray();
        if (answer.ok && rule.has("account")) {
            if (rule.get("account").isJsonArray()) {
                directives.addAll(rule.getAsJsonArray("account"));
            } else {
                directives.add(rule.get("account"));
            }
        }
        String refused = null;
        for (JsonElement directive : directives) {
            refused = refused != null ? refused : accounts.change(request, answer.value, directive.getAsJsonObject());
        }
        return refused == null ? answer : Answer.fail(refused);
    }

    private Answer login(Request request) {
        String user = request.param("username");
        String password = request.param("password");
        String face = request.param("faceToken");
        if (user != null && password == null && face != null) {
            return faceLogin(user, face);
        }
        if (user == null || password == null) {
            return Answer.fail("此登录方式不可用，请使用用户名和密码登录");
        }
        JsonObject model = accounts.login(user, password);
        if (model == null) {
            return Answer.fail("用户名或密码错误");
        }
        return session(model);
    }

    /**
     * A face login (the user's name and the token that the face-detection service gave for the camera's photo). That
     * service's stand-in ({@link FaceDetection}) recognises no one, so the user is admitted when the token names a photo
     * it was given and the user's face setting that the server keeps (collection facesetting: the face setup's
     * doOpenFaceDetect and doCloseFaceDetect, answers/baselib.json) is on.
     */
    private Answer faceLogin(String user, String face) {
        JsonObject model = accounts.login(user);
        JsonElement authId = model == null ? null : model.get("authId");
        JsonObject setting = authId == null ? null : records.all("facesetting").stream()
                .filter(kept -> authId.equals(kept.get("authId"))).findFirst().orElse(null);
        if (setting == null || !new JsonPrimitive("YES").equals(setting.get("faceLogin")) || records.file(face) == null) {
            return Answer.fail("人脸登录未开启或未识别到人脸，请使用用户名和密码登录");
        }
        return session(model);
    }

    /** The answer to an admitted login: it opens the user's session. */
    private Answer session(JsonObject model) {
        records.login(model);
        model.addProperty("versionXmlUrl", url() + "/version.xml");
        return Answer.ok("登录成功", model);
    }

    private void sendFile(HttpExchange exchange, String id) throws IOException {
        Records.StoredFile file = records.file(id);
        if (file == null) {
            send(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.contentType);
        sendBody(exchange, 200, file.bytes.length == 0 ? -1 : file.bytes.length, file.bytes);
    }

    /**
     * Sends the file of the folder static that the path names, index.html for a folder: the pages,
     * data files and plug-in lists of the other hosts that the app names (ServerConfig points them
     * here).
     */
    private boolean sendStatic(HttpExchange exchange, String path) throws IOException {
        Path root = Paths.get(DATA, "static").toAbsolutePath().normalize();
        Path file = root.resolve(path.substring(1)).normalize();
        file = Files.isDirectory(file) ? file.resolve("index.html") : file;
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return false;
        }
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json;charset=UTF-8"
                : name.endsWith(".xml") ? "text/xml;charset=UTF-8" : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "text/html;charset=UTF-8");
        byte[] bytes = Files.readAllBytes(file);
        sendBody(exchange, 200, bytes.length, bytes);
        return true;
    }

    private void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        sendBody(exchange, status, bytes.length == 0 ? -1 : bytes.length, bytes);
    }

    /**
     * Sends the status, the body's length (-1: none) and the body: a HEAD answer carries the length as its Content-Length
     * header and no body (the HTTP server drops a length passed for a HEAD request).
     */
    private static void sendBody(HttpExchange exchange, int status, long length, byte[] body) throws IOException {
        if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(Math.max(length, 0)));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * What the server answers: success or failure, a message and the model/data value, and the key of another
     * service's shape that it takes (the path's shape directive), else null.
     */
    static final class Answer {
        final boolean ok;
        final String message;
        final JsonElement value;
        final String shape;
        /** Codes beside result and message at the top of the answer (the path's top directive). */
        JsonObject top = new JsonObject();

        Answer(boolean ok, String message, JsonElement value, String shape) {
            this.ok = ok;
            this.message = message;
            this.value = value;
            this.shape = shape;
        }

        static Answer ok(String message, JsonElement value) {
            return new Answer(true, message, value, null);
        }

        static Answer fail(String message) {
            return new Answer(false, message, JsonNull.INSTANCE, null);
        }
    }
}
