// Part of the backend stand-in (see BackendServer): insured persons, social-security cards,
// face authentication, pay passwords and the e-card (sign, bind, unbind).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.neusoft.gopayxz.global.Urls;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Insurance and e-card endpoints; a person is always looked up among the logged-in account's
 * persons.
 */
class InsuranceRoutes {

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.route(Urls.url_insurancelist, call -> {
            ArrayNode list = BackendServer.array();
            for (JsonNode person : store.persons(store.user(call))) {
                list.add(Store.open((ObjectNode) person));
            }
            return list;
        });

        server.route(Urls.url_insurance_auth_status, call -> {
            ObjectNode person = store.personByIdCard(store.user(call), call.param("idCardNo"));
            return person != null && person.get("auth").asBoolean() ? Store.open(person) : null;
        });

        server.route(Urls.url_insurance_sicard_list_3, call -> {
            ObjectNode person = store.anyPerson(call.param("idCardNo"));
            if (person != null && !person.get("name").asText().equals(call.param("name"))) {
                throw new BackendServer.Biz("身份证号与姓名不匹配");
            }
            JsonNode cards = store.data.get("siCards").get(call.param("idCardNo"));
            return cards != null ? cards : BackendServer.array();
        });

        server.route(Urls.url_insurance_sitype_status, call -> {
            ObjectNode person = store.anyPerson(call.param("idCardNo"));
            return person != null && person.get("name").asText().equals(call.param("name"))
                    && person.get("sitype").asBoolean();
        });

        server.route(Urls.url_insurance_get_tcore_token, call -> {
            call.session.faceToken = UUID.randomUUID().toString();
            return call.session.faceToken;
        });

        server.route(Urls.url_insurance_auth_by_face, call -> {
            ObjectNode person = store.person(store.user(call), call.param("personId"));
            useFaceToken(call);
            String siCardNo = call.param("siCardNo");
            if (!hasCard(store, person, siCardNo)) {
                throw new BackendServer.Biz("社保卡号不正确");
            }
            person.put("payPassword", payPassword(store.decrypt(call.text("payPassword"))));
            person.put("siNo", siCardNo);
            person.put("auth", true);
            return "OK";
        });

        server.route(Urls.url_insurance_auth_by_face_own, call -> {
            ObjectNode person = store.person(store.user(call), call.param("personId"));
            useFaceToken(call);
            person.put("auth", true);
            return "OK";
        });

        server.route(Urls.url_insurance_pwd_reset, call -> {
            ObjectNode person = store.person(store.user(call), call.param("personId"));
            useFaceToken(call);
            person.put("payPassword", payPassword(store.decrypt(call.text("payPassword"))));
            person.put("auth", true);
            return "OK";
        });

        server.route(Urls.url_insurance_pwd_change, call -> {
            ObjectNode person = store.person(store.user(call), call.param("personId"));
            String old = Store.text(person, "payPassword");
            if (old == null) {
                throw new BackendServer.Biz("尚未设置支付密码");
            }
            if (!old.equals(store.decrypt(call.text("oldPass")))) {
                throw new BackendServer.Biz("原密码错误");
            }
            person.put("payPassword", payPassword(store.decrypt(call.text("payPassword"))));
            return "OK";
        });

        server.route(Urls.url_ecard_bu_channel, call -> {
            boolean signable = false;
            for (JsonNode idNo : store.data.get("ecardSignable")) {
                signable |= idNo.asText().equals(call.text("idNumber"));
            }
            ObjectNode answer = BackendServer.object();
            answer.put("signable", signable);
            return answer;
        });

        server.route(Urls.url_ecard_local_issitype, call -> {
            ObjectNode person = store.anyPerson(call.text("idNumber"));
            ObjectNode answer = BackendServer.object();
            answer.put("siType", person != null && call.text("siTypeCode") != null
                    && call.text("siTypeCode").equals(Store.text(person, "siTypeCode")));
            return answer;
        });

        server.route(Urls.url_ecard_bu_getsign_v2, call -> {
            String idNo = call.text("idNo");
            ObjectNode person = store.personByIdCard(store.user(call), idNo);
            if (person == null) {
                throw new BackendServer.Biz("未找到该参保人");
            }
            String signNo = Store.text(person, "mgwId") != null ? person.get("mgwId").asText() : "ESSC" + idNo;
            store.issuedSigns.put(idNo, signNo);
            return "signNo=" + signNo + "&signType=" + call.param("signType") + "&isIndep=" + call.param("isIndep")
                    + "&idNo=" + idNo + "&name=" + URLEncoder.encode(person.get("name").asText(), "UTF-8")
                    + "&cityId=" + call.text("cityId") + "&busiSeq=BS" + System.currentTimeMillis();
        });

        server.route(Urls.url_ecard_bu_bindcard, call -> {
            ObjectNode person = store.person(store.user(call), call.text("id"));
            String signNo = call.body.path("validRequest").path("signNo").asText(null);
            if (signNo == null || !signNo.equals(store.issuedSigns.get(person.get("idCardNo").asText()))) {
                throw new BackendServer.Biz("电子社保卡签发信息无效");
            }
            person.put("mgwId", signNo);
            person.put("auth", true);
            person.put("sitype", true);
            return Store.open(person);
        });

        server.route(Urls.url_ecard_bu_unbind, call -> {
            ObjectNode person = store.person(store.user(call), call.param("id"));
            person.putNull("mgwId");
            person.put("auth", false);
            return "OK";
        });
    }

    /** Checks and uses up the face token issued to this session. */
    private static void useFaceToken(BackendServer.Call call) {
        String token = call.param("faceToken");
        if (call.session.faceToken == null || !call.session.faceToken.equals(token)) {
            throw new BackendServer.Biz("人脸识别凭证无效，请重新认证");
        }
        call.session.faceToken = null;
    }

    private static boolean hasCard(Store store, ObjectNode person, String siCardNo) {
        JsonNode cards = store.data.get("siCards").get(person.get("idCardNo").asText());
        if (cards != null) {
            for (JsonNode card : cards) {
                if (card.get("sicardNo").asText().equals(siCardNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String payPassword(String password) {
        if (!password.matches("\\d{6}")) {
            throw new BackendServer.Biz("支付密码应为6位数字");
        }
        return password;
    }
}
