// Part of the backend stand-in (see BackendServer): login, SMS codes, login password
// recovery and the update check.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.neusoft.gopayxz.global.Urls;

import java.util.UUID;

/**
 * Account endpoints; none needs a session except that login starts one.
 */
class AccountRoutes {

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.route(Urls.url_account_login, call -> {
            ObjectNode user = store.user(call.param("username"));
            if (user == null || !user.get("password").asText().equals(store.decrypt(call.text("password")))) {
                throw new BackendServer.Biz("用户名或密码错误");
            }
            server.login(call.exchange, user.get("account").asText());
            return loginResponse(user);
        });

        server.route(Urls.url_account_sms_get_phone, call -> {
            ObjectNode user = checkedUser(store, call.text("idNumber"), call.text("name"));
            String phone = user.get("phone").asText();
            ObjectNode answer = BackendServer.object();
            answer.put("mobilenumber", phone.substring(0, 3) + "****" + phone.substring(7));
            answer.put("name", user.get("name").asText());
            answer.put("idNumber", user.get("account").asText());
            return answer;
        });

        server.route(Urls.url_account_sms_by_idcard, call -> {
            ObjectNode user = checkedUser(store, call.text("idNumber"), call.text("name"));
            String code = store.issueSms(user.get("account").asText());
            System.out.println("SMS " + user.get("phone").asText() + " " + code);
            return "OK";
        });

        server.route(Urls.url_account_pwd_lost, call -> {
            ObjectNode user = store.user(call.param("userIdentity"));
            if (user == null || !store.useSms(call.param("userIdentity"), call.param("verfCode"))) {
                throw new BackendServer.Biz("验证码错误或已失效");
            }
            user.put("password", checkedPassword(store.decrypt(call.text("newPassword"))));
            return "OK";
        });

        server.route(Urls.url_insurance_get_tcore_token_logout, call -> {
            ObjectNode user = checkedUser(store, call.text("idNumber"), call.text("name"));
            String token = UUID.randomUUID().toString();
            store.faceTokens.put(token, user.get("account").asText());
            return token;
        });

        server.route(Urls.url_account_pwd_lost_face, call -> {
            String account = store.faceTokens.remove(call.param("token"));
            if (account == null || !account.equals(call.text("idNumber"))) {
                throw new BackendServer.Biz("人脸识别凭证无效，请重新认证");
            }
            store.user(account).put("password", checkedPassword(store.decrypt(call.text("newPassword"))));
            return "OK";
        });

        server.route(Urls.url_checkupdate, call -> {
            JsonNode latest = store.data.get("latestVersion");
            if (latest.get("versionCode").asInt() <= Integer.parseInt(call.param("versionCode"))) {
                return null;
            }
            return Store.resolve(latest, call.base);
        });
    }

    /** LoginResponse: token, name, account, userLevel, associatedPersons. */
    private static ObjectNode loginResponse(ObjectNode user) {
        ObjectNode answer = BackendServer.object();
        answer.put("token", UUID.randomUUID().toString());
        answer.put("name", user.get("name").asText());
        answer.put("account", user.get("account").asText());
        String level = "l1";
        ArrayNode associated = answer.putArray("associatedPersons");
        for (JsonNode person : user.get("persons")) {
            boolean auth = person.get("auth").asBoolean();
            if (auth && "0".equals(person.get("relation").asText())) {
                level = "l2";
            }
            ObjectNode item = associated.addObject();
            item.put("id", person.get("id").asText());
            item.put("personNumber", Store.text(person, "siNo"));
            item.put("idCardNo", person.get("idCardNo").asText());
            item.put("authLevel", auth ? "l2" : "l1");
        }
        answer.put("userLevel", level);
        return answer;
    }

    /** The account with this ID number and name, else a business error. */
    private static ObjectNode checkedUser(Store store, String idNumber, String name) {
        ObjectNode user = store.user(idNumber);
        if (user == null || !user.get("name").asText().equals(name)) {
            throw new BackendServer.Biz("身份证号与姓名不匹配");
        }
        return user;
    }

    private static String checkedPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new BackendServer.Biz("密码长度应为6-20位");
        }
        return password;
    }
}
