// Part of the backend stand-in (see BackendServer): the in-memory store seeded by
// backend-data.json, with the lookups and the RSA decryption the endpoints share.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Accounts, persons, cards and the other seed data as a JSON tree that the endpoints read and
 * change; plus issued SMS codes and e-card sign numbers.
 */
class Store {

    /** An SMS code issued for an ID number. */
    private static class Sms {
        final String code;
        final long expiresAt;

        Sms(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    final ObjectNode data;
    final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;
    private final Map<String, Sms> smsCodes = new HashMap<>();
    /** Face tokens issued without a login, by token: the ID number they were issued for. */
    final Map<String, String> faceTokens = new HashMap<>();
    /** The last e-card sign number issued by getSign, by ID number. */
    final Map<String, String> issuedSigns = new HashMap<>();

    Store(ObjectNode data) {
        this.data = data;
        byte[] key = Base64.getDecoder().decode(data.get("rsaPrivateKey").asText());
        try {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("bad rsaPrivateKey in the data file", e);
        }
    }

    /** Decrypts an RSA/ECB/PKCS1Padding Base64 value; a value that does not decrypt is a business error. */
    String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BackendServer.Biz("密码解密失败");
        }
    }

    ObjectNode user(String account) {
        for (JsonNode user : data.get("users")) {
            if (user.get("account").asText().equals(account)) {
                return (ObjectNode) user;
            }
        }
        return null;
    }

    /** The logged-in account of a call. */
    ObjectNode user(BackendServer.Call call) {
        return user(call.session.account);
    }

    ArrayNode persons(ObjectNode user) {
        return (ArrayNode) user.get("persons");
    }

    /** A person of the account by id, else a business error. */
    ObjectNode person(ObjectNode user, String id) {
        for (JsonNode person : persons(user)) {
            if (person.get("id").asText().equals(id)) {
                return (ObjectNode) person;
            }
        }
        throw new BackendServer.Biz("未找到该参保人");
    }

    /** A person of the account by ID number, or null. */
    ObjectNode personByIdCard(ObjectNode user, String idCardNo) {
        for (JsonNode person : persons(user)) {
            if (person.get("idCardNo").asText().equals(idCardNo)) {
                return (ObjectNode) person;
            }
        }
        return null;
    }

    /** Any account's person by ID number, or null. */
    ObjectNode anyPerson(String idCardNo) {
        for (JsonNode user : data.get("users")) {
            ObjectNode person = personByIdCard((ObjectNode) user, idCardNo);
            if (person != null) {
                return person;
            }
        }
        return null;
    }

    /** The person as the app sees it (no pay password). */
    static ObjectNode open(ObjectNode person) {
        ObjectNode copy = person.deepCopy();
        copy.remove("payPassword");
        return copy;
    }

    static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** Replaces {base} and {cmcl} in every text of a copy of the node. */
    static JsonNode resolve(JsonNode node, String base) {
        String json = node.toString().replace("{cmcl}", base + "/h5").replace("{base}", base);
        try {
            return BackendServer.MAPPER.readTree(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String issueSms(String idNumber) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(idNumber, new Sms(code, System.currentTimeMillis() + 5 * 60 * 1000));
        return code;
    }

    /** Checks and uses up the SMS code issued for the ID number. */
    boolean useSms(String idNumber, String code) {
        Sms sms = smsCodes.get(idNumber);
        if (sms == null || !sms.code.equals(code) || sms.expiresAt < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(idNumber);
        return true;
    }

    String smsCode(String idNumber) {
        Sms sms = smsCodes.get(idNumber);
        return sms == null ? null : sms.code;
    }
}
