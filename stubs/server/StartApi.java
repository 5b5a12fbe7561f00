// Stand-in server for the app's backend: the start endpoints (SplashActivity and login).
// getResources and studentEdition answer the "system" and "version" records; userLogin does the
// other side of the client's RSA exchange (crypto/RsaUtil) with the key pair in data.json "rsa".

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.security.interfaces.RSAKey;
import java.util.Base64;

import javax.crypto.Cipher;

public class StartApi {

    static void register(StandInServer.Routes r) {
        String m = StandInServer.MOBILE;

        // SystemResource {resServer}: where the app fetches images and media.
        r.add(m + "/sys/getResources", req -> StandInServer.ok(StandInServer.record("system")));

        // VersionInfo {versionCode, versionName, forceVersionCode, title, desc, url, fileName}.
        r.add(m + "/user/studentEdition", req -> StandInServer.ok(StandInServer.record("version")));

        // Login: params authentication = md5(len(json)), value = RSA(json {email, password}).
        r.add(m + "/user/userLogin", StartApi::login);

        // The country lists the app loads at start (ChineseBon.loadCommonData).
        r.add(m + "/country/list", req -> StandInServer.ok(StandInServer.records("countries")));
        r.add(m + "/bsOrder/countryPays", req -> StandInServer.ok(StandInServer.records("countryPays")));
    }

    static Object login(StandInServer.Req req) throws Exception {
        String value = req.str("value");
        String authentication = req.str("authentication");
        if (value == null || authentication == null) {
            return StandInServer.fail("Login request is not encrypted (authentication and value expected)");
        }
        String plain;
        try {
            plain = decrypt(value, privateKey());
        } catch (Exception e) {
            return StandInServer.fail("Login request could not be decrypted: " + e.getMessage());
        }
        if (!md5(plain.length() + "").equals(authentication)) {
            return StandInServer.fail("Login request authentication does not match");
        }
        JsonObject creds = JsonParser.parseString(plain).getAsJsonObject();
        String email = creds.has("email") ? creds.get("email").getAsString() : "";
        String password = creds.has("password") ? creds.get("password").getAsString() : "";

        JsonObject user = StandInServer.where("users",
                u -> email.equalsIgnoreCase(StandInServer.text(u, "email"))).stream()
                .findFirst().orElse(null);
        if (user == null || !password.equals(StandInServer.text(user, "password"))) {
            return StandInServer.fail("Wrong email or password");
        }
        String userJson = StandInServer.GSON.toJson(user);
        JsonObject answer = new JsonObject();
        answer.addProperty("value", encrypt(userJson, publicKey()));
        answer.addProperty("authentication", md5(userJson.length() + ""));
        return StandInServer.ok(answer);
    }

    // ---------------------------------------------------------------- RSA, as crypto/RsaUtil

    static PrivateKey privateKey() throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(StandInServer.record("rsa").get("privateKey").getAsString());
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    static PublicKey publicKey() throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(StandInServer.record("rsa").get("publicKey").getAsString());
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * The client's encryptPublic: each block of (k - 11) bytes is encrypted and Base64-encoded on
     * its own, and the texts are concatenated (padding '=' may sit between blocks, line breaks may
     * follow each). Each block encodes to exactly 4*ceil(k/3) characters, so split by that length.
     */
    static String decrypt(String value, PrivateKey key) throws Exception {
        int k = ((RSAKey) key).getModulus().bitLength() / 8;
        // a '+' that reached us unencoded has become a space; line breaks are not Base64
        String text = value.replace(' ', '+').replaceAll("[\\r\\n\\t]", "");
        int blockChars = 4 * ((k + 2) / 3);
        if (text.isEmpty() || text.length() % blockChars != 0) {
            throw new IllegalArgumentException("value is not whole " + blockChars + "-character blocks");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i += blockChars) {
            out.write(cipher.doFinal(Base64.getDecoder().decode(text.substring(i, i + blockChars))));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * What the client's decryptPrivate reads: ONE Base64 text of all the encrypted blocks (it
     * decodes the whole text, then splits the bytes into k-byte blocks). No line breaks.
     */
    static String encrypt(String plain, PublicKey key) throws Exception {
        int k = ((RSAKey) key).getModulus().bitLength() / 8;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i += k - 11) {
            out.write(cipher.doFinal(bytes, i, Math.min(k - 11, bytes.length - i)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** crypto/Md5Util.md5: lowercase hex MD5 of the text's bytes. */
    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
