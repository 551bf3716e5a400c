/*
 * Holds the relative request paths of the app's server interface as string constants, grouped by
 * feature under the Chinese section comments. Every value starts with a slash and carries no host,
 * so it has to be joined to a base address before a request is made. Each {name} segment is a
 * placeholder that the caller must replace with a real value. Most paths end in .do, .action or
 * .ch, and some pairs share one path and differ only in that suffix. The class is only constants,
 * so it keeps no state and needs no call order.
 */
package com.neusoft.gopayxz.global;

/**
 * Every member is a static final String set from a literal, which makes it a compile-time constant
 * that using classes take in when they are built; after editing a value, rebuild every class that
 * reads it.
 */
public class Urls {
	/**
	 * Shares its path and placeholders with url_druglist_unify_login and differs only in the
	 * suffix. In the pairs whose names mention login and logout, the logged-in form ends in .do
	 * and the other ends in .action or .ch.
	 */
	public static final String url_druglist_unify_logout = "/merchandise/searchextend/{ordertype}/{pageno}.action";
	/**
	 * Logged-in form of the line above. {ordertype} comes before {pageno}, so code that fills
	 * placeholders by position must keep this order.
	 */
	public static final String url_druglist_unify_login = "/merchandise/searchextend/{ordertype}/{pageno}.do";
	/**
	 * {appId} comes before {versionCode}. Swapping them still gives a well-formed path, so a
	 * mix-up would not show in the string itself.
	 */
	public static final String url_checkupdate = "/app/{appId}/{versionCode}/checkupdate.action";

	// 账户
	public static final String url_account_phone_change = "/login/v1.0/changePhone.do";
	public static final String url_account_pwd_change = "/login/v1.0/changePassword.do";
	/**
	 * {userIdentity} comes first, then {verfCode}. Code that fills placeholders by name must use
	 * these exact spellings, including the shortened verfCode.
	 */
	public static final String url_account_pwd_lost = "/login/v1.1/findPassword/{userIdentity}/{verfCode}.action";
	public static final String url_account_pwd_lost_face = "/face/v1.0/facePasswordReset/{token}.action";
	/**
	 * {username} becomes a path segment, so any character outside the URL-safe set has to be
	 * percent-encoded, as RFC 3986 requires for path values. An unencoded slash would split the
	 * value into extra segments.
	 */
	public static final String url_account_login = "/login/v1.0/{username}.action";
	/**
	 * Has no placeholder, like url_account_sms_by_phone, so the identity card number this request
	 * is named for is not carried in the path.
	 */
	public static final String url_account_sms_by_idcard = "/login/v1.1/sendSmsByIdNumber.action";
	public static final String url_account_sms_by_phone = "/login/v1.1/sendSmsByMobile.action";
	public static final String url_sms_send = "/smsPush/v1.0/smsCodePush.action";
	public static final String url_sms_code_varify = "/smsPush/v1.0/smsCodeVarify.action";
	public static final String url_account_sms_get_phone = "/login/v1.1/getPhone.action";
	public static final String url_account_regist = "/login/v1.1/registUser/{verfCode}.action";
	/**
	 * The refresh token becomes a path segment, so it must be percent-encoded if it can contain a
	 * slash or other reserved characters.
	 */
	public static final String url_account_relogin = "/login/v1.0/refreshToken/{refreshToken}.action";
	/**
	 * The WeChat login puts {code} in the path, while the QQ login on the next line has no
	 * placeholder at all.
	 */
	public static final String url_account_login_weixin = "/thirdLogin/wx/login/{code}.action";
	public static final String url_account_login_qq = "/thirdLogin/qq/login.action";
	// 手势密码
	public static final String url_gesture_login = "/login/v1.1/device/{username}/{patternPwd}/{deviceId}.action";
	/**
	 * {deviceId} comes before {patternPwd} here, the reverse of url_gesture_login, where the
	 * device id comes last. Fill each template by its own order.
	 */
	public static final String url_gesture_setup = "/login/v1.1/device/{deviceId}/{patternPwd}.do";
	/**
	 * The literal segment patternPwd comes before the two placeholders and is part of the fixed
	 * path, not a value to replace.
	 */
	public static final String url_gesture_verify_pattern = "/login/v1.1/device/patternPwd/{patternPwd}/{deviceId}.do";
	public static final String url_gesture_verify_pwd = "/login/v1.1/device/{password}.do";

	// 企业
	public static final String url_ent_list = "/company/v1.0/list.do";
	/**
	 * {id} selects the authorisation record to delete. It is the only variable part of the path.
	 */
	public static final String url_ent_delauth = "/company/v1.0/deleteauth/{id}.do";
	public static final String url_ent_auth = "/company/v1.0/loginauth.do";
	public static final String url_ent_remind = "/company/v1.0/remind.do";
	public static final String url_ent_check_sendsms = "/company/v1.0/sendSmsVeriCode.do";
	// 企业-详细
	public static final String url_ent_query_info = "/company/v1.0/basicinfo/{companycode}/{operatorid}/{sitype}.do";
	/**
	 * Same shape as url_ent_query_info: {companycode}/{operatorid}/{sitype} in that order.
	 * url_ent_query_apply and url_ent_query_check differ from this only in the segment after v1.0.
	 */
	public static final String url_ent_query_bill = "/company/v1.0/arrearage/{companycode}/{operatorid}/{sitype}.do";
	public static final String url_ent_query_apply = "/company/v1.0/apply/{companycode}/{operatorid}/{sitype}.do";
	public static final String url_ent_query_check = "/company/v1.0/check/{companycode}/{operatorid}/{sitype}.do";
	/**
	 * Unlike the other detail queries, this one takes only {companycode} and {sitype}, with no
	 * {operatorid}.
	 */
	public static final String url_ent_code_to_name = "/company/v1.0/companyinfo/{companycode}/{sitype}.do";

	// 城市列表
	public static final String url_city_list = "/city/list.ch";
	/**
	 * Holds exactly the same value as url_designated_area. The two are separate constants, so
	 * editing one leaves the other unchanged.
	 */
	public static final String url_city_list_area = "/city/v1.0/list/{cityid}.ch";

	// 选择地址页面
	// 选择地址页面-确认选择
	public static final String url_setdefaddress = "/address/setdef/{aid}.do";
	// 选择地址页面-编辑地址
	public static final String url_getaddress = "/address/detail/{aid}.do";
	/**
	 * The placeholder is spelled {operater}, the same spelling url_favor_operate uses. Fill it by
	 * that name.
	 */
	public static final String url_operaddresslist = "/address/{operater}.do";
	public static final String url_addresslist = "/address/list.do";
	// 按城市过滤的地址
	public static final String url_addresslist_filtercity = "/address/list/{cityid}.do";

	// 挂号
	public static final String url_getoffer_list = "/register/v1.0/getOfferNoList.do";
	public static final String url_getoffer_detail = "/register/v1.0/getOfferNo.do";
	/**
	 * Takes {hosid} and {personid}. url_intel_waiting on the next line drops {hosid} and keeps
	 * only the person.
	 */
	public static final String url_intel_waiting_byhos = "/register/v1.0/getSeenNoByHosAndPerson/{hosid}/{personid}.do";
	public static final String url_intel_waiting = "/register/v1.0/getSeenNoByPerson/{personid}.do";
	public static final String url_register_third_success = "/register/v1.2/updatePaymentStatus/{id}.do";
	// 挂号统一接口
	public static final String url_hospital_recent_list = "/hospital/v1.1/getRegedListByOpenType/{openType}/{patientid}.do";
	/**
	 * {hosid} comes before {scheduleid}. Both are needed to pick the payment methods.
	 */
	public static final String url_register_pay_type = "/paymethod/v1.2/regster/{hosid}/{scheduleid}.do";
	public static final String url_register_register_union = "/register/v1.5/regist.do";
	/**
	 * Uses the camel-case {sitypeCode}, whereas the enterprise paths use {sitype}.
	 */
	public static final String url_register_medical_type = "/mdicaltype/v1.0/getList/{sitypeCode}.do";
	public static final String url_appoint_cancel = "/register/v1.0/cancel/{id}.do";
	public static final String url_appoint_detail = "/register/v1.0/get/{id}.do";
	public static final String url_appoint_home_list = "/register/v1.0/getPageList/{pageno}.do";
	/**
	 * Pages by {pageno} after {personid}. url_appoint_home_list takes only {pageno}.
	 */
	public static final String url_appoint_list = "/register/v1.2/list/{personid}/{pageno}.do";
	public static final String url_appoint_undone_count = "/register/v1.1/regedcount.do";

	// 新闻资讯
	public static final String url_si_news = "/page/v1.0/ebDynamicList/{cityid}/{pageno}.action";
	public static final String url_si_news_count = "/page/v1.0/addReadNum/{id}.action";

	// 首页
	public static final String url_hotwordslist = "/hotwords/listhotwords.ch";
	/**
	 * Same path as url_hotwordslist, but with the .do suffix instead of .ch.
	 */
	public static final String url_hotwordslist_do = "/hotwords/listhotwords.do";
	public static final String url_si_balance = "/person/v1.3/accountinfo/{personid}.do";
	public static final String url_si_query_nobalance = "/person/v1.2/getcardmsg/{personid}.do";
	/**
	 * Holds the same value as url_getinsurance, so the two constants request the same path.
	 */
	public static final String url_si_query = "/bindcard/v1.0/getById/{personid}.do";
	public static final String url_main_banner = "/banner/v1.0/list/{cityid}.action";
	/**
	 * Marked deprecated, so any use of url_main_storelist produces a deprecation warning at build
	 * time. The value itself is unchanged and still usable.
	 */
	@Deprecated
	public static final String url_main_storelist = "/drugstore/list.action";
	public static final String url_ad_imagelist = "/splashscreen/getList/{cityid}.action";

	// 统一-首页接口
	public static final String url_home_data_without_login = "/page/v1.0/home/{cityid}.action";
	/**
	 * Same path and {cityid} as url_home_data_without_login, with .do in place of .action.
	 */
	public static final String url_home_data = "/page/v1.0/home/{cityid}.do";
	// 健康检测
	public static final String url_health_check = "/xikang/v1.0/getUrl.do";

	/**
	 * These three home-button paths spell the placeholder {cityId} with a capital I, unlike the
	 * {cityid} used elsewhere. Name-based filling must match that case.
	 */
	public static final String url_home_get_all_entry = "/homebutton/v1.0/list/{cityId}.action";
	public static final String url_home_get_diy_entry = "/homebutton/v1.0/custom/{cityId}.do";
	public static final String url_home_set_diy_entry = "/homebutton/v1.0/put/{cityId}.do";
	public static final String url_home_order_scan_list = "/scan/medicine/v1.0/getPageList/{pageno}.do";
	public static final String url_home_order_clinic_list = "/balanceinfo/v1.0/getPageList/{pageno}.do";

	// 电子卡 扫一扫
	public static final String url_ecard_query_order = "/qrpay/v2.0/getOrder/{personid}.do";
	public static final String url_ecard_card_info = "/onlinecard/v1.1/get/{personid}.do";
	public static final String url_ecard_generate_qrcode = "/qrpay/v1.1/get/{personid}.do";
	public static final String url_ecard_bu_payment = "/wallet/v3.0/pay.do";
	/**
	 * Two placeholders: {signType}, then {isIndep}. Both are path segments, so neither may be left
	 * empty without leaving a double slash.
	 */
	public static final String url_ecard_bu_getsign_v2 = "/bindecard/v2.0/bu/getSign/{signType}/{isIndep}.do";
	public static final String url_ecard_bu_channel = "/bindecard/v1.0/isSignable.action";
	public static final String url_ecard_bu_unbind = "/bindecard/v3.0/unbindCard/{id}.do";
	public static final String url_ecard_bu_bindcard = "/bindecard/v3.0/bindCardBu.do";
	public static final String url_ecard_local_issitype = "/bindecard/v1.0/isSiType.action";

	public static final String url_insurancelist = "/bindcard/v1.0/list.do";
	/**
	 * Same value as url_si_query under another name.
	 */
	public static final String url_getinsurance = "/bindcard/v1.0/getById/{personid}.do";
	public static final String url_insurance_info_fetch = "/sicard/getsicardmsg.do";
	public static final String url_insu_cityid_fetch = "/sitype/v1.0/list/{cityid}.action";
	/**
	 * Version 2.0 of url_insu_cityid_fetch, with {own} added after {cityid}.
	 */
	public static final String url_insu_cityid_fetch_2 = "/sitype/v2.0/list/{cityid}/{own}.action";
	public static final String url_insu_sitype_fetch_id = "/sitype/v1.1/get/{orgid}.action";
	/**
	 * Looks up by code, whereas url_insu_sitype_fetch_id looks up by {orgid}. Both are version 1.1
	 * under /sitype.
	 */
	public static final String url_insu_sitype_fetch_code = "/sitype/v1.1/getByCode/{orgcode}.action";
	public static final String url_insurance_update = "/bindcard/v1.0/update.do";
	public static final String url_insurance_add = "/bindcard/v1.0/add.do";
	/**
	 * {orderType} comes first, then {hosid}.
	 */
	public static final String url_payonline_paymethod = "/paymethod/v1.2/list/{orderType}/{hosid}.do";
	public static final String url_insurance_pic_upload = "/sicard/image/upload.do";
	public static final String url_insurance_sms = "/sicard/sendsmsvericode/{phonenumber}.do";
	public static final String url_insurance_auth = "/bindcard/v1.0/auth.do";
	public static final String url_insurance_delete = "/bindcard/v1.0/delete/{personid}.do";
	public static final String url_insurance_max_num = "/bindcard/v1.0/enableBindNum.action";
	public static final String url_qrcode_get = "/qrcode/v1.0/get.do";
	public static final String url_insurance_pic_download = "/sicard/image/download/{linkid}.do";
	public static final String url_setdefinsurance = "/bindcard/v1.0/setDefault/{personid}.do";
	public static final String url_submitorder = "/trade/orders/v1.5.0/submit.do";
	public static final String url_paycost_clinic_list = "/balanceinfo/v1.1/list/{personid}/{hosid}.do";
	public static final String url_paycost_clinic_info = "/balanceinfo/v1.0/get/{id}.do";
	public static final String url_paycost_clinic_pay = "/balanceinfo/v1.2/add/{personid}/{hosid}.do";
	public static final String url_paycost_clinic_detail = "/balanceinfo/v1.0/getDetailList/{balanceid}.do";
	// 移动支付
	public static final String url_store_payonline_get_medicare_msg = "/wallet/v1.3.2/getmedicaremsg.do";
	public static final String url_store_payonline_pay = "/wallet/v1.3.2/medicarepayment.do";
	public static final String url_store_payonline_sitype_fetch_id = "/insu/v1.3.2/get/{orgcode}.action";
	/**
	 * Same path as url_insu_sitype_fetch_id, but with the placeholder named {orgcode} instead of
	 * {orgid}. Name-based filling must use the name of the constant actually chosen.
	 */
	public static final String url_payonline_sitype_fetch_id = "/sitype/v1.1/get/{orgcode}.action";
	/**
	 * This and the four third-party payment paths below all take {orderType} followed by
	 * {orderId}, so one pair of values can fill any of them.
	 */
	public static final String url_payonline_prepayment = "/wallet/v1.2/presettle/{orderType}/{orderId}.do";
	public static final String url_payonline_wechat_params = "/wxpay/getWxPayForApp/{orderType}/{orderId}.do";
	public static final String url_payonline_uppay_params = "/cup/getPayReq/{orderType}/{orderId}.do";
	public static final String url_payonline_icbc_params = "/icbc/getPayReq/{orderType}/{orderId}.do";
	public static final String url_payonline_alipay_params = "/alipay/getAlipayPayReq/{orderType}/{orderId}.do";
	/**
	 * Three placeholders in order: {cityid}, {order}, {pageno}.
	 */
	public static final String url_hospital_list = "/hospital/v1.0/list/{cityid}/{order}/{pageno}.action";
	public static final String url_payonline_sms_send = "/wallet/v1.2/sendsmsvericode/{phone}.do";
	public static final String url_payonline_payment = "/wallet/v1.2/pay.do";
	public static final String url_hospital_detail = "/hospital/v1.0/get/{hosid}.action";
	public static final String url_hospital_description = "/hospital/v1.0/get/introduction/{hosid}.action";
	/**
	 * Needs {cityid}, {sitypecode} and {paymethodid} in that order, all in lower case.
	 */
	public static final String url_payonline_verify_method = "/paymethod/v1.0/getPayMethodAttributes/{cityid}/{sitypecode}/{paymethodid}.do";
	public static final String url_payonline_verify_jn = "/jnbank/queryPayResult/{orderId}.do";
	public static final String url_payonline_paymethod_third = "/paymethod/v1.2/thirdList/{hosid}.do";

	// 银联卡支付
	public static final String url_unionpay_add_pay = "/acp/token/v1.0/addBankCardPayFront.do";
	public static final String url_unionpay_cardinfo = "/acp/token/v1.0/validateCardNo/{accountNo}.action";
	public static final String url_unionpay_cardlist = "/acp/token/v1.0/getBankCards.do";
	public static final String url_unionpay_pay_query = "/acp/token/v1.0/paymentQuery/{sn}.do";
	/**
	 * Four placeholders in a fixed order: {orderType}, {orderId}, {bankCardId}, {phone}.
	 */
	public static final String url_unionpay_sendsms = "/acp/token/v1.0/consumeSMS/{orderType}/{orderId}/{bankCardId}/{phone}.do";
	public static final String url_unionpay_token_pay = "/acp/token/v1.0/bankCardPay.do";

	public static final String url_payonline_jnwx_params = "/jnbank/wechat/v1.0/pay.do";
	public static final String url_payonline_jnali_params = "/jnbank/alipay/v1.0/pay.do";
	public static final String url_inhos_patient_info = "/inPrePay/v1.1/queryInHosPatient/{hosid}/{personid}.do";
	public static final String url_inhos_cost_detail = "/inPrePay/v1.0/queryInHosDetail.do";
	public static final String url_inhos_pay_history = "/inPrePay/v1.0/{hosid}/{inHosNo}/queryInPrePayList.do";
	public static final String url_report_examine = "/inPrePay/v1.0/getExamineResult/{hosId}/{reportId}.do";
	public static final String url_examine_pic = "/inPrePay/v1.0/getChectPic/{hosId}/{reportId}.do";
	/**
	 * {begindate} and {enddate} are path segments, so a date text containing a slash would have to
	 * be encoded or it would add segments.
	 */
	public static final String url_report_list = "/checkresult/v1.2/list/{hosid}/{personid}/{begindate}/{enddate}.do";
	public static final String url_report_detail = "/checkresult/v1.2/get/{hosid}/{lisno}/{applyno}/{personid}.do";
	public static final String url_inhos_submit_order = "/inPrePay/v1.0/add.do";

	public static final String url_payonline_paymethod_third_store = "/paymethod/v1.2/store/thirdList/{storeCode}.do";

	/**
	 * Unlike the other constants, this is a prefix ending in a slash with no suffix. Further
	 * segments are appended directly, without adding another slash.
	 */
	public static final String url_mobile_person_api = "/person/mobile/ehrss-si-person/api/";
	/**
	 * Version 2.0 getPersonCardList. url_insurance_sicard_list_3 on the next line uses version 3.0
	 * and queryPersonCardList with the same {idCardNo}/{name} order. {name} must be
	 * percent-encoded when it holds non-ASCII characters.
	 */
	public static final String url_insurance_sicard_list = "/bindcard/v2.0/getPersonCardList/{idCardNo}/{name}.do";
	public static final String url_insurance_sicard_list_3 = "/bindcard/v3.0/queryPersonCardList/{idCardNo}/{name}.do";
	/**
	 * Takes {siCardNo} after {personId}/{faceToken}. url_insurance_auth_by_face_own has the same
	 * path without that last segment.
	 */
	public static final String url_insurance_auth_by_face = "/face/v1.0/updateAuthFlag/{personId}/{faceToken}/{siCardNo}.do";

	public static final String url_insurance_pwd_reset = "/bindcard/v2.0/resetPass/{personId}/{faceToken}.do";
	public static final String url_insurance_pwd_change = "/bindcard/v2.0/updatePass/{personId}.do";
	public static final String url_insurance_get_tcore_token = "/face/v1.0/getToken.do";
	public static final String url_insurance_get_tcore_token_logout = "/face/v1.0/faceGetToken.action";
	public static final String url_flexible_total = "/person/v1.3/lhjy/total/{personid}.do";
	/**
	 * Same placeholder order as the expense queries: {datetype}, {startdate}, {enddate},
	 * {personid}, {pageno}.
	 */
	public static final String url_flexible_query = "/person/v1.3/lhjy/{datetype}/{startdate}/{enddate}/{personid}/{pageno}.do";

	// 虚拟医保卡
	public static final String url_ytj_login = "/onlinecard/v1.0/uploadQrData.do";
	public static final String url_loss_submit = "/person/v1.2/lost/{personid}.do";

	// 药品选购
	public static final String url_order_query = "/receipt/v1.0/get/{id}.do";
	public static final String url_order_cancel = "/trade/orders/v1.3.2/{orderid}/cancel.do";
	public static final String url_order_buynormal = "/trade/orders/v1.3.2/purchaseagain/{orderid}.do";
	/**
	 * The only order path here under /api/mb with no version segment.
	 */
	public static final String url_order_buychronic = "/api/mb/buyagain/{orderid}.do";
	public static final String url_qrcode_info = "/scan/medicine/v1.0/get/{id}.do";
	public static final String url_qrcode_pay_method = "/store/v1.0/getPaymentStatus/{code}.do";
	public static final String url_qrcode_third_success = "/scan/v1.2/updatePaymentStatus/{id}.do";
	/**
	 * Three placeholders after the fixed path: {orderId}, {personid}, {paymentMethod}.
	 */
	public static final String url_qrcode_bind_member = "/scan/medicine/v1.2/setMgwCardId/{orderId}/{personid}/{paymentMethod}.do";
	public static final String url_paycost_third_success = "/balanceinfo/v1.2/updatePaymentStatus/{id}.do";


	public static final String url_favor_check = "/favor/check/{type}.do";
	public static final String url_favor_operate = "/favor/operate/{operater}/{type}.do";
	public static final String url_favor_list_shop = "/favor/list/shop/{pageno}.do";
	public static final String url_favor_list_product = "/favor/list/product/{pageno}.do";
	public static final String url_favor_list_order = "/favor/list/order/{pageno}.do";
	/**
	 * {qdid} sits between the fixed operate segment and republish, not at the end.
	 */
	public static final String url_favor_rebuy = "/favor/operate/{qdid}/republish.do";

	// 优惠券
	public static final String url_coupon_bind = "/coupon/bindcoupon/{couponid}.do";
	public static final String url_coupon_center = "/coupon/getcoupon/{status}.do";
	public static final String url_coupon_display = "/coupon/getmerchantcoupon/{storeid}.action";
	/**
	 * Same path as url_coupon_display with the .do suffix. Both take {storeid}.
	 */
	public static final String url_coupon_get = "/coupon/getmerchantcoupon/{storeid}.do";
	public static final String url_coupon_statuscount = "/coupon/getstatusnum.do";

	public static final String url_fetchpaymethod = "/paymethod/list.do";
	public static final String url_fetchordercount = "/trade/orders/v1.3.2/count.do";
	/**
	 * Three placeholders: {ordertype}, {orderstatus}, {pageno}.
	 */
	public static final String url_fetchorderlist = "/trade/orders/v1.3.2/list/{ordertype}/{orderstatus}/{pageno}.do";
	public static final String url_fetchmytotalcount = "/trade/orders/v1.3.2/homecount.do";
	public static final String url_msg_get_count = "/messagecenter/v1.4/messageCount.do";
	public static final String url_fetchmsglist = "/msgsend/msglist/{pageno}.do";
	public static final String url_fetchhotdruglist = "/merchandise/hot/{regionid}/{pageno}.ch";
	public static final String url_fetchdrugsort = "/merchandise/type.ch";
	public static final String url_fetchspecification = "/merchandise/product/{productid}/specification.ch";
	public static final String url_fetchdrugdetail = "/merchandise/detail/{itemid}/{merchantid}/list.ch";
	/**
	 * Adds {storeid} after {itemid}/{merchantid}. url_fetchdrugdetail_fromcart keeps only
	 * {itemid}.
	 */
	public static final String url_fetchdrugdetail_withstore = "/merchandise/detail/{itemid}/{merchantid}/{storeid}/list.ch";
	public static final String url_fetchdrugdetail_fromcart = "/merchandise/detail/{itemid}/list.ch";
	public static final String url_fetchstorelist = "/dhgy/storelist/{cityid}/{pageno}.ch";
	public static final String url_fetchstoredetail_withdistance = "/dhgy/storedetail/{storeid}.ch";
	public static final String url_fetchstoredetailinfo = "/store/detail/{storeid}.ch";
	public static final String url_fetchstoredistance = "/dhgy/storedetail/distance/{storeid}.ch";
	public static final String url_fetchstoredruglist = "/merchandise/store/druglist/{storeid}/{pageno}.ch";
	public static final String url_fetchdrugcartlist = "/cart/{cityid}/list.do";
	public static final String url_cartpresettle = "/cart/v1.5.0/viewcart/{cityid}/list.do";
	public static final String url_uploaddrugcartlist = "/cart/{cityid}/finish.do";
	public static final String url_operdrugcartlist = "/cart/{operate}/{cityid}/modify.do";
	/**
	 * The fixed segment is written butchmodify. Any change to it changes the path requested.
	 */
	public static final String url_operdrugcartlist_batch = "/cart/{operate}/{cityid}/butchmodify.do";
	public static final String url_cleardrugcartlist = "/cart/clear.do";
	public static final String url_promotion_forcart_merge = "/promotion/{cityid}/getcartpromotion.do"; // 合并购物车
	/**
	 * {productids} is a single segment that stands for several ids, so the joined value must not
	 * contain an unencoded slash.
	 */
	public static final String url_promotion_forcart = "/promotion/{productids}/getpromotiontitles.do";
	public static final String url_promotion_fordetail = "/promotion/{storeproductid}/getpromotion.action";

	// 查用费用
	public static final String url_expenses_query = "/person/v1.2/zc/{datetype}/{startdate}/{enddate}/{personid}/{pageno}.do";
	/**
	 * Same placeholders and order as url_expenses_query. Only the segment after v1.2 differs: jf
	 * here, hr on the next line.
	 */
	public static final String url_paycost_query = "/person/v1.2/jf/{datetype}/{startdate}/{enddate}/{personid}/{pageno}.do";
	public static final String url_receipts_query = "/person/v1.2/hr/{datetype}/{startdate}/{enddate}/{personid}/{pageno}.do";
	public static final String url_fee_flexible_auth = "/feeCost/v1.1/getFeeFlexibleUrl.do";
	public static final String url_fee_resident_auth = "/feeCost/v1.1/getFeeResidentUrl.do";
	public static final String url_fee_history = "/feeCost/v1.0/getFeeHistoryUrl.do";
	public static final String url_fee_order = "/feeCost/v1.0/getFeeOrderHistoryUrl.do";

	// 政策法规
	public static final String url_law_type = "/policycategory/v1.0/list.action";
	public static final String url_law_content = "/policies/v1.0/getcotent/{id}.action";
	public static final String url_law_list_notype = "/policies/v1.0/list/{cityid}/{pageno}.action";
	/**
	 * Adds {categoryid} between {cityid} and {pageno}, compared with url_law_list_notype.
	 */
	public static final String url_law_list_bytype = "/policies/v1.0/list/{cityid}/{categoryid}/{pageno}.action";

	// 专家介绍
	public static final String url_doctor_info = "/doctor/v1.0/get/{doctorid}.action";
	public static final String url_doctor_star = "/favordoctor/v1.0/add/{doctid}.do";
	public static final String url_doctor_unstar = "/favordoctor/v1.0/delete/{favorid}.do";
	public static final String url_doctor_isstar = "/favordoctor/v1.0/isfavor/{doctid}.do";
	public static final String url_favorite_doc_list = "/favordoctor/v1.0/list.do";
	public static final String url_favorite_hos_list = "/favorhos/v1.0/list.do";

	/**
	 * Four placeholders: {type}, {deptid}, {order}, {pageno}.
	 */
	public static final String url_doctor_list = "/doctor/v1.0/list/{type}/{deptid}/{order}/{pageno}.action";
	public static final String url_department_dept_list = "/hisdept/v1.0/list/{hosid}/{divisionid}.action";

	public static final String url_department_division_list = "/division/v1.0/list/{hosid}.action";
	public static final String url_doctor_schedule_dept = "/hisdept/v1.0/list/{doctid}.action";
	public static final String url_doctor_schedule = "/schedule/v1.1/list/{hosid}/{deptid}/{doctid}/{pageno}.action";
	public static final String url_doctor_schedule_time = "/timeinterval/v1.0/list/{scheduleid}.action";
	public static final String url_schedule_days_pre = "/schedule/v1.0/list/day/{type}/{deptid}/{days}.action";
	/**
	 * {year} and {month} are separate segments after {deptid}. The day variant above instead takes
	 * {type}, {deptid} and {days}.
	 */
	public static final String url_schedule_days = "/schedule/v1.0/list/month/{deptid}/{year}/{month}.action";
	public static final String url_hospital_special = "/hospital/v1.0/get/specialdept/{hosid}.action";
	// 医院协议
	public static final String url_hospital_agreement = "/setting/v1.0/getprotocol/{hosid}.action";

	// 指定医疗机构
	public static final String url_designated_org_list = "/mzpubhos/getList/{hosarea}/{signtype}.do";
	/**
	 * {personid} comes before {hosnum}.
	 */
	public static final String url_designated_apply = "/person/v1.2/updateMzPubInfo/{personid}/{hosnum}.do";
	public static final String url_designated_info = "/person/v1.2/queryMzPubApplyInfo/{personid}.do";
	public static final String url_designated_area = "/city/v1.0/list/{cityid}.ch";
	// 医保相关请求
	public static final String url_insurance_auth_status = "/bindcard/v1.0/getAuthPerson/{idCardNo}.do";
	/**
	 * {name} comes before {idCardNo}, the reverse of the card-list paths, which put {idCardNo}
	 * first.
	 */
	public static final String url_insurance_sitype_status = "/bindcard/v1.0/getSiStatus/{name}/{idCardNo}.do";
	public static final String url_insurance_auth_by_bank = "/cup/daifu/v1.0/realAuth/{phone}/{accountNo}/{sms}.do";
	/**
	 * Four placeholders: {personId}, {passOffLine}, {payPassword}, {type}. Each is a path segment
	 * and needs percent-encoding for reserved characters.
	 */
	public static final String url_insurance_auth_by_offcode = "/face/v1.0/authNo16/{personId}/{passOffLine}/{payPassword}/{type}.do";
	public static final String url_insurance_auth_by_face_own = "/face/v1.0/updateAuthFlag/{personId}/{faceToken}.do";

	// 搜索
	public static final String url_search_page = "/search/v1.0/search/{pageno}.action";
	public static final String url_search_group = "/search/v1.0/search/group.action";
	public static final String url_hospital_isfavor = "/favorhos/v1.0/isfavor/{hosid}.do";
	public static final String url_hospital_addfavor = "/favorhos/v1.0/add/{hosid}.do";
	public static final String url_hospital_delfavor = "/favorhos/v1.0/delete/{hosid}.do";

	// 消息
	public static final String url_msg_set_read = "/message/v1.0/setread/{id}.do";
	public static final String url_msg_list = "/message/v1.0/list/{msgtype}/{pageno}.do";
	public static final String url_msg_detail = "/message/v1.0/get/{id}.do";
	public static final String url_msg_category = "/messagecenter/v1.4/categorylist.do";
	public static final String url_msg_category_list = "/messagecenter/v1.4/messagelist/{categoryId}/{pageno}.do";
	/**
	 * {flag} is the only variable segment.
	 */
	public static final String url_msg_receive = "/messagecenter/v1.4/receive/{flag}.do";
	public static final String url_msg_switch = "/messagecenter/v1.4/getreceiveswitch.do";

	// 权益
	public static final String url_rights_list = "/interests/1.0/list/{pageno}.do";
	/**
	 * The version segment here is 1.0 without a leading v, unlike most other paths.
	 */
	public static final String url_rights_view = "/interests/1.0/pdf/{code}.do";
	public static final String url_rights_query_onjob = "/interests/work/{personId}.do";
	public static final String url_rights_get_onjob = "/interests/work/produce/{personId}.do";
	/**
	 * The retirement paths put {personId} before {datetype}, while the consume paths below put
	 * {datetype} first. The order has to be checked per constant.
	 */
	public static final String url_rights_query_retire = "/interests/retirement/{personId}/{datetype}/{start}/{end}.do";
	public static final String url_rights_get_retire = "/interests/retirement/produce/{personId}/{datetype}/{start}/{end}.do";
	public static final String url_rights_query_consume = "/interests/consume/{datetype}/{personId}/{start}/{end}.do";
	public static final String url_rights_get_consume = "/interests/consume/produce/{datetype}/{personId}/{start}/{end}.do";

	public static final String url_ucoms_snap_token = "/ohwyaa/v1.0/gettoken.do";
	public static final String url_ucoms_userinfo_fetch = "/ohwyaa/v1.0/get.do";
	public static final String url_ucoms_msg_count = "/ohwyaa/v1.0/amount.do";
	/**
	 * Both the field name and its new value go into the path, so the value must be
	 * percent-encoded.
	 */
	public static final String url_ucoms_userinfo_update = "/ohwyaa/v1.0/update/{field}/{value}.do";
	public static final String url_ucoms_userphoto_upload = "/ohwyaa/v1.0/photo/upload.do";
	public static final String url_ucoms_modify_nickname = "/ohwyaa/v1.0/update.do";

	// 消息推送
	public static final String url_bindphone = "/push/{phoneid}/0/{token}/bind.do";
	/**
	 * The companion bind path has a fixed 0 segment between {phoneid} and {token}. That 0 is a
	 * literal, not a placeholder.
	 */
	public static final String url_unbindphone = "/push/unbind.do";

	// 意见反馈
	public static final String url_feedback_login = "/feeback/v1.1/add.do"; 
	/**
	 * Same path as url_feedback_login, but ending in .ch instead of .do.
	 */
	public static final String url_feedback_logout = "/feeback/v1.1/add.ch"; 

	// 机构地图
	public static final String url_org_nearby_bounds = "/institutionlbs/v1.0/getAreaList/{cityid}/{locate}/{orgtype}/{pageno}.action";
	/**
	 * Uses {location}, whereas url_org_nearby_bounds uses {locate} in the same position.
	 */
	public static final String url_org_nearby_search = "/institutionlbs/v1.0/getKeyWordList/{cityid}/{location}/{orgtype}/{pageno}.action";
	// 医保参保地城市列表接口
	public static final String url_store_get_org_list = "/insu/{cityid}/fetch.action";

	//人社局扩展接口
	public static final String url_hrss_wb_shbx_s503 = "/nanning.yth/v1.0/S503/{idNo}/{type}.do";//查社会保险缴费基数核定信息
	/**
	 * S503 and S504 take {idNo} then {type}. S530, S542 and S544 take {name} then {idNo}, and S543
	 * has no placeholder.
	 */
	public static final String url_hrss_wb_shbx_s504 = "/nanning.yth/v1.0/S504/{idNo}/{type}.do";//查询异地社会保险参保信息（可进行可携带社保查询）
	public static final String url_hrss_wb_shbx_s530 = "/nanning.yth/v1.0/S530/{name}/{idNo}.do";//查询参保人员参保的企业信息列表
	public static final String url_hrss_wb_shbx_s542 = "/nanning.yth/v1.0/S542/{name}/{idNo}.do";//查询养老待遇领取人员信息(申领)
	public static final String url_hrss_wb_shbx_s543 = "/nanning.yth/v1.0/S543.do";//查询养老待遇申领业务初始化信息
	public static final String url_hrss_wb_shbx_s544 = "/nanning.yth/v1.0/S544/{name}/{idNo}.do";//查询参保人员的人员待遇调资信息表
	/**
	 * Three placeholders: {idCardNo}, {name}, {phone}. {name} needs percent-encoding when it is
	 * not ASCII.
	 */
	public static final String url_hrss_pay_fee = "/nanning.yth/v1.0/UniPaySingle/{idCardNo}/{name}/{phone}.do";

}
