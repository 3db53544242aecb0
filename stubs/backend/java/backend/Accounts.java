/*
 * Keeps accounts, login tokens, SMS codes and picture captchas only in this process's memory,
 * starting from the seed's users and blacklist. Every registration, session and code is therefore
 * lost when the server stops, whereas a real account service would keep them in a lasting store.
 */
package backend;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import static backend.BackendServer.*;

/** Users, tokens, SMS codes and picture captchas. */
final class Accounts {
  static final class User {
    final long userId;
    String mobile, salt, hash, nickName = "", avatarUrl = "", lastParkId = "0", openId, registrationId;
    int sex;
    final Set<String> favorites = new LinkedHashSet<>(), apps = new HashSet<>();
    final Map<String, Integer> push = new HashMap<>();
    User(long id) { userId = id; }
  }

  private static final class Code {
    final String code;
    final long expires = System.currentTimeMillis() + 5 * 60_000;
    Code(String code) { this.code = code; }
    boolean live() { return expires > System.currentTimeMillis(); }
  }

  private static final long TOKEN_TTL = 7 * 24 * 3600_000L, CAPTCHA_FREE_WINDOW = 10 * 60_000;
  private static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

  private final SecureRandom rnd = new SecureRandom();
  private final Catalog catalog;
  private final Set<String> blacklist = new HashSet<>();
  private final Map<Long, User> users = new LinkedHashMap<>();
  private final Map<String, long[]> tokens = new HashMap<>(); // token -> {userId, expiry}
  private final Map<String, Code> sms = new HashMap<>(), captchas = new ConcurrentHashMap<>();
  private final Map<String, Long> smsSent = new HashMap<>(); // mobile -> when its last SMS went out
  private long nextId = 10001;

  Accounts(JsonObject seed, Catalog catalog) {
    this.catalog = catalog;
    for (JsonElement m : seed.getAsJsonArray("blacklist")) blacklist.add(m.getAsString());
    for (JsonElement e : seed.getAsJsonArray("users")) {
      JsonObject o = e.getAsJsonObject();
      User u = create(o.get("mobile").getAsString(), o.get("password").getAsString());
      u.nickName = o.get("nickName").getAsString();
      u.sex = o.get("sex").getAsInt();
      u.lastParkId = o.get("lastParkId").getAsString();
    }
  }

  /** The user of the x-fr-token header; when required, a missing or stale token is code 401. */
  User user(Http.Req q, boolean required) throws ApiError {
    String t = q.header("x-fr-token") == null ? "" : q.header("x-fr-token").trim();
    long[] e = tokens.get(t);
    if (e != null && e[1] < System.currentTimeMillis()) tokens.remove(t);
    User u = e == null || e[1] < System.currentTimeMillis() ? null : users.get(e[0]);
    if (u == null && required) throw err("401", t.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
    return u;
  }

  private static JsonObject info(User u) {
    return obj("userId", u.userId, "nickName", u.nickName, "mobile", u.mobile, "sex", u.sex, "avatarUrl", u.avatarUrl, "lastParkId", u.lastParkId);
  }

  // ---- SMS and picture captcha ----

  /** source 1: register or bind WeChat; 3: forgotten password (no token) or a new phone (logged in). */
  Object sendSms(Http.Req q) throws ApiError {
    String m = mobile(q, "mobile"), source = opt(q, "source", "1");
    User owner = byMobile(m);
    if ("3".equals(source) && q.user == null && owner == null) throw err("30001", "该手机号未注册");
    if ("3".equals(source) && q.user != null && owner != null && owner != q.user) throw err("30006", "该手机号已被其它账号绑定");
    Long last = smsSent.get(m);
    if (last != null && System.currentTimeMillis() - last < CAPTCHA_FREE_WINDOW) throw err("40311016", "请先输入图形验证码");
    return send(m, "3".equals(source) ? "找回密码/更换手机号" : "注册/绑定手机号");
  }

  Object sendSmsWithImg(Http.Req q) throws ApiError {
    String m = mobile(q, "mobile"), text = need(q, "verifyImgCode");
    Code c = captchas.remove(need(q, "verifyImgKey")); // one try per picture
    if (c == null || !c.live()) throw err("40311015", "图形验证码已失效，请点击图片刷新");
    if (!c.code.equalsIgnoreCase(text)) throw err("40311015", "图形验证码错误");
    return send(m, "身份验证");
  }

  private Object send(String m, String purpose) {
    String code = String.format("%06d", rnd.nextInt(1_000_000));
    sms.put(m, new Code(code));
    smsSent.put(m, System.currentTimeMillis());
    // The SMS text is only printed to the console and nothing is delivered to the phone. Tests
    // read the code back through smsCode instead of from a message.
    System.out.println("[SMS to " + m + "] 【WorkGo】您的验证码是" + code + "，用于" + purpose + "，5分钟内有效，请勿泄露给他人。");
    return obj("mobile", m, "expiresIn", 300);
  }

  private void checkSms(String m, String code) throws ApiError {
    Code c = sms.get(m);
    if (c == null || !c.live()) throw err("40311015", "验证码已失效，请重新获取");
    if (!c.code.equals(code)) throw err("40311015", "验证码错误");
    sms.remove(m);
    smsSent.remove(m);
  }

  /** GET /fr/main/getVerifyImg: a PNG of a new code, whose key is in the x-verifyImg-key header. */
  void captcha(Http.Resp p) {
    StringBuilder code = new StringBuilder();
    for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(rnd.nextInt(CAPTCHA_CHARS.length())));
    String key = UUID.randomUUID().toString().replace("-", "");
    captchas.values().removeIf(c -> !c.live());
    captchas.put(key, new Code(code.toString()));
    // The captcha's answer is printed in plain text. This lets a local run get past the picture
    // check by reading the console.
    System.out.println("[captcha] key=" + key + " code=" + code);
    p.header("Content-Type", "image/png").header("x-verifyImg-key", key).header("Cache-Control", "no-store");
    p.body = Pictures.captcha(code.toString(), rnd);
  }

  String smsCode(String mobile) { return sms.containsKey(mobile) ? sms.get(mobile).code : null; }

  String captchaCode(String key) { Code c = captchas.get(key); return c == null ? null : c.code; }

  // ---- register, log in, passwords, phone ----

  Object registerMobile(Http.Req q) throws ApiError {
    String m = mobile(q, "mobile"), pw = password(q, "password"), code = need(q, "verifyCode");
    if (byMobile(m) != null) throw err("30006", "该手机号已注册，请直接登录");
    checkSms(m, code);
    return login(create(m, pw));
  }

  /** Binds a WeChat openId to the phone's account, which is created when the phone is new. */
  Object registerOpenId(Http.Req q) throws ApiError {
    String m = mobile(q, "mobile"), code = need(q, "verifyCode"), openId = need(q, "openId");
    User u = byMobile(m);
    if (byOpenId(openId) != null || u != null && u.openId != null) throw err("30006", "该手机号或微信已绑定其它账号");
    String pw = u == null ? password(q, "password") : null;
    checkSms(m, code);
    if (u == null) {
      u = create(m, pw);
      u.nickName = opt(q, "nickName", "");
      u.sex = (int) num(q, "sex", 0);
    }
    u.openId = openId;
    return login(u);
  }

  Object loginMobile(Http.Req q) throws ApiError {
    User u = byMobile(mobile(q, "mobile"));
    String pw = need(q, "password");
    if (u == null) throw err("30001", "该手机号未注册");
    if (!u.hash.equals(hash(u.salt, pw))) throw err("30005", "密码错误");
    return login(u);
  }

  Object loginOpenId(Http.Req q) throws ApiError {
    User u = byOpenId(need(q, "openId"));
    if (u == null) throw err("30004", "该微信尚未绑定手机号");
    return login(u);
  }

  /** A new token; the account's earlier tokens go stale (one session per account). */
  private JsonObject login(User u) throws ApiError {
    if (blacklist.contains(u.mobile)) throw err("30008", "账号已被限制登录，请联系管理员");
    tokens.values().removeIf(e -> e[0] == u.userId);
    String t = UUID.randomUUID().toString().replace("-", "");
    tokens.put(t, new long[]{u.userId, System.currentTimeMillis() + TOKEN_TTL});
    return obj("token", t, "userId", u.userId);
  }

  /** Forgotten password, checked by SMS; every session of the account ends. */
  Object resetPwd(Http.Req q) throws ApiError {
    String m = mobile(q, "mobile"), pw = password(q, "password"), code = need(q, "verifyCode");
    User u = byMobile(m);
    if (u == null) throw err("30001", "该手机号未注册");
    checkSms(m, code);
    setPassword(u, pw);
    tokens.values().removeIf(e -> e[0] == u.userId);
    return obj("mobile", m);
  }

  Object changePwd(Http.Req q) throws ApiError {
    User u = q.user;
    if (!mobile(q, "mobile").equals(u.mobile)) throw err("400", "手机号与当前账号不符");
    if (!u.hash.equals(hash(u.salt, need(q, "oldPassword")))) throw err("30005", "原密码错误");
    setPassword(u, password(q, "newPassword"));
    return obj("mobile", u.mobile);
  }

  Object changeMobile(Http.Req q) throws ApiError {
    String m = mobile(q, "newMobile"), code = need(q, "verifyCode");
    if (m.equals(q.user.mobile)) throw err("400", "新手机号与当前手机号相同");
    if (byMobile(m) != null) throw err("30006", "该手机号已被其它账号绑定");
    checkSms(m, code);
    q.user.mobile = m;
    return info(q.user);
  }

  // ---- the logged-in user ----

  Object detail(Http.Req q) { return info(q.user); }

  /** Any of nickName, sex, lastParkId, avatarUrl. */
  Object update(Http.Req q) throws ApiError {
    User u = q.user;
    String nick = q.param("nickName"), sex = q.param("sex"), park = q.param("lastParkId"), avatar = q.param("avatarUrl");
    if (nick == null && sex == null && park == null && avatar == null) throw err("400", "没有要修改的内容");
    if (nick != null && !nick.trim().matches("[\\p{L}\\p{N}_ ]{1,20}")) throw err("400", "昵称须为1-20位文字、字母或数字");
    if (sex != null && !sex.matches("[012]")) throw err("400", "sex 只能是 0、1、2");
    if (park != null && !"0".equals(park)) catalog.park(park);
    if (nick != null) u.nickName = nick.trim();
    if (sex != null) u.sex = Integer.parseInt(sex);
    if (park != null) u.lastParkId = park;
    if (avatar != null) u.avatarUrl = avatar;
    return info(u);
  }

  Object updateLastPark(Http.Req q) throws ApiError {
    q.user.lastParkId = catalog.park(need(q, "parkId")).get("parkId").getAsString();
    return info(q.user);
  }

  Object isBlack(Http.Req q) throws ApiError {
    if (blacklist.contains(q.user.mobile)) throw err("30008", "账号已被限制使用，请联系管理员");
    return obj("black", false);
  }

  /** Keeps the JPush registration id; data is the number the app uses as push alias: the userId. */
  Object pushRegistration(Http.Req q) {
    q.user.registrationId = opt(q, "registrationId", null);
    return q.user.userId;
  }

  // ---- helpers ----

  private User create(String mobile, String password) {
    User u = new User(nextId++);
    u.mobile = mobile;
    setPassword(u, password);
    users.put(u.userId, u);
    return u;
  }

  private User byMobile(String m) {
    for (User u : users.values()) if (u.mobile.equals(m)) return u;
    return null;
  }

  private User byOpenId(String id) {
    for (User u : users.values()) if (id.equals(u.openId)) return u;
    return null;
  }

  private static String mobile(Http.Req q, String key) throws ApiError {
    String m = need(q, key);
    if (!m.matches("1\\d{10}")) throw err("400", "手机号格式不正确");
    return m;
  }

  private static String password(Http.Req q, String key) throws ApiError {
    String pw = need(q, key);
    if (!pw.matches("\\w{6,16}")) throw err("400", "密码须为6-16位字母、数字或下划线");
    return pw;
  }

  private void setPassword(User u, String pw) {
    u.salt = Long.toHexString(rnd.nextLong());
    u.hash = hash(u.salt, pw);
  }

  static String hash(String salt, String text) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest((salt + ":" + text).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
