// Part of the backend stand-in (see BackendServer): home page, menus, order lists, QR codes,
// si types, payments, the HRSS (skill subsidy / unemployment) records and in-hospital fees.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.neusoft.gopayxz.global.Urls;

import java.net.URLEncoder;

/**
 * The remaining endpoints.
 */
class ServiceRoutes {

    private static final int PAGE_SIZE = 10;

    static void register(final BackendServer server) {
        final Store store = server.store;
        final JsonNode data = store.data;

        server.route(Urls.url_home_data_without_login, call -> homePage(data, call.base, 0));
        server.route(Urls.url_home_data, call ->
                homePage(data, call.base, store.user(call).path("unReadMsgCnt").asInt()));

        server.route(Urls.url_home_get_all_entry, call -> {
            ArrayNode list = BackendServer.array();
            for (JsonNode entry : data.get("menuEntries")) {
                list.add(entry(entry, call));
            }
            return list;
        });

        server.route(Urls.url_home_get_diy_entry, call -> {
            JsonNode ids = store.user(call).get("diyButtonIds");
            ArrayNode list = BackendServer.array();
            for (JsonNode id : ids != null ? ids : data.get("defaultDiyButtonIds")) {
                list.add(entry(menuEntry(data, id.asText()), call));
            }
            return list;
        });

        server.route(Urls.url_home_set_diy_entry, call -> {
            ArrayNode ids = BackendServer.array();
            for (JsonNode id : call.body.path("buttonIds")) {
                menuEntry(data, id.asText());
                ids.add(id.asText());
            }
            store.user(call).set("diyButtonIds", ids);
            return "OK";
        });

        server.route(Urls.url_home_order_clinic_list, call ->
                page(store.user(call).path("clinicBalances"), call.param("pageno")));
        server.route(Urls.url_appoint_home_list, call ->
                page(store.user(call).path("registers"), call.param("pageno")));
        server.route(Urls.url_home_order_scan_list, call ->
                page(store.user(call).path("scanOrders"), call.param("pageno")));

        server.route(Urls.url_qrcode_get, call -> {
            String code = call.text("qrCodeStr");
            JsonNode order = code == null ? null : data.get("qrCodes").get(code);
            if (order == null) {
                throw new BackendServer.Biz("无效的二维码");
            }
            ObjectNode user = store.user(call);
            ArrayNode scanned = user.has("scanOrders") ? (ArrayNode) user.get("scanOrders") : user.putArray("scanOrders");
            boolean known = false;
            for (JsonNode item : scanned) {
                known |= item.get("orderNo").asText().equals(order.get("orderNo").asText());
            }
            if (!known) {
                scanned.add(order);
            }
            ObjectNode answer = BackendServer.object();
            answer.set("medStoreOrderEntity", order);
            return answer;
        });

        server.route(Urls.url_insu_cityid_fetch_2, call -> {
            JsonNode types = data.get("siTypes").get(call.param("cityid"));
            return types != null ? types : data.get("siTypes").get("default");
        });

        server.route(Urls.url_ecard_bu_payment, call -> {
            ObjectNode user = store.user(call);
            ArrayNode payments = user.has("payments") ? (ArrayNode) user.get("payments") : user.putArray("payments");
            ObjectNode order = payments.addObject();
            order.put("orderNo", "PAY" + user.get("account").asText() + payments.size());
            order.put("payStatus", "1");
            return order;
        });

        registerHrss(server, store);
        registerInHospital(server, store);
    }

    private static void registerHrss(BackendServer server, final Store store) {
        server.route(Urls.url_hrss_wb_shbx_s503, call -> {
            JsonNode record = hrss(store, call.param("idNo")).path("S503").get(call.param("type"));
            if (record != null) {
                return record;
            }
            ObjectNode answer = BackendServer.object();
            answer.put("successFlag", "0");
            answer.put("prompt", "未查询到相关参保信息");
            return answer;
        });

        server.route(Urls.url_hrss_wb_shbx_s504, call -> {
            JsonNode record = hrss(store, call.param("idNo")).get("S504");
            if (record == null) {
                throw new BackendServer.Biz("未查询到人员信息");
            }
            return record;
        });

        server.route(Urls.url_hrss_wb_shbx_s530, call -> {
            JsonNode record = namedHrss(store, call).get("S530");
            if (record != null) {
                return record;
            }
            ObjectNode answer = BackendServer.object();
            answer.put("successFlag", "0");
            answer.put("prompt", "不符合失业保险待遇申领条件");
            return answer;
        });

        server.route(Urls.url_hrss_wb_shbx_s542, call -> {
            JsonNode record = namedHrss(store, call).get("S542");
            if (record == null) {
                throw new BackendServer.Biz("未查询到技能提升补贴资格");
            }
            return record;
        });

        server.route(Urls.url_hrss_wb_shbx_s543, call -> {
            String idNo = call.text("idNo");
            JsonNode qualification = hrss(store, idNo).get("S542");
            if (qualification == null || !qualification.get("name").asText().equals(call.text("name"))) {
                throw new BackendServer.Biz("未查询到技能提升补贴资格");
            }
            ObjectNode records = (ObjectNode) hrss(store, idNo);
            String flag = records.path("S544").path("reviewFlag").asText("");
            if (flag.equals("0") || flag.equals("1")) {
                throw new BackendServer.Biz("已提交过申请，请勿重复申请");
            }
            ObjectNode application = call.body.deepCopy();
            application.put("reviewFlag", "0");
            application.put("reviewContent", "申请已提交，等待审核");
            records.set("S544", application);
            return "OK";
        });

        server.route(Urls.url_hrss_wb_shbx_s544, call -> {
            JsonNode record = namedHrss(store, call).get("S544");
            if (record == null) {
                throw new BackendServer.Biz("未查询到申请记录");
            }
            return record;
        });

        server.route(Urls.url_hrss_pay_fee, call -> call.base + "/h5/pay/unipay.html?orderNo=UP" + System.currentTimeMillis()
                + "&idCardNo=" + call.param("idCardNo") + "&name=" + URLEncoder.encode(call.param("name"), "UTF-8")
                + "&phone=" + call.param("phone"));
    }

    private static void registerInHospital(BackendServer server, final Store store) {
        server.route(Urls.url_inhos_pay_history, call -> {
            ObjectNode answer = BackendServer.object();
            answer.set("listPrePayList", stay(store, call, call.param("hosid"), call.param("inHosNo")).get("prepays"));
            return answer;
        });

        server.route(Urls.url_inhos_cost_detail, call -> {
            JsonNode stay = stay(store, call, call.text("hosId"), call.text("inHosNo"));
            String start = call.text("startDate");
            String end = call.text("endDate");
            int pageNo = Integer.parseInt(call.body.path("pageNo").asText("1"));
            int pageSize = Integer.parseInt(call.body.path("pageSize").asText("999"));
            ArrayNode list = BackendServer.array();
            int index = 0;
            for (JsonNode fee : stay.get("fees")) {
                String time = fee.get("feeDate").asText() + "000000";
                if ((start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)) {
                    if (index >= (pageNo - 1) * pageSize && index < pageNo * pageSize) {
                        list.add(fee);
                    }
                    index++;
                }
            }
            ObjectNode answer = BackendServer.object();
            answer.set("listInFeeDetail", list);
            return answer;
        });
    }

    private static JsonNode homePage(JsonNode data, String base, int unread) {
        ObjectNode answer = BackendServer.object();
        answer.set("bannerList", Store.resolve(data.get("banners"), base));
        answer.put("unReadMsgCnt", unread);
        return answer;
    }

    private static JsonNode menuEntry(JsonNode data, String id) {
        for (JsonNode entry : data.get("menuEntries")) {
            if (entry.get("id").asText().equals(id)) {
                return entry;
            }
        }
        throw new BackendServer.Biz("菜单不存在: " + id);
    }

    /** A menu entry for the asked city, with its page address on this server. */
    private static JsonNode entry(JsonNode entry, BackendServer.Call call) {
        ObjectNode copy = (ObjectNode) Store.resolve(entry, call.base);
        copy.put("cityId", Long.parseLong(call.param("cityId")));
        return copy;
    }

    /** PaginationEntity: pageNo, pageSize, totalCount, totalPage, list. */
    private static JsonNode page(JsonNode all, String pageNo) {
        int page = Integer.parseInt(pageNo);
        ObjectNode answer = BackendServer.object();
        ArrayNode list = answer.putArray("list");
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        answer.put("pageNo", page);
        answer.put("pageSize", PAGE_SIZE);
        answer.put("totalCount", all.size());
        answer.put("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    /** The HRSS records of an ID number (an empty object when there are none). */
    private static JsonNode hrss(Store store, String idNo) {
        if (idNo == null) {
            throw new BackendServer.Biz("证件号码不能为空");
        }
        ObjectNode all = (ObjectNode) store.data.get("hrss");
        return all.has(idNo) ? all.get(idNo) : all.putObject(idNo);
    }

    /** The HRSS records of {idNo}, when {name} is the name on record. */
    private static JsonNode namedHrss(Store store, BackendServer.Call call) {
        JsonNode records = hrss(store, call.param("idNo"));
        String name = records.path("S504").path("name").asText(null);
        if (name != null && !name.equals(call.param("name"))) {
            throw new BackendServer.Biz("姓名与身份证号不匹配");
        }
        return records;
    }

    /** An in-hospital stay of one of the account's persons. */
    private static JsonNode stay(Store store, BackendServer.Call call, String hosId, String inHosNo) {
        for (JsonNode stay : store.data.get("inHospital")) {
            if (stay.get("hosId").asText().equals(hosId) && stay.get("inHosNo").asText().equals(inHosNo)) {
                store.person(store.user(call), stay.get("personId").asText());
                return stay;
            }
        }
        throw new BackendServer.Biz("未查询到住院信息");
    }
}
