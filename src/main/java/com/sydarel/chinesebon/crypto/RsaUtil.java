/*
 * Encrypts outgoing request queries with an embedded RSA public key and decrypts server responses
 * with an embedded private key, both using RSA/ECB/PKCS1Padding. signUrl turns the query string
 * into JSON, encrypts it in blocks and adds an MD5 of the JSON length. parseResponse parses the
 * response with Gson and decrypts its value. It accepts the plain text only when the MD5 of the
 * decrypted length matches the authentication field. splitBytes cuts data into cipher-sized
 * blocks, and concatBytes joins the outputs; key and ciphertext strings go through Decoder's
 * Base64Decoder and Base64Encoder.
 */
package com.sydarel.chinesebon.crypto;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.http.bean.BaseRSAResponse;
import com.sydarel.chinesebon.http.bean.ValueResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class RsaUtil {

  /**
   * Kept as text and parsed again as a PKCS8 key on every successful parseResponse call.
   */
  private static String privateKey = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgKJAhPPNWmtssIicdiXaslww/wo16hl0ZsmZvq0uqs4eArFyr6/aLFB2PlMo8GooiBoCrmS8TGNgMJVW3MJ05ahIs4JlHbXp4xHx2tq1NJwelt1uMQRuNFy/o8JTmJyoaeLO1kgPi8OkF9pbfN9XKDYtg1V80rC0jvRrORQ2/tQ39gysLkEVaHXJRMMbYAIef4jYHKoi1hHm8HJqGlRgVoEtmc4KI2gq+wUJ6AoRpxuWcm8MPY/43Y6Sj2SVcmWfZ++jG2mSa3BedJkoIZWEQleKGWcNefBGlAdmyvq9TuBacjsilx//s1iltZxstcuQpzDuKL1tyd43I9h3UGJz7Rq6Fp4+JAfTucuO/aJeXIYCAVGxy/DnIQOG4t5vqKtbAsYhrLkIKRURWI5lHHtPPTKdWRCUxCyNFa0DPRSpQfiA6IkvNqvy+NmkuvLpqtEhk1KUVA40pgvYpmR/cksvBtgEcWHqZnp6THxQLQlMZcNqE3u1cKP7HS1DtxeK/v/lHdG3co7t44vovxeI3WRQ+KU7mR4JmXkRpReUzqqpQPVHvouUoDFCalqSqIz3RBkEBNL9au6OKGUoVzBkEn0Q+y8N3fbDNKBu8gAsYzDKbpkP0Z7wHWfFxNrh3EKsaFGjcOsviT5meOpTKBRKsQ9kTlw54q+wu+MRghmISCF44RSuYhbZlmwE3e+DKnxXVTWjP8/a097AcDXNaNDLaXkOv4PhiT7Su2oXeLq5vYM7Tw2qiYxgMXdFHJL5vmiyVIRtLsnqQY3SUmg4cKKnZkZrlnqn3iezC0ELBSu";

  /**
   * Decrypts and verifies an RSA-wrapped response; returns the plain data or an error text.
   */
  public static String parseResponse(Gson gson, String data) {
    BaseRSAResponse baseRSAResponse = gson.fromJson(data, BaseRSAResponse.class);
    if (baseRSAResponse != null) {
      String code = baseRSAResponse.getCode();
      // A FAIL code returns the server's message, or "FAIL" when it is empty. The return value is
      // therefore either data or an error text.
      if ("FAIL".equals(code)) {
        return TextUtils.isEmpty(baseRSAResponse.getMessage()) ? "FAIL" : baseRSAResponse
            .getMessage();
      } else if ("SUCCESS".equals(code)) {
        // Codes other than FAIL and SUCCESS fall through to the final "FAIL".
        ValueResponse valueResponse = baseRSAResponse.getData();
        try {
          RSAPrivateKey key = RsaUtil.parsePrivateKey(privateKey);
          if (key != null) {
            String authentication = valueResponse.getAuthentication();
            String decryptResult = decryptPrivate(valueResponse.getValue(), key);
            // Hashes the decrypted text's character count written in decimal, so a 12-character
            // result is checked against md5("12"). This matches how signUrl builds its
            // authentication.
            String decryptAuthentication = Md5Util.md5(decryptResult.length() + "");
            if (!TextUtils.isEmpty(decryptResult) && !TextUtils.isEmpty(authentication)
                && decryptAuthentication.equals(authentication)) {
              ChineseBon.logDebug("data:" + decryptResult);
              return decryptResult;
            } else {
              return "数据来源不明";
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return "FAIL";
  }

  public static String decryptPrivate(String data, RSAPrivateKey key) throws IOException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, key);
    // Each ciphertext block is as long as the modulus, for example 128 bytes for a 1024-bit key.
    // The decoded input is cut into blocks of that size and each block is decrypted separately.
    int inputlen = key.getModulus().bitLength() / 8;
    Decoder.Base64Decoder base64Decoder = new Decoder.Base64Decoder();
    byte[] decryptByte = base64Decoder.decode(data);
    byte[][] splitDecryptBytes = splitBytes(decryptByte, inputlen);
    byte[] result = null;
    for (byte[] bs : splitDecryptBytes) {
      byte[] output = cipher.doFinal(bs);
      // On the first pass result is null, so concatBytes returns that first output itself.
      result = concatBytes(result, output);
    }
    return new String(result, "utf-8");
  }

  public static String encryptPublic(String str, RSAPublicKey key)
      throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, key);
    // PKCS#1 v1.5 padding takes 11 bytes per block, so a 1024-bit key carries 117 plaintext bytes
    // per block. A 300-byte input becomes blocks of 117, 117 and 66.
    int encryptLen = key.getModulus().bitLength() / 8 - 11;
    byte[] sourceBytes = str.getBytes("UTF-8");
    byte[][] splitEncryptSourceBytes = splitBytes(sourceBytes, encryptLen);
    String encryptResult = "";
    for (byte[] bs : splitEncryptSourceBytes) {
      byte[] output = cipher.doFinal(bs);
      Decoder.Base64Encoder base64Encoder = new Decoder.Base64Encoder();
      // Each encrypted block is encoded on its own, and the texts are joined with no separator.
      encryptResult += base64Encoder.encode(output);
    }
    return encryptResult;
  }

  /**
   * Returns null instead of throwing when the key text is bad or null.
   */
  public static RSAPublicKey parsePublicKey(String publicKeyStr) throws IOException {
    RSAPublicKey publicKey = null;
    try {
      Decoder.Base64Decoder base64Decoder = new Decoder.Base64Decoder();
      byte[] publicKeyByte = base64Decoder.decode(publicKeyStr);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      KeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
      publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (InvalidKeySpecException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return publicKey;
  }

  public static byte[] concatBytes(byte[] oldBytes, byte[] newBytes) {
    // A null or empty first array returns the second array itself, not a copy.
    if (oldBytes == null || oldBytes.length <= 0) {
      return newBytes;
    }
    byte[] result = new byte[oldBytes.length + newBytes.length];
    System.arraycopy(oldBytes, 0, result, 0, oldBytes.length);
    System.arraycopy(newBytes, 0, result, oldBytes.length, newBytes.length);
    return result;
  }

  /**
   * Example: 300 bytes with inputlen 117 give 2 full blocks plus one more for the remainder of 66.
   * Empty data gives no blocks, and an inputlen of zero throws ArithmeticException.
   */
  public static byte[][] splitBytes(byte[] data, int inputlen) {
    int alllen = data.length;
    int arrCount = alllen / inputlen;
    int remain = alllen % inputlen;
    if (remain != 0) {
      arrCount++;
    }
    byte[][] result = new byte[arrCount][];
    for (int i = 0; i < arrCount; i++) {
      int currentLen;
      if (i == arrCount - 1 && remain != 0) {
        currentLen = remain;
      } else {
        currentLen = inputlen;
      }
      byte[] temp = new byte[currentLen];
      System.arraycopy(data, i * inputlen, temp, 0, currentLen);
      result[i] = temp;
    }
    return result;
  }

  /**
   * Unlike parsePublicKey, failures here become exceptions with a message, not a null result.
   */
  public static RSAPrivateKey parsePrivateKey(String privateKeyStr) throws Exception {
    RSAPrivateKey privateKey = null;
    try {
      Decoder.Base64Decoder base64Decoder = new Decoder.Base64Decoder();
      byte[] privateKeyByte = base64Decoder.decode(privateKeyStr);
      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyByte);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
    } catch (NoSuchAlgorithmException e) {
      throw new Exception("无此算法");
    } catch (InvalidKeySpecException e) {
      throw new Exception("私钥非法");
    } catch (NullPointerException e) {
      throw new Exception("私钥数据为空");
    }
    return privateKey;
  }

  /**
   * Replaces the query string with an RSA-encrypted JSON "value" and an MD5 of its length.
   */
  public static String signUrl(String url) {
    try {
      String publicKeyStr =
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCmmpHUaMoGjK6ao4f8qtt7qNirnibHO6JreL0ZRcKfP4QVANUJl8fVZ38EcE5H0/FETp1A1BvVBuPIKBXfFqToCKN213vXXvRBXr4reJw1Voh1ov7OjGXAmsK70EPIYyrexXgfX7KRdU1EiZm+ldNMTt751plUlN/2x/NJm8WZGQIDAQAB";
      RSAPublicKey key = parsePublicKey(publicKeyStr);
      if (key != null) {
        int queryIndex = url.indexOf("?");
        // A URL with no "?", or with "?" as its first character, is returned unchanged.
        if (queryIndex > 0) {
          String base = url.substring(0, queryIndex);
          String query = url.substring(queryIndex + 1);
          String[] queryArr = query.split("&");
          JSONObject jsonObject = new JSONObject();
          for (String q : queryArr) {
            // The limit of 2 keeps any further "=" inside the value, and a pair without "=" maps
            // to an empty string. Because put replaces, a repeated name keeps its last value.
            String[] arr = q.split("=", 2);
            jsonObject.put(URLDecoder.decode(arr[0], "utf-8"),
                arr.length > 1 ? URLDecoder.decode(arr[1], "utf-8") : "");
          }
          // The MD5 of the JSON text's length in decimal: {"a":"1"} has 9 characters, so this is
          // md5("9").
          String authentication = Md5Util.md5(jsonObject.toString().length() + "");
          String value = encryptPublic(jsonObject.toString(), key);
          // The new URL keeps only the base and the two added parameters; the original pairs exist
          // only inside value.
          Uri.Builder builder = Uri.parse(base).buildUpon();
          builder.appendQueryParameter("authentication", authentication);
          builder.appendQueryParameter("value", value);
          url = builder.toString();
        }
      }
    } catch (Exception e) {
      // Any exception returns the original url, since url is reassigned only after both parameters
      // are added.
      e.printStackTrace();
    }
    return url;
  }
}
