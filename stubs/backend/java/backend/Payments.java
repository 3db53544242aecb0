package backend;

import com.google.gson.*;
import java.security.SecureRandom;
import java.util.*;
import static backend.BackendServer.*;

/**
 * H5 app authorisation, charges and orders. A charge is a Ping++-style object (object "charge",
 * channel, amount in fen, order_no, credential ...) built from the request and answered as
 * data.chargeEssentials; each one is also an order with status 0 (等待支付).
 */
final class Payments {
  private static final class PayCode {
    final long userId, expires = System.currentTimeMillis() + 90_000;
    JsonObject prepay; // set when a merchant has scanned it
    boolean used;
    PayCode(long userId) { this.userId = userId; }
  }

  private final SecureRandom rnd = new SecureRandom();
  private final Catalog catalog;
  private final Map<String, JsonObject> apps = new HashMap<>(), merchants = new HashMap<>();
  private final Map<Long, List<JsonObject>> orders = new HashMap<>();
  private final Map<String, PayCode> codes = new HashMap<>();
  private long nextOrder = 1;

  Payments(JsonObject seed, Catalog catalog) {
    this.catalog = catalog;
    for (JsonElement e : seed.getAsJsonArray("apps")) apps.put(e.getAsJsonObject().get("appKey").getAsString(), e.getAsJsonObject());
    for (JsonElement e : seed.getAsJsonArray("merchants")) merchants.put(e.getAsJsonObject().get("merchantCode").getAsString(), e.getAsJsonObject());
  }

  private JsonObject app(Http.Req q) throws ApiError {
    JsonObject a = apps.get(need(q, "appKey"));
    if (a == null) throw err("40001", "应用不存在: " + q.param("appKey"));
    return a;
  }

  private static String openId(Accounts.User u, JsonObject app) {
    return "op" + Accounts.hash(app.get("appKey").getAsString(), String.valueOf(u.userId)).substring(0, 26);
  }

  // ---- H5 app authorisation: needAuth until the user has agreed once (doAuth) ----

  Object getAuth(Http.Req q) throws ApiError {
    JsonObject a = app(q);
    if (!a.get("appSecret").getAsString().equals(need(q, "appSecret"))) throw err("40001", "appSecret 不正确");
    boolean needAuth = !q.user.apps.contains(a.get("appKey").getAsString());
    return obj("openId", openId(q.user, a), "needAuth", needAuth, "isNeedAuth", needAuth, "appName", a.get("appName"));
  }

  Object doAuth(Http.Req q) throws ApiError {
    JsonObject a = app(q);
    q.user.apps.add(a.get("appKey").getAsString());
    return obj("openId", openId(q.user, a), "needAuth", false, "isNeedAuth", false);
  }

  // ---- charges ----

  /** Creates the order; answers {chargeEssentials, orderId}. */
  private JsonObject charge(Accounts.User u, String channel, long fen, String tradeNo, String subject, String body, String app, String ip, JsonObject meta) {
    long id = nextOrder++, created = System.currentTimeMillis() / 1000;
    String chargeId = "ch_" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE), time = now();
    JsonObject ch = obj("id", chargeId, "object", "charge", "created", created, "livemode", false, "paid", false, "app", "app_" + app,
        "channel", channel, "order_no", tradeNo, "client_ip", ip == null ? "127.0.0.1" : ip, "amount", fen, "currency", "cny",
        "subject", subject, "body", body, "time_expire", created + 7200, "metadata", meta,
        "credential", obj("object", "credential", channel, obj("orderInfo", channel + "-" + chargeId, "timeStamp", created)));
    orders.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(0, obj("orderId", id, "outTradeNo", tradeNo, "chargeId", chargeId,
        "serviceName", subject, "serviceIcon", "{base}/img/order-" + channel + ".png",
        "ctime", time, "time", time, "orderAmount", fen, "pay", fen, "orderStatus", 0, "status", 0, "payType", channel));
    System.out.println("[pay] " + chargeId + " " + channel + " " + fen + " fen, order " + id + " of user " + u.userId + ": " + subject);
    return obj("chargeEssentials", ch, "orderId", id);
  }

  private static String channel(Http.Req q) throws ApiError {
    String c = need(q, "payType");
    if (!c.matches("wx|alipay|upacp")) throw err("400", "payType 只能是 wx、alipay、upacp");
    return c;
  }

  private static long fen(Http.Req q, String key) throws ApiError {
    long fen = num(q, key, 0);
    if (fen <= 0) throw err("400", key + " 须为大于0的整数（分）");
    return fen;
  }

  /** An H5 service's order: appKey, payType, outTradeNo, totalFee, body, openId, deviceSn, notifyUrl (nonceStr, sign unchecked). */
  Object dopay(Http.Req q) throws ApiError {
    JsonObject a = app(q);
    String channel = channel(q), tradeNo = need(q, "outTradeNo"), subject = a.get("appName").getAsString();
    long fen = fen(q, "totalFee");
    if (q.param("openId") != null && !q.param("openId").equals(openId(q.user, a))) throw err("400", "openId 与当前用户不符");
    JsonObject meta = obj("deviceSn", opt(q, "deviceSn", ""), "notifyUrl", opt(q, "notifyUrl", ""));
    for (JsonObject d : catalog.devices.values()) { // the device's service names the order
      if (d.get("deviceSn").getAsString().equals(opt(q, "deviceSn", ""))) subject = catalog.services.get(d.get("serviceId").getAsString()).get("serviceName").getAsString();
    }
    return charge(q.user, channel, fen, tradeNo, subject, opt(q, "body", subject), a.get("appKey").getAsString(), q.param("requestIp"), meta);
  }

  Object merchant(Http.Req q) throws ApiError {
    JsonObject m = merchants.get(need(q, "merchantCode"));
    if (m == null) throw err("404", "商户不存在");
    return m.deepCopy();
  }

  /**
   * The customer scanned a merchant's fixed code (merchantCode, amount typed in) or a one-off code
   * (payId, amount from the code). A refusal is data {chargeEssentials:null, errCodeDes}, which the app toasts.
   */
  Object scanPay(Http.Req q, boolean fixedCode) throws ApiError {
    JsonObject m = fixedCode ? merchants.get(need(q, "merchantCode")) : obj("merchantName", "动态码支付");
    String why = m == null ? "商户不存在" : num(q, "payAmount", 0) <= 0 ? "支付金额必须大于0" : !opt(q, "payType", "").matches("wx|alipay|upacp") ? "请选择支付方式" : null;
    if (why != null) return obj("chargeEssentials", JsonNull.INSTANCE, "errCodeDes", why);
    String name = m.get("merchantName").getAsString(), ref = fixedCode ? "QR" + System.currentTimeMillis() : need(q, "payId");
    return charge(q.user, q.param("payType"), num(q, "payAmount", 0), ref, name, name + " 扫码付款", fixedCode ? "merchant" : "dynamic", null,
        fixedCode ? obj("merchantCode", m.get("merchantCode")) : obj("payId", ref));
  }

  // ---- pay code: the merchant scans the customer ----

  /** A fresh 18-digit code, valid 90 s, which the app shows as a QR code. */
  Object payCode(Http.Req q) {
    codes.values().removeIf(c -> c.expires < System.currentTimeMillis());
    String code;
    do code = "28" + String.format("%019d", rnd.nextLong() & Long.MAX_VALUE).substring(3); while (codes.containsKey(code));
    codes.put(code, new PayCode(q.user.userId));
    System.out.println("[pay] pay code " + code + " of user " + q.user.userId);
    return code;
  }

  private PayCode live(Http.Req q, boolean mine) throws ApiError {
    PayCode c = codes.get(need(q, "payCode"));
    if (c == null || c.used || c.expires < System.currentTimeMillis() || mine && c.userId != q.user.userId) throw err("2800012", "付款码已失效，请刷新");
    return c;
  }

  /** The merchant's scanner: appKey, payCode, outTradeNo, totalFee, body ... */
  Object prepay(Http.Req q) throws ApiError {
    JsonObject a = app(q);
    PayCode c = live(q, false);
    c.prepay = obj("app", a, "outTradeNo", need(q, "outTradeNo"), "totalFee", fen(q, "totalFee"), "body", opt(q, "body", a.get("appName").getAsString()), "ip", q.param("requestIp"));
    return obj("payCode", q.param("payCode"), "outTradeNo", q.param("outTradeNo"), "totalFee", fen(q, "totalFee"), "tradeState", "USERPAYING");
  }

  /** Polled by the app every second: 2800011 until a merchant has scanned the code, 2800012 once it is gone. */
  Object payCharge(Http.Req q) throws ApiError {
    PayCode c = live(q, true);
    String channel = channel(q);
    if (c.prepay == null) throw err("2800011", "等待商户扫码");
    c.used = true;
    JsonObject p = c.prepay, a = p.getAsJsonObject("app");
    return charge(q.user, channel, p.get("totalFee").getAsLong(), p.get("outTradeNo").getAsString(), a.get("appName").getAsString(),
        p.get("body").getAsString(), a.get("appKey").getAsString(), p.get("ip").isJsonNull() ? null : p.get("ip").getAsString(), obj("payCode", q.param("payCode")));
  }

  Object orders(Http.Req q) throws ApiError {
    return rows(orders.containsKey(q.user.userId) ? orders.get(q.user.userId) : new ArrayList<JsonObject>(), q);
  }
}
