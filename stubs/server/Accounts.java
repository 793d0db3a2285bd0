package server;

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
import java.util.List;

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
 * it names ({@link #profiles()}).
 *
 * <p>The app sends the password either as typed or encrypted by its AesEncryptor (AES/CBC, no
 * padding, zero-filled to the block size, then encoded as text). The stand-in decrypts it only to
 * compare it, with the key and IV given as the settings {@code careasy.server.aesKey} and
 * {@code careasy.server.aesIv} (the IV defaults to the one AesEncryptor names); without a key
 * setting an encrypted password can't be compared and the login is refused.
 */
final class Accounts {

    private final List<JsonObject> accounts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    static Accounts load(Path file) throws IOException {
        Accounts loaded = new Accounts();
        JsonElement json = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        JsonElement list = json.isJsonObject() ? json.getAsJsonObject().get("accounts") : json;
        for (JsonElement account : list.getAsJsonArray()) {
            loaded.accounts.add(account.getAsJsonObject());
        }
        return loaded;
    }

    /** The login answer for a right user name (or phone) and password, else null. */
    JsonObject login(String user, String password) {
        for (JsonObject account : accounts) {
            if (user.equals(text(account, "username")) || user.equals(text(account, "phone"))) {
                if (!matches(text(account, "password"), password)) {
                    return null;
                }
                JsonObject answer = account.deepCopy();
                answer.remove("password");
                answer.remove("organUsers");
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) {
                    token.append(String.format("%02x", b));
                }
                answer.addProperty("token", token.toString());
                return answer;
            }
        }
        return null;
    }

    /** The users' profiles in each of their organs: each account's loginBusinessUserDTO and its organUsers. */
    List<JsonObject> profiles() {
        List<JsonObject> profiles = new ArrayList<>();
        for (JsonObject account : accounts) {
            if (account.has("loginBusinessUserDTO")) {
                profiles.add(account.getAsJsonObject("loginBusinessUserDTO"));
            }
            if (account.has("organUsers")) {
                account.getAsJsonArray("organUsers").forEach(profile -> profiles.add(profile.getAsJsonObject()));
            }
        }
        return profiles;
    }

    private static boolean matches(String stored, String sent) {
        if (stored == null) {
            return false;
        }
        if (stored.equals(sent)) {
            return true;
        }
        String key = System.getProperty("careasy.server.aesKey");
        if (key == null || key.isEmpty()) {
            return false;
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
                if (stored.equals(new String(plain, 0, end, StandardCharsets.UTF_8))) {
                    return true;
                }
            } catch (Exception notThisEncoding) {
                // try the next text encoding
            }
        }
        return false;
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
