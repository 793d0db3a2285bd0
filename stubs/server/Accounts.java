package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The accounts of the stand-in server (part of the server stand-in, see {@link StandInServer}),
 * read from its data file: a JSON object {@code {"accounts":[..]}} whose entries hold a
 * {@code username}, a {@code password} and the fields a login answers with (everything but the
 * password, plus a fresh {@code token}). A user who belongs to further organs lists them in
 * {@code loginBusinessOrganDTOList} (each with the user's authId there) and holds the user's profile in each of
 * them under {@code organUsers}, which the login leaves out: the organ switch answers the profile of the authId
 * it names ({@link #profiles()}). The fields of an organ, kept once under {@code organs} by its organId (a unit's form list,
 * {@code phoneMap}), go into each profile in that organ that the login or the organ switch answers.
 *
 * <p>The app sends the password either as typed or encrypted by its AesEncryptor (AES/CBC, no
 * padding, zero-filled to the block size, then encoded as text). The stand-in decrypts it to
 * compare or keep it, with the key and IV given as the settings {@code careasy.server.aesKey} and
 * {@code careasy.server.aesIv} (the IV defaults to the one AesEncryptor names); without a key
 * setting an encrypted password can't be compared and the login is refused.
 *
 * <p>Registrations and changes of a password or phone ({@link #change}) are kept while the server runs; a
 * registered account starts with the fields of the data file's {@code newAccount}, a new {@code userId} and its {@code authId}.
 */
final class Accounts {

    private final List<JsonObject> accounts = new ArrayList<>();
    /** The accounts that the login tokens given name. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private JsonObject newAccount = new JsonObject();
    private JsonObject organs = new JsonObject();
    private final SecureRandom random = new SecureRandom();

    static Accounts load(Path file) throws IOException {
        Accounts loaded = new Accounts();
        JsonElement json = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        JsonElement list = json.isJsonObject() ? json.getAsJsonObject().get("accounts") : json;
        for (JsonElement account : list.getAsJsonArray()) {
            loaded.accounts.add(account.getAsJsonObject());
        }
        if (json.isJsonObject() && json.getAsJsonObject().has("newAccount")) {
            loaded.newAccount = json.getAsJsonObject().getAsJsonObject("newAccount");
        }
        if (json.isJsonObject() && json.getAsJsonObject().has("organs")) {
            loaded.organs = json.getAsJsonObject().getAsJsonObject("organs");
        }
        return loaded;
    }

    /** The login answer for a right user name (or phone) and password, else null. */
    synchronized JsonObject login(String user, String password) {
        JsonObject account = named(user);
        return account == null || !matches(text(account, "password"), password) ? null : answer(account);
    }

    /** The login answer for a user name (or phone) that another check admits (a face login), else null. */
    synchronized JsonObject login(String user) {
        JsonObject account = named(user);
        return account == null ? null : answer(account);
    }

    /**
     * An account's login answer: its fields but the password and its further organs' profiles, with a new token; its
     * profile, and the fields the profile holds, are those in its default organ.
     */
    private JsonObject answer(JsonObject account) {
        JsonObject answer = account.deepCopy();
        answer.remove("password");
        answer.remove("organUsers");
        // The profile in the organ marked default (the settings' default role) is the one the login answers.
        for (JsonElement organ : account.has("loginBusinessOrganDTOList") ? account.getAsJsonArray("loginBusinessOrganDTOList") : new JsonArray()) {
            String authId = "YES".equals(text(organ.getAsJsonObject(), "defaultOrganSwitch")) ? text(organ.getAsJsonObject(), "authId") : null;
            for (JsonElement profile : account.has("organUsers") && authId != null ? account.getAsJsonArray("organUsers") : new JsonArray()) {
                if (authId.equals(text(profile.getAsJsonObject(), "authId"))) {
                    answer.add("loginBusinessUserDTO", profile.deepCopy());
                    profile.getAsJsonObject().entrySet().stream().filter(field -> answer.has(field.getKey()))
                            .forEach(field -> answer.add(field.getKey(), field.getValue().deepCopy()));
                }
            }
        }
        if (answer.has("loginBusinessUserDTO")) {
            answer.add("loginBusinessUserDTO", inOrgan(answer.getAsJsonObject("loginBusinessUserDTO")));
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        answer.addProperty("token", token.toString());
        sessions.put(token.toString(), account);
        return answer;
    }

    /**
     * Changes the account that the request names as the path's account directive says, and answers null, or
     * why it can't: {@code "user"} names the parameter (or header) that holds the account's user name, phone or
     * login token, each other key an account field and the parameter whose value it takes (a password decrypted);
     * with {@code "new": true} the request registers a new account under that user, which none may hold yet.
     */
    synchronized String change(Request request, JsonElement acted, JsonObject directive) {
        JsonObject fields = directive.deepCopy();
        String name = fields.remove("user").getAsString();
        // With "when", the account that the action's record names (an approved join request's user), changed only when the
        // record holds those values, each field taking the record's value (a request of no kept account changes none).
        JsonElement when = fields.remove("when");
        JsonObject record = when != null && acted.isJsonObject() ? acted.getAsJsonObject() : null;
        if (when != null && (record == null || !when.getAsJsonObject().entrySet().stream()
                .allMatch(value -> value.getValue().getAsString().equals(text(record, value.getKey()))))) {
            return null;
        }
        String user = record != null ? text(record, name) : request.paramOrHeader(name);
        JsonElement create = fields.remove("new");
        JsonObject account = user == null ? null : named(user);
        if (create != null && create.getAsBoolean()) {
            if (user == null || account != null) {
                return "该手机号已注册";
            }
            long last = 0;
            for (JsonObject held : accounts) {
                String id = String.valueOf(text(held, "userId"));
                last = id.matches("\\d+") ? Math.max(last, Long.parseLong(id)) : last;
            }
            account = newAccount.deepCopy();
            account.addProperty("userId", String.valueOf(last + 1));
            // A registered user's own authId (R and the userId: the seeded A ones name organ profiles beyond their userIds).
            account.addProperty("authId", "R" + (last + 1));
            // Its user profile names the same ids, as a seeded account's does (the organ switch stores them).
            account.getAsJsonObject("loginBusinessUserDTO").addProperty("userId", String.valueOf(last + 1));
            account.getAsJsonObject("loginBusinessUserDTO").addProperty("authId", "R" + (last + 1));
            accounts.add(account);
        } else if (account == null) {
            return record != null ? null : "用户不存在";
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            if (field.getValue().isJsonObject()) {
                rows(account.get(field.getKey()), field.getValue().getAsJsonObject(), request);
                continue;
            }
            if (field.getValue().isJsonArray()) {
                added(account, field.getKey(), field.getValue().getAsJsonArray(), record);
                continue;
            }
            String value = record != null ? text(record, field.getValue().getAsString()) : request.param(field.getValue().getAsString());
            String decrypted = field.getKey().equals("password") && value != null ? decrypted(value) : null;
            // "a.b": b of the account's object a (a user's gender, loginBusinessUserDTO.sex, which the next login answers).
            String[] at = field.getKey().split("\\.", 2);
            JsonObject into = at.length == 2 && account.get(at[0]) instanceof JsonObject ? account.getAsJsonObject(at[0]) : account;
            if (value != null) {
                into.addProperty(into == account ? field.getKey() : at[1], decrypted != null ? decrypted : value);
            }
        }
        return null;
    }

    /**
     * Sets a field on the rows of an account's list (its organs): a key whose value is {@code [named, other]} takes
     * named on the rows whose fields hold the parameters that the other keys name, other on the rest (the default organ).
     */
    private static void rows(JsonElement list, JsonObject spec, Request request) {
        for (JsonElement row : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject held = row.getAsJsonObject();
            boolean named = spec.entrySet().stream().filter(s -> s.getValue().isJsonPrimitive())
                    .allMatch(s -> String.valueOf(request.param(s.getValue().getAsString())).equals(text(held, s.getKey())));
            spec.entrySet().stream().filter(s -> s.getValue().isJsonArray())
                    .forEach(s -> held.add(s.getKey(), s.getValue().getAsJsonArray().get(named ? 0 : 1).deepCopy()));
        }
    }

    /**
     * Adds to an account's list (its organs, its profiles in them) one row per spec, each key taking the record's field that
     * it names ({@code "a.b"}: b of a), or v of {@code {"value": v}} (an approved join request's organ and profile there).
     */
    private static void added(JsonObject account, String list, JsonArray specs, JsonObject record) {
        if (!account.has(list) || !account.get(list).isJsonArray()) {
            account.add(list, new JsonArray());
        }
        for (JsonElement spec : specs) {
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> key : spec.getAsJsonObject().entrySet()) {
                JsonElement value = key.getValue().isJsonObject() ? key.getValue().getAsJsonObject().get("value") : record;
                for (String part : key.getValue().isJsonObject() ? new String[0] : key.getValue().getAsString().split("\\.")) {
                    value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(part) : null;
                }
                if (value != null) {
                    row.add(key.getKey(), value.deepCopy());
                }
            }
            account.getAsJsonArray(list).add(row);
        }
    }

    /** The users' profiles in each of their organs: each account's loginBusinessUserDTO and its organUsers. */
    List<JsonObject> profiles() {
        List<JsonObject> profiles = new ArrayList<>();
        for (JsonObject account : accounts) {
            if (account.has("loginBusinessUserDTO")) {
                profiles.add(inOrgan(account.getAsJsonObject("loginBusinessUserDTO")));
            }
            if (account.has("organUsers")) {
                account.getAsJsonArray("organUsers").forEach(profile -> profiles.add(inOrgan(profile.getAsJsonObject())));
            }
        }
        return profiles;
    }

    /** A copy of a profile with the fields that its organ keeps ({@code organs}) and it lacks. */
    private JsonObject inOrgan(JsonObject profile) {
        JsonObject copy = profile.deepCopy();
        JsonElement organ = organs.get(String.valueOf(text(profile, "organId")));
        if (organ != null) {
            organ.getAsJsonObject().entrySet().stream().filter(field -> !copy.has(field.getKey()))
                    .forEach(field -> copy.add(field.getKey(), field.getValue().deepCopy()));
        }
        return copy;
    }

    /** The account that a login token, a user name or a phone names, or null. */
    private JsonObject named(String user) {
        for (JsonObject account : accounts) {
            if (user.equals(text(account, "username")) || user.equals(text(account, "phone"))) {
                return account;
            }
        }
        return sessions.get(user);
    }

    private static boolean matches(String stored, String sent) {
        return stored != null && (stored.equals(sent) || stored.equals(decrypted(sent)));
    }

    /** The text that the app encrypted into sent (the first decryption that is printable text), else null. */
    private static String decrypted(String sent) {
        String key = System.getProperty("careasy.server.aesKey");
        if (key == null || key.isEmpty()) {
            return null;
        }
        String iv = System.getProperty("careasy.server.aesIv", "IV_PLACEHOLDER16");
        for (byte[] cipherText : decodings(sent.trim())) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
                byte[] plain = cipher.doFinal(cipherText);
                int end = plain.length;
                while (end > 0 && plain[end - 1] == 0) {
                    end--;
                }
                String text = new String(plain, 0, end, StandardCharsets.UTF_8);
                if (!text.isEmpty() && text.codePoints().noneMatch(c -> Character.isISOControl(c) || c == 0xFFFD)) {
                    return text;
                }
            } catch (Exception notThisEncoding) {
                // try the next text encoding
            }
        }
        return null;
    }

    /** The byte strings the text may encode (Base64 or hex), whole AES blocks only. */
    private static List<byte[]> decodings(String text) {
        List<byte[]> found = new ArrayList<>();
        if (text.matches("([0-9a-fA-F]{2})+")) {
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            found.add(bytes);
        }
        try {
            found.add(Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/')));
        } catch (IllegalArgumentException notBase64) {
            // not Base64
        }
        found.removeIf(bytes -> bytes.length == 0 || bytes.length % 16 != 0);
        return found;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
