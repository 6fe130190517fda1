// Stand-in for the app's backend API (openplatform/rest/v1) for local tests; not the real server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves http://*.example/openplatform/rest/v1/... on 127.0.0.1:80 and https://*.example/... on
 * 127.0.0.1:443. Answers are computed from seed.json (in stub.dir) and the request parameters;
 * changes made by requests live in memory until {@link #reset()}.
 *
 * <p>main() runs the server; start() brings it up as a process of its own when it is not running
 * yet, and the static accessors then reach its state over http://127.0.0.1/__stub/...
 */
public class StubServer {
    private static final String PREFIX = "/openplatform/rest/v1/";
    private static final String OK = "000000";

    private interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static final class Req {
        final String method, rest;
        final Map<String, String> params;

        Req(String method, String rest, Map<String, String> params) {
            this.method = method;
            this.rest = rest;
            this.params = params;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Paths that carry passwords, payments or the update file: answered over HTTPS only. */
    private static final Set<String> SECURE = Set.of("login", "haierInnerLogin", "modifyPassword",
            "smsAuthenticationCode", "password", "download", "Alipay", "wechatPay", "kjtPay");

    /** Path (first segment after /openplatform/rest/v1/) to handler. Add new paths here. */
    private static final Map<String, Handler> PATHS = new HashMap<>();

    static {
        PATHS.put("adPicture", StubServer::adPicture);
        PATHS.put("installedCapacity", r -> report(r, "installedDate"));
        PATHS.put("activeCapacity", r -> report(r, "activeDate"));
        PATHS.put("autoUpdate", StubServer::autoUpdate);
        PATHS.put("adFile", r -> file(r, "ads", "image/png"));
        PATHS.put("download", r -> file(r, "download", "application/vnd.android.package-archive"));
        PATHS.put("login", StubServer::login);
        PATHS.put("balance", StubServer::balance);
        PATHS.put("smsAuthenticationCode", StubServer::smsAuthenticationCode);
        PATHS.put("password", StubServer::password);
        PATHS.put("customerData", StubServer::customerData);
        PATHS.put("customerDataM", StubServer::customerDataM);
        PATHS.put("stopRetainPhoneNum", StubServer::stopRetainPhoneNum);
        PATHS.put("stopRetainPhoneNumS", StubServer::stopRetainPhoneNumS);
        PATHS.put("modifyPassword", StubServer::modifyPassword);
        PATHS.put("feedback", StubServer::feedback);
        PATHS.put("haierInnerLogin", StubServer::haierInnerLogin);
        PATHS.put("viceCard", StubServer::viceCard);
        PATHS.put("bill", StubServer::bill);
        PATHS.put("packages", StubServer::packages);
        PATHS.put("business", StubServer::business);
        PATHS.put("payHistory", StubServer::payHistory);
        PATHS.put("detailBill", StubServer::detailBill);
        PATHS.put("phoneNum", StubServer::phoneNum);
        PATHS.put("Alipay", StubServer::alipay);
        PATHS.put("wechatPay", StubServer::wechatPay);
        PATHS.put("kjtPay", StubServer::kjtPay);
        PATHS.put("kjtGateway", StubServer::kjtGateway);
        PATHS.put("kjtCashier", StubServer::kjtCashier);
        PATHS.put("orderList", StubServer::orderList);
        PATHS.put("orderGoodsList", StubServer::orderGoodsList);
    }

    private static StubServer instance;
    private static boolean remote;
    private static JSONObject seed;
    /** Sub-path (e.g. "installedCapacity") to the parameters of each request it got. */
    private static final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    /** SMS messages sent, as {number, text}. */
    private static final List<String[]> outbox = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private HttpServer http;
    private HttpsServer https;

    // ---------------------------------------------------------------- public API

    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        // The server runs in a process of its own: Robolectric installs Conscrypt as the JVM's
        // first security provider, and the JDK's TLS server cannot run beside it.
        remote = true;
        if (!reachable()) {
            try {
                Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                        "-cp", System.getProperty("java.class.path"),
                        "-Dstub.keystore=" + System.getProperty("stub.keystore", "target/stub-server.jks"),
                        "-Dstub.dir=" + dir().getPath(), "stubserver.StubServer")
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log")))
                        .start();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                for (int i = 0; i < 200 && !reachable(); i++) {
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stub server failed to start", e);
            }
        }
        instance = new StubServer();
        return instance;
    }

    public static void main(String[] args) throws Exception {
        reset();
        instance = new StubServer();
        instance.listen();
        Thread.currentThread().join();
    }

    private static boolean reachable() {
        try {
            call("reports", "path=ping");
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Reloads seed.json and forgets all counted requests. */
    public static synchronized void reset() {
        if (remote) {
            call("reset", "");
            return;
        }
        try {
            File f = new File(dir(), "seed.json");
            seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        requests.clear();
        outbox.clear();
    }

    /** How many requests the path (e.g. "installedCapacity") got since the last reset. */
    public static int count(String path) {
        return reports(path).size();
    }

    /** The parameters of each request the path got since the last reset, oldest first. */
    public static synchronized List<Map<String, String>> reports(String path) {
        String p = normalize(path);
        List<Map<String, String>> out = new ArrayList<>();
        if (remote) {
            try {
                JSONArray a = new JSONArray(call("reports", "path=" + enc(p)));
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    Map<String, String> m = new LinkedHashMap<>();
                    for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                        String key = k.next();
                        m.put(key, o.getString(key));
                    }
                    out.add(m);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
        for (Map<String, String> m : requests.getOrDefault(p, List.of())) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    /** Sets a top-level setting of the seed (e.g. "newestAppVersion") until the next reset. */
    public static synchronized void setValue(String key, String value) {
        if (remote) {
            call("set", "key=" + enc(key) + "&value=" + enc(value));
            return;
        }
        try {
            seed.getJSONObject("settings").put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- paths

    private static Reply adPicture(Req r) throws Exception {
        String type = r.params.get("adType");
        String base = settings().optString("baseUrl");
        JSONArray list = new JSONArray();
        JSONArray ads = seed.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (type != null && !type.equals(ad.optString("adType"))) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("adID", ad.optString("adID"));
            o.put("adPicUrl", base + "/adFile/" + ad.optString("adPic"));
            o.put("adSortID", ad.optString("adSortID"));
            o.put("adTitle", ad.optString("adTitle"));
            o.put("adWebUrl", ad.optString("adWebUrl"));
            list.put(o);
        }
        return json(ok().put("adList", list));
    }

    /** installedCapacity / activeCapacity: the report is kept (see reports()); just acknowledge. */
    private static Reply report(Req r, String dateParam) throws Exception {
        for (String p : new String[] {"mobilePhoneOS", "currentAppVersion", "deviceNum", dateParam}) {
            if (r.params.get(p) == null || r.params.get(p).isEmpty()) {
                return json(result("100001", "缺少参数" + p));
            }
        }
        return json(ok());
    }

    private static Reply autoUpdate(Req r) throws Exception {
        if (r.params.get("currentAppVersion") == null) {
            return json(result("100001", "缺少参数currentAppVersion"));
        }
        JSONObject s = settings();
        return json(ok()
                .put("newestAppVersion", s.optString("newestAppVersion"))
                .put("newestAppDes", s.optString("newestAppDes"))
                .put("downloadUrl", s.optString("downloadUrl")));
    }

    private static Reply file(Req r, String subdir, String type) throws IOException {
        File f = new File(new File(dir(), subdir), r.rest);
        if (r.rest.isEmpty() || r.rest.contains("/") || r.rest.contains("..") || !f.isFile()) {
            return notFound();
        }
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    /** loginType 0: a 170 number with its service password; loginType 1: a mall account. */
    private static Reply login(Req r) throws Exception {
        String type = r.params.get("loginType");
        JSONObject user = "1".equals(type) ? find("mallUsers", "userName", r.params.get("userName"))
                : find("phones", "userID", r.params.get("userName"));
        if (user == null) {
            return json(result("100002", "用户不存在"));
        }
        if (!user.optString("password").equals(r.params.get("password"))) {
            return json(result("100003", "密码错误，请重新输入"));
        }
        JSONObject o = ok()
                .put("sessionID", UUID.randomUUID().toString())
                .put("token", UUID.randomUUID().toString())
                .put("info", user.optString("accountName", user.optString("userName")))
                .put("pwdInvalinDateCount", "90")
                .put("userID", user.optString("userID"));
        if ("1".equals(type)) {
            o.put("phoneNum", user.optString("phoneNum"));
        }
        return json(o);
    }

    private static Reply balance(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        JSONObject o = ok();
        for (String k : new String[] {"accountId", "accountName", "accountBalance", "expireDate",
                "preAccountBalance", "realTimeBill"}) {
            o.put(k, phone.optString(k));
        }
        return json(o.put("phoneNumber", phone.optString("userID")));
    }

    /** Makes a 6-digit code, kept for ten minutes; the SMS gateway is outside, so the message goes to the outbox. */
    private static Reply smsAuthenticationCode(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        phone.put("smsCode", code).put("smsCodeTime", System.currentTimeMillis());
        sms(phone.optString("userID"), "您的验证码为" + code + "，10分钟内有效。");
        return json(ok());
    }

    /** With the number's valid code: sets a new 6-digit service password and sends it. */
    private static Reply password(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        if (!phone.has("smsCode") || !phone.getString("smsCode").equals(r.params.get("authenticationCode"))
                || System.currentTimeMillis() - phone.getLong("smsCodeTime") > 10 * 60 * 1000) {
            return json(result("100005", "验证码错误，请重新输入"));
        }
        phone.remove("smsCode");
        String pwd = String.format("%06d", RANDOM.nextInt(1000000));
        phone.put("password", pwd);
        sms(phone.optString("userID"), "您的新服务密码为" + pwd + "，请妥善保管。");
        return json(ok());
    }

    private static Reply customerData(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        return json(copy(ok(), phone, "custID", "custName", "custSex", "education", "email", "custLove",
                "custAddress", "custTypeName", "certName", "certCode", "custDate"));
    }

    /** Changes the customer data; a field sent as the text "null", or not sent, is left as it is. */
    private static Reply customerDataM(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null || !phone.optString("custID").equals(r.params.get("custID"))) {
            return json(result("100002", "客户不存在"));
        }
        for (String k : new String[] {"education", "email", "custLove", "custAddress"}) {
            String v = r.params.get(k);
            if (v != null && !"null".equals(v)) {
                phone.put(k, v);
            }
        }
        return json(ok());
    }

    /** OPType 0: the number is stopped (停机保号); 1: it is on. */
    private static Reply stopRetainPhoneNum(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        return json(ok().put("OPType", phone.optString("OPType")));
    }

    private static Reply stopRetainPhoneNumS(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        String type = r.params.get("OPType");
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        if (!"0".equals(type) && !"1".equals(type)) {
            return json(result("100001", "参数OPType错误"));
        }
        phone.put("OPType", type);
        return json(ok());
    }

    private static Reply modifyPassword(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        if (!phone.optString("password").equals(r.params.get("oldPassword"))) {
            return json(result("100003", "原密码错误，请重新输入"));
        }
        phone.put("password", r.params.get("newPassword"));
        return json(ok());
    }

    /** Keeps the message in the seed's "feedback" list. */
    private static Reply feedback(Req r) throws Exception {
        String advice = r.params.get("advice");
        if (advice == null || advice.trim().isEmpty()) {
            return json(result("100001", "反馈意见不能为空"));
        }
        seed.getJSONArray("feedback").put(new JSONObject()
                .put("contactInfo", r.params.getOrDefault("contactInfo", ""))
                .put("advice", advice));
        return json(ok());
    }

    /** The staff platform's login: a staff account (cn) with its password; "000001" refuses it. */
    private static Reply haierInnerLogin(Req r) throws Exception {
        JSONObject staff = find("staff", "cn", r.params.get("cn"));
        if (staff == null) {
            return json(result("000001", "用户不存在"));
        }
        if (!staff.optString("password").equals(r.params.get("password"))) {
            return json(result("000001", "密码错误，请重新输入"));
        }
        return json(ok());
    }

    /** A number on another's viceCards is a vice card ("1"); any other is a main card ("0") with its list. */
    private static Reply viceCard(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        JSONArray phones = seed.getJSONArray("phones");
        for (int i = 0; i < phones.length(); i++) {
            JSONArray vice = phones.getJSONObject(i).optJSONArray("viceCards");
            for (int j = 0; vice != null && j < vice.length(); j++) {
                if (vice.getString(j).equals(phone.optString("userID"))) {
                    return json(result(OK, "该卡为副卡").put("isMainOrViceCard", "1"));
                }
            }
        }
        JSONArray list = new JSONArray();
        JSONArray vice = phone.optJSONArray("viceCards");
        for (int j = 0; vice != null && j < vice.length(); j++) {
            list.put(new JSONObject().put("viceCardNum", vice.getString(j)));
        }
        return json(ok().put("isMainOrViceCard", "0").put("viceCardList", list));
    }

    /** The bills of the last six months; a seed bill is "monthsAgo" months before this month. */
    private static Reply bill(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject b : records(phone, "bills")) {
            list.put(new JSONObject().put("code", OK).put("msg", "成功").put("totalFee", b.optString("totalFee"))
                    .put("yearMonth", YearMonth.now().minusMonths(b.optInt("monthsAgo")).format(DateTimeFormatter.ofPattern("yyyyMM"))));
        }
        return json(ok().put("billList", list));
    }

    /** queryType 1 voice, 2 SMS, 3 data; 0 all of them. */
    private static Reply packages(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        String type = r.params.getOrDefault("queryType", "0");
        JSONArray list = new JSONArray();
        for (JSONObject p : records(phone, "packages")) {
            if ("0".equals(type) || type.equals(p.optString("queryType"))) {
                list.put(copy(new JSONObject(), p, "queryType", "total", "surplus", "packageType"));
            }
        }
        return json(ok().put("mainId", phone.optString("mainId")).put("packageList", list));
    }

    private static Reply business(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject b : records(phone, "business")) {
            list.put(copy(new JSONObject(), b, "businessName", "effectiveTime", "expirationTime"));
        }
        return json(ok().put("businessList", list));
    }

    /** The payments from qryBeginDate to qryEndDate (yyyyMM or yyyyMMdd), oldest first. */
    private static Reply payHistory(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        String begin = day(r.params.get("qryBeginDate"), "01");
        String end = day(r.params.get("qryEndDate"), "31");
        if (begin == null || end == null) {
            return json(result("100001", "缺少查询日期"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : records(phone, "payments")) {
            if (inRange(p, begin, end)) {
                list.put(copy(new JSONObject().put("paymentDate", time(p)), p, "paymentMenthodName", "paymentChannel", "amount"));
            }
        }
        return json(ok().put("payList", list));
    }

    /**
     * Detail records of one type (1002 voice, 1003 SMS, 1001 data) from beginDate to endDate, both
     * read by their yyyyMMdd prefix, a page of pageSize at currentPage.
     */
    private static Reply detailBill(Req r) throws Exception {
        JSONObject phone = find("phones", "userID", r.params.get("userID"));
        if (phone == null) {
            return json(result("100002", "号码不存在"));
        }
        String type = String.valueOf(r.params.get("type"));
        String[] fields;
        String key;
        switch (type) {
            case "1002":
                key = "voiceDetailBillList";
                fields = new String[] {"callType", "teleType", "callAddress", "totalDuration", "feeFlow", "calledAccNbr"};
                break;
            case "1003":
                key = "smsDetailBillList";
                fields = new String[] {"feeFlow", "calledAccNbr"};
                break;
            case "1001":
                key = "broadbandDetailBillList";
                fields = new String[] {"totalFlow", "callAddress", "feeFlow", "net_type", "totalDuration"};
                break;
            default:
                return json(result("100001", "详单类型错误"));
        }
        String begin = day(r.params.get("beginDate"), null);
        String end = day(r.params.get("endDate"), null);
        if (begin == null || end == null) {
            return json(result("100001", "缺少查询日期"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : records(phone, "detailBills")) {
            if (type.equals(d.optString("type")) && inRange(d, begin, end)) {
                found.add(d);
            }
        }
        found.sort((a, b) -> time(a).compareTo(time(b)));
        JSONObject o = ok();
        JSONArray list = new JSONArray();
        for (JSONObject d : page(r, found, o)) {
            list.put(copy(new JSONObject().put("beginDate", time(d)), d, fields));
        }
        return json(o.put(key, list));
    }

    /** The mall orders of a 170 number (loginType 4) or of a mall account (loginType 10), a page at a time. */
    private static Reply orderList(Req r) throws Exception {
        JSONObject user = orderOwner(r);
        if (user == null) {
            return json(result("100002", "用户不存在"));
        }
        JSONObject o = ok();
        JSONArray list = new JSONArray();
        for (JSONObject d : page(r, records(user, "orders"), o)) {
            list.put(copy(new JSONObject(), d, "orderId", "status", "remark", "type", "totalPrice", "payStatus",
                    "createTime", "address"));
        }
        return json(o.put("orderList", list));
    }

    /** The goods of one of the user's orders (orderId), a page at a time. */
    private static Reply orderGoodsList(Req r) throws Exception {
        JSONObject user = orderOwner(r);
        if (user == null) {
            return json(result("100002", "用户不存在"));
        }
        JSONObject order = null;
        for (JSONObject d : records(user, "orders")) {
            if (d.optString("orderId").equals(r.params.get("orderId"))) {
                order = d;
            }
        }
        if (order == null) {
            return json(result("100002", "订单不存在"));
        }
        JSONObject o = ok();
        JSONArray list = new JSONArray();
        for (JSONObject g : page(r, records(order, "goods"), o)) {
            list.put(copy(new JSONObject(), g, "productId", "productName", "orderSum", "price", "status", "remark",
                    "productPicMin"));
        }
        return json(o.put("orderGoodsList", list));
    }

    /** loginType 4: the 170 number loginNum; loginType 10: the mall account loginNum. */
    private static JSONObject orderOwner(Req r) throws Exception {
        String type = r.params.get("loginType");
        String num = r.params.get("loginNum");
        return "4".equals(type) ? find("phones", "userID", num) : "10".equals(type) ? find("mallUsers", "userName", num) : null;
    }

    /**
     * The records of the page that currentPage and pageSize (20 when not given) ask for; puts
     * isExistNextPage into the answer: "yes" when another page follows, else "no".
     */
    private static List<JSONObject> page(Req r, List<JSONObject> found, JSONObject answer) throws Exception {
        int size = Math.max(1, number(r.params.get("pageSize"), 20));
        int from = Math.min(found.size(), (Math.max(1, number(r.params.get("currentPage"), 1)) - 1) * size);
        int to = Math.min(found.size(), from + size);
        answer.put("isExistNextPage", to < found.size() ? "yes" : "no");
        return found.subList(from, to);
    }

    /** Puts the keys of from into to, as text. */
    private static JSONObject copy(JSONObject to, JSONObject from, String... keys) throws Exception {
        for (String k : keys) {
            to.put(k, from.optString(k));
        }
        return to;
    }

    private static List<JSONObject> records(JSONObject phone, String key) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = phone.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    /** The yyyyMMdd of a date parameter: its first eight digits, or yyyyMM with pad as the day. */
    private static String day(String p, String pad) {
        if (p != null && p.matches("\\d{8}.*")) {
            return p.substring(0, 8);
        }
        return p != null && pad != null && p.matches("\\d{6}") ? p + pad : null;
    }

    /** A seed record's day: "monthsAgo" months before this month, on its "day" (or the month's last). */
    private static LocalDate date(JSONObject o) {
        YearMonth m = YearMonth.now().minusMonths(o.optInt("monthsAgo"));
        return m.atDay(Math.min(o.optInt("day", 1), m.lengthOfMonth()));
    }

    private static boolean inRange(JSONObject o, String begin, String end) {
        String d = date(o).format(DateTimeFormatter.BASIC_ISO_DATE);
        return d.compareTo(begin) >= 0 && d.compareTo(end) <= 0;
    }

    /** yyyy-MM-dd HH:mm:ss of a seed record. */
    private static String time(JSONObject o) {
        return date(o) + " " + o.optString("time");
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** isTellingAccount is "1" only for the server's own numbers. */
    private static Reply phoneNum(Req r) throws Exception {
        return json(ok().put("isTellingAccount", find("phones", "userID", r.params.get("userID")) != null ? "1" : "0"));
    }

    // The payment paths are billing stand-ins: orders are kept unpaid in "rechargeOrders" and no
    // money is ever taken.

    /** The Alipay order string, built from the request. */
    private static Reply alipay(Req r) throws Exception {
        JSONObject o = order(r, "totalFee", "Alipay");
        if (o == null) {
            return json(result("100001", "订单参数错误"));
        }
        return json(ok().put("order", "partner=" + r.params.get("partner") + "&out_trade_no=" + o.getString("orderId")
                + "&subject=" + r.params.get("subject") + "&body=" + r.params.get("body")
                + "&total_fee=" + yuan(o.getString("amount"))));
    }

    /** The WeChat prepay fields. */
    private static Reply wechatPay(Req r) throws Exception {
        JSONObject o = order(r, "amount", "wechatPay");
        if (o == null) {
            return json(result("100001", "订单参数错误"));
        }
        JSONObject p = seed.getJSONObject("payment");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("appId", p.optString("wechatAppId"));
        f.put("partnerId", p.optString("wechatPartnerId"));
        // The prepay id is made up here from the order id. With WeChat Pay, the id comes back from
        // WeChat's own order call, and no WeChat order exists behind this one.
        f.put("prePayId", "wx" + o.getString("orderId"));
        f.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        f.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        f.put("sign", sign(f, p.optString("wechatKey")));
        return json(new JSONObject(f).put("appKey", p.optString("wechatKey")).put("resCode", OK).put("resMsg", "成功"));
    }

    /** A redirectUrl to the KJT gateway, with the signed form fields in its query. */
    private static Reply kjtPay(Req r) throws Exception {
        JSONObject o = order(r, "amount", "kjtPay");
        if (o == null) {
            return json(result("100001", "订单参数错误"));
        }
        JSONObject p = seed.getJSONObject("payment");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("service", "instant_trade");
        f.put("version", "1.0");
        f.put("partner_id", p.optString("kjtPartnerId"));
        f.put("_input_charset", "UTF-8");
        f.put("sign_type", "MD5");
        f.put("return_url", r.params.getOrDefault("ret_url", ""));
        f.put("memo", r.params.getOrDefault("orderDesc", ""));
        f.put("request_no", o.getString("orderId"));
        f.put("operator_id", r.params.getOrDefault("partner", ""));
        f.put("buyer_id", o.getString("user"));
        f.put("buyer_id_type", "MOBILE");
        f.put("buyer_ip", r.params.getOrDefault("clientIp", ""));
        f.put("pay_method", r.params.getOrDefault("bankType", ""));
        f.put("go_cashier", "Y");
        f.put("trade_list", o.getString("orderId") + "~" + yuan(o.getString("amount")) + "~" + f.get("memo"));
        f.put("sign", sign(f, p.optString("kjtKey")));
        StringBuilder url = new StringBuilder(p.optString("kjtGateway"));
        for (Map.Entry<String, String> e : f.entrySet()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        return json(ok().put("redirectUrl", url.toString()));
    }

    /** The KJT gateway checks the posted form and answers key=value pairs joined by "&". */
    private static Reply kjtGateway(Req r) throws Exception {
        JSONObject p = seed.getJSONObject("payment");
        JSONObject o = find("rechargeOrders", "orderId", r.params.get("request_no"));
        String error = !"POST".equals(r.method) ? "请求方式错误"
                : !p.optString("kjtPartnerId").equals(r.params.get("partner_id")) ? "合作方不存在"
                : !sign(r.params, p.optString("kjtKey")).equals(r.params.get("sign")) ? "签名错误"
                : o == null || !"kjtPay".equals(o.optString("channel")) ? "订单不存在" : null;
        String body = error != null ? "is_success=F&error_message=" + enc(error)
                : "is_success=T&cashierUrl=" + enc(p.optString("kjtCashier") + "?request_no=" + o.getString("orderId"))
                + "&memberType=" + enc(p.optString("kjtMemberType"));
        return new Reply(200, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The KJT cashier page: the order, unpaid. */
    private static Reply kjtCashier(Req r) throws Exception {
        JSONObject o = find("rechargeOrders", "orderId", r.params.get("request_no"));
        if (o == null) {
            return notFound();
        }
        String html = "<html><head><meta charset=\"UTF-8\"><title>快捷通收银台</title></head><body>"
                + "<h3>快捷通收银台</h3><p>订单号：" + o.getString("orderId") + "</p><p>充值号码：" + o.getString("user")
                + "</p><p>金额：" + yuan(o.getString("amount")) + "元</p><p>状态：" + o.getString("status") + "</p></body></html>";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Keeps a new unpaid recharge order: orderId, the amount in fen (parameter amountKey) and the
     * number in busiParameter ([{"user":...}]), which must be one of the server's own. Null when
     * one of them is wrong.
     */
    private static JSONObject order(Req r, String amountKey, String channel) throws Exception {
        String id = r.params.get("orderId");
        String amount = r.params.get(amountKey);
        String user;
        try {
            user = new JSONArray(r.params.get("busiParameter")).getJSONObject(0).optString("user");
        } catch (Exception e) {
            return null;
        }
        if (id == null || id.isEmpty() || find("rechargeOrders", "orderId", id) != null
                || amount == null || !amount.matches("[1-9]\\d*") || find("phones", "userID", user) == null) {
            return null;
        }
        JSONObject o = new JSONObject().put("orderId", id).put("user", user).put("amount", amount)
                .put("channel", channel).put("status", "未支付");
        seed.getJSONArray("rechargeOrders").put(o);
        return o;
    }

    /** Fen to yuan with two decimals, e.g. "2000" is "20.00". */
    private static String yuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    /** MD5 (hex) of the fields other than sign as k=v sorted by name and joined by "&", then "&key=" and the key. */
    private static String sign(Map<String, String> fields, String key) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                s.append("key=").append(key).toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static JSONObject find(String list, String key, String value) throws Exception {
        JSONArray a = seed.optJSONArray(list);
        for (int i = 0; a != null && value != null && i < a.length(); i++) {
            if (value.equals(a.getJSONObject(i).optString(key))) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    private static void sms(String phone, String text) throws IOException {
        outbox.add(new String[] {phone, text});
        String line = "SMS to " + phone + ": " + text;
        System.out.println("stub: " + line);
        Files.write(new File(System.getProperty("stub.outbox", "target/sms-outbox.txt")).toPath(),
                (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** The texts of the SMS messages sent to a number since the last reset, oldest first. */
    public static synchronized List<String> outbox(String phone) {
        List<String> out = new ArrayList<>();
        if (remote) {
            try {
                JSONArray a = new JSONArray(call("outbox", "phone=" + enc(phone)));
                for (int i = 0; i < a.length(); i++) {
                    out.add(a.optString(i));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
        for (String[] m : outbox) {
            if (m[0].equals(phone)) {
                out.add(m[1]);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- plumbing

    private void listen() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", StubServer::exchange);
        http.setExecutor(pool);

        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(System.getProperty("stub.keystore", "target/stub-server.jks")), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::exchange);
        https.setExecutor(pool);

        http.start();
        https.start();
        System.out.println("stub: listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Reply reply;
        try {
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && ctype != null
                    && ctype.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            synchronized (StubServer.class) {
                reply = dispatch(ex.getRequestMethod(), path, params, ex instanceof HttpsExchange);
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        String q = ex.getRequestURI().getRawQuery();
        String line = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path
                + (q == null ? "" : "?" + q);
        System.out.println("stub: " + (line.length() > 140 ? line.substring(0, 140) + "..." : line)
                + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private static Reply dispatch(String method, String path, Map<String, String> params, boolean secure) throws Exception {
        if (path.startsWith("/__stub/")) {
            return control(path.substring("/__stub/".length()), params);
        }
        if (!path.startsWith(PREFIX)) {
            return notFound();
        }
        String sub = path.substring(PREFIX.length());
        int slash = sub.indexOf('/');
        String key = slash < 0 ? sub : sub.substring(0, slash);
        Handler h = PATHS.get(key);
        if (h == null) {
            return notFound();
        }
        requests.computeIfAbsent(sub, k -> new ArrayList<>()).add(params);
        if (!secure && SECURE.contains(key)) {
            return json(result("100004", "请使用HTTPS连接"));
        }
        return h.handle(new Req(method, slash < 0 ? "" : sub.substring(slash + 1), params));
    }

    /** Lets copies of this class in other class loaders reach the running server's state. */
    private static Reply control(String op, Map<String, String> p) throws Exception {
        switch (op) {
            case "reset":
                reset();
                return json(ok());
            case "set":
                setValue(p.get("key"), p.get("value"));
                return json(ok());
            case "outbox":
                return new Reply(200, "application/json; charset=UTF-8",
                        new JSONArray(outbox(p.get("phone"))).toString().getBytes(StandardCharsets.UTF_8));
            case "reports":
                JSONArray a = new JSONArray();
                for (Map<String, String> m : reports(p.get("path"))) {
                    a.put(new JSONObject(m));
                }
                return new Reply(200, "application/json; charset=UTF-8", a.toString().getBytes(StandardCharsets.UTF_8));
            default:
                return notFound();
        }
    }

    private static String call(String op, String query) {
        try (InputStream in = new URL("http://127.0.0.1/__stub/" + op + "?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("running stub server not reachable", e);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return m;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            m.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String normalize(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String prefix = PREFIX.substring(1);
        return p.startsWith(prefix) ? p.substring(prefix.length()) : p;
    }

    private static File dir() {
        return new File(System.getProperty("stub.dir", "stubs/server"));
    }

    private static JSONObject settings() {
        return seed.optJSONObject("settings");
    }

    private static JSONObject result(String code, String msg) throws Exception {
        return new JSONObject().put("resCode", code).put("resMsg", msg);
    }

    private static JSONObject ok() throws Exception {
        return result(OK, "成功");
    }

    private static Reply json(JSONObject o) {
        return new Reply(200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
