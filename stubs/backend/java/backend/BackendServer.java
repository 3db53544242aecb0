/*
 * A stand-in for the WorkGo app's backend server, for local runs and tests: the API that
 * cn.aldevia.workgo.http.Request calls, the picture captcha, and the Aliyun OSS upload.
 *
 * Listens on 127.0.0.1. Answers are the envelope ApiResult parses, {"code":"200","message",
 * "data"}, or an error code with data null. Parks, services, devices, content, versions etc. come
 * from ../seed.json ("{base}" in it becomes http://<Host the request was sent to>); users, tokens,
 * SMS and captcha codes, favourites, push switches, orders, pay codes, feedback and uploads live in
 * memory. SMS texts and captcha codes are printed on the console. Update downloads
 * (GET /apk/<name>.apk, the versions' paths) are small archives made for the name.
 *
 * Run:   java backend.BackendServer 8080   (seed: -Dbackend.seed=FILE, else stubs/backend/seed.json
 *        searched from the working directory upwards)
 * Tests: BackendServer s = BackendServer.start(0); ... s.port() ... s.stop();
 */
package backend;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.zip.*;

public final class BackendServer implements Http.Handler {
  static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

  interface Api { Object call(Http.Req q) throws ApiError; }

  /** A failed call: the envelope gets this code and message. */
  static final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;
    final String code;
    ApiError(String code, String message) { super(message); this.code = code; }
  }

  final Accounts accounts;
  final Catalog catalog;
  final Payments payments;
  final Oss oss;
  private final Http http;
  private final Map<String, Api> routes = new HashMap<>();
  private final Set<String> open = new HashSet<>(); // paths that need no token

  public static void main(String[] args) throws Exception {
    BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("WorkGo stand-in backend listening on http://127.0.0.1:" + s.port());
  }

  /** Starts a server on 127.0.0.1; port 0 picks a free port. */
  public static BackendServer start(int port) throws IOException { return new BackendServer(port, findSeed()); }

  public static BackendServer start(int port, Path seed) throws IOException { return new BackendServer(port, seed); }

  public int port() { return http.port(); }

  public void stop() { http.stop(); }

  // What a test would otherwise read off the console.
  public synchronized String smsCode(String mobile) { return accounts.smsCode(mobile); }

  public String captchaCode(String key) { return accounts.captchaCode(key); }

  public synchronized String feedbackJson() { return GSON.toJson(catalog.feedback); }

  public byte[] object(String bucket, String key) { return oss.bytes(bucket, key); }

  private BackendServer(int port, Path seedFile) throws IOException {
    System.setProperty("java.awt.headless", "true");
    JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
    catalog = new Catalog(seed);
    accounts = new Accounts(seed, catalog);
    payments = new Payments(seed, catalog);
    oss = new Oss(seed);
    Accounts a = accounts;
    Catalog c = catalog;
    Payments p = payments;
    // "+" marks a path that needs a valid x-fr-token; "/{}" takes a value as the last path segment.
    route("/fr/main/getVerifyCode", a::sendSms);
    route("/fr/main/getVerifyCodeWithVerifyImg", a::sendSmsWithImg);
    route("/fr/register/mobile", a::registerMobile);
    route("/fr/register/openId", a::registerOpenId);
    route("/fr/login/mobile", a::loginMobile);
    route("/fr/login/openId", a::loginOpenId);
    route("/fr/user/resetpwd", a::resetPwd);
    route("+/fr/user/resetpassword", a::changePwd);
    route("+/fr/user/change/mobile", a::changeMobile);
    route("+/fr/user/detail", a::detail);
    route("+/fr/user/update", a::update);
    route("+/fr/user/updateLastPark", a::updateLastPark);
    route("+/fr/user/isBlack", a::isBlack);
    route("+/fr/push/registrationId", a::pushRegistration);
    route("/fr/park/listNear", c::listNear);
    route("/fr/park/list", c::listNear);
    route("/fr/park/detail/{}", c::parkDetail);
    route("/fr/park/services", c::services);
    route("/fr/park/services-group", c::groups);
    route("/fr/service/detail/{}", c::serviceDetail);
    route("+/fr/user/favorite/list", c::favoriteList);
    route("+/fr/user/favorite/status", q -> c.favorite(q, null));
    route("+/fr/user/favorite/add", q -> c.favorite(q, true));
    route("+/fr/user/favorite/delete", q -> c.favorite(q, false));
    route("+/fr/provider/push-status", q -> c.push(q, false));
    route("+/fr/provider/update-push", q -> c.push(q, true));
    route("/fr/device/near", c::devicesNear);
    route("/fr/device/detail/{}", c::deviceDetail);
    route("/fr/device/detailByQrCodeId", c::deviceByQrCode);
    route("/fr/device/listByService", c::devicesByService);
    route("/fr/content-carousel/list", q -> c.content(c.carousel, q));
    route("/fr/content-activity/list", q -> c.content(c.activities, q));
    route("/fr/content-headline/list", c::headlines);
    route("/fr/content-headline/detail/{}", c::headlineDetail);
    route("/fr/content-headline/section/detail/{}", c::section);
    route("/fr/version-app/list", q -> rows(c.versions, q));
    route("/fr/feedback/listType", c::feedbackTypes);
    route("+/fr/feedback/add", c::addFeedback);
    route("/fr/aboutUs/detail", c::aboutUs);
    route("+/fr/auth/getAuth", p::getAuth);
    route("+/fr/auth/doAuth", p::doAuth);
    route("+/pay/api/dopay", p::dopay);
    route("/pay/qrPay", p::merchant);
    route("+/pay/qrPay/dopay", q -> p.scanPay(q, true));
    route("+/pay/qrCodePay/dopay", q -> p.scanPay(q, false));
    route("+/fr/pay/codePay/getPayCode", p::payCode);
    route("/pay/codePay/prepay", p::prepay);
    route("+/fr/pay/codePay/getPayCharge", p::payCharge);
    route("+/fr/order/list", p::orders);
    route("+/aliyun/fr/sts", q -> oss.sts(q, port()));
    route("/aliyun/fr/callback", oss::callback);
    http = new Http(port, this);
    System.out.println("seed " + seedFile.toAbsolutePath() + ": " + catalog.parks.size() + " parks, " + catalog.services.size() + " services");
  }

  private void route(String path, Api api) {
    if (!path.startsWith("+")) open.add(path.replace("/{}", ""));
    routes.put(path.replaceFirst("^\\+", "").replace("/{}", "/"), api);
    routes.put(path.replaceFirst("^\\+", "").replace("/{}", ""), api);
  }

  @Override
  public void handle(Http.Req q, Http.Resp p) throws Exception {
    String path = q.path, prefix = path.substring(0, path.lastIndexOf('/') + 1);
    if (!routes.containsKey(path) && routes.containsKey(prefix) && prefix.length() > 1) {
      q.arg = Http.pathDecode(path.substring(prefix.length()));
      path = prefix;
    }
    Api api = routes.get(path);
    if (api != null) {
      call(api, open.contains(path.replaceFirst("/$", "")), q, p);
    } else if (q.path.equals("/fr/main/getVerifyImg")) {
      accounts.captcha(p);
    } else if (q.path.startsWith("/img/") && q.path.endsWith(".png")) {
      p.send(200, "image/png", Pictures.placeholder(q.path.substring(5, q.path.length() - 4)));
    } else if ("GET".equals(q.method) && q.path.startsWith("/apk/") && q.path.endsWith(".apk")) {
      p.send(200, "application/vnd.android.package-archive", apk(Http.pathDecode(q.path.substring(5))));
    } else if (q.path.startsWith("/h5/")) {
      String name = Http.pathDecode(q.path.substring(4)).replace("<", "&lt;");
      p.send(200, "text/html; charset=UTF-8", ("<!doctype html><meta charset=utf-8><title>" + name + "</title><h3>" + name
          + "</h3><p>WorkGo stand-in page</p>").getBytes(StandardCharsets.UTF_8));
    } else if (!oss.handle(q, p)) {
      envelope(q, p, 404, "404", "no such path: " + q.method + " " + q.path, null);
    }
  }

  /** The update download for a version's path: a small zip archive whose manifest names the file. */
  private static byte[] apk(String name) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
      zip.write(("Manifest-Version: 1.0\r\nImplementation-Title: " + name + "\r\nCreated-By: WorkGo stand-in backend\r\n\r\n")
          .getBytes(StandardCharsets.UTF_8));
    }
    return bytes.toByteArray();
  }

  private void call(Api api, boolean open, Http.Req q, Http.Resp p) {
    String code = "200", message = "success";
    Object data;
    synchronized (this) {
      try {
        q.user = accounts.user(q, !open);
        data = api.call(q);
        if (data == null) data = new JsonObject();
      } catch (ApiError e) {
        code = e.code;
        message = e.getMessage();
        data = null;
      }
    }
    System.out.println("[api] " + q.method + " " + q.path + " -> " + code + ("200".equals(code) ? "" : " " + message));
    envelope(q, p, 200, code, message, data);
  }

  private void envelope(Http.Req q, Http.Resp p, int status, String code, String message, Object data) {
    String json = GSON.toJson(obj("code", code, "message", message, "data", data));
    String base = "http://" + (q.host() != null ? q.host() : "127.0.0.1:" + port());
    p.send(status, "application/json; charset=UTF-8", json.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
  }

  private static Path findSeed() throws FileNotFoundException {
    String given = System.getProperty("backend.seed", System.getenv("BACKEND_SEED"));
    if (given != null) return Paths.get(given);
    for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
      if (Files.isRegularFile(d.resolve("stubs/backend/seed.json"))) return d.resolve("stubs/backend/seed.json");
    }
    throw new FileNotFoundException("stubs/backend/seed.json not found from the working directory up; pass -Dbackend.seed=FILE");
  }

  // ---- helpers for the handlers ----

  static ApiError err(String code, String message) { return new ApiError(code, message); }

  /** A required parameter; missing, empty or "null" is code 400. */
  static String need(Http.Req q, String key) throws ApiError {
    String v = opt(q, key, null);
    if (v == null || "null".equals(v)) throw err("400", "缺少参数 " + key);
    return v;
  }

  static String opt(Http.Req q, String key, String def) {
    String v = q.param(key);
    return v == null || v.trim().isEmpty() ? def : v.trim();
  }

  static long num(Http.Req q, String key, long def) throws ApiError {
    String v = opt(q, key, null);
    try {
      return v == null ? def : Long.parseLong(v);
    } catch (NumberFormatException e) {
      throw err("400", "参数 " + key + " 不是整数: " + v);
    }
  }

  static String arg(Http.Req q, String name) throws ApiError {
    if (q.arg == null || q.arg.isEmpty()) throw err("400", "缺少路径参数 " + name);
    return q.arg;
  }

  /** One page: pageFrom is 1-based (below 1 counts as 1), pageSize 1..500, default 10. */
  static <T> List<T> page(List<T> all, Http.Req q) throws ApiError {
    long size = Math.max(1, Math.min(500, num(q, "pageSize", 10))), from = (Math.max(1, num(q, "pageFrom", 1)) - 1) * size;
    return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
  }

  /** {"rows": one page, "total"}: what the app reads as data.rows. */
  static JsonObject rows(List<? extends JsonElement> all, Http.Req q) throws ApiError {
    return obj("rows", page(all, q), "total", all.size());
  }

  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
    return o;
  }

  static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
}
