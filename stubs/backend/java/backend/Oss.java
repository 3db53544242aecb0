package backend;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import static backend.BackendServer.*;

/**
 * Aliyun OSS as the app uses it: /aliyun/fr/sts hands out STS credentials and an endpoint on this
 * server; the SDK's PutObject is stored, its x-oss-callback is POSTed to the callbackUrl, and that
 * answer ({code:"200", data:{url}}) is the PutObject response body, as real OSS does.
 * oss-android-sdk 2.9.5 sends PUT /key (no bucket) to a host that is neither an IP nor aliyuncs.com,
 * but PUT //key with a null Host header (refused by OkHttp) to an IP, hence http://localhost:PORT.
 */
final class Oss {
  private static final class Cred { String id, prefix; long expires; }

  private static final class Obj {
    final byte[] data; final String type;
    Obj(byte[] data, String type) { this.data = data; this.type = type; }
  }

  private final Random rnd = new Random();
  private final String bucket;
  private final Map<String, Cred> creds = new ConcurrentHashMap<>(); // by security token
  private final Map<String, Obj> objects = new ConcurrentHashMap<>(); // by "bucket/key"

  Oss(JsonObject seed) { bucket = seed.getAsJsonObject("oss").get("bucket").getAsString(); }

  private String hex(int n) {
    StringBuilder sb = new StringBuilder();
    while (sb.length() < n) sb.append(Long.toHexString(rnd.nextLong() & Long.MAX_VALUE));
    return sb.substring(0, n);
  }

  /** The Upload bean; the object goes to uploadFilePath + objectKey in bucketName. */
  Object sts(Http.Req q, int port) {
    Cred c = new Cred();
    c.id = "STS." + hex(20);
    c.prefix = "upload/" + q.user.userId + "/";
    c.expires = System.currentTimeMillis() + 3600_000;
    String token = hex(64), host = q.host() != null ? q.host() : "127.0.0.1:" + port, cb = "{base}/aliyun/fr/callback";
    creds.put(token, c);
    return obj("endpoint", "http://" + host.replaceFirst("^127\\.0\\.0\\.1(?=:|$)", "localhost"), "accessKeyId", c.id, "accessKeySecret", hex(30),
        "token", token, "securityToken", token, "expiration", new Date(c.expires).toInstant().toString(), "bucketName", bucket,
        "uploadFilePath", c.prefix, "objectKey", now().replaceAll("\\D", "") + "-" + hex(8), "callBackUrl", cb, "callbackUrl", cb,
        "callbackBodyType", "application/x-www-form-urlencoded",
        "callbackBody", "bucket=${bucket}&object=${object}&etag=${etag}&size=${size}&mimeType=${mimeType}&uid=${x:uid}",
        "callbackVars", obj("x:uid", String.valueOf(q.user.userId)));
  }

  /** PUT or GET of an object (path /key or /bucket/key); false when it is neither. */
  boolean handle(Http.Req q, Http.Resp p) {
    String path = Http.pathDecode(q.path), key = path.startsWith("/" + bucket + "/") ? path.substring(bucket.length() + 2) : path.replaceFirst("^/+", "");
    if (!"PUT".equals(q.method)) {
      Obj o = objects.get(bucket + "/" + key);
      if (o == null || !"GET".equals(q.method)) return false;
      p.header("ETag", etag(o.data)).send(200, o.type, o.data);
      return true;
    }
    Cred c = creds.get(String.valueOf(q.header("x-oss-security-token")));
    String auth = String.valueOf(q.header("Authorization"));
    // Only the access key id before the colon is compared. The signature after it is never
    // checked, and the accessKeySecret that sts hands out is never stored. Real OSS verifies the
    // request signature computed with that secret.
    if (c == null || c.expires < System.currentTimeMillis() || !auth.startsWith("OSS " + c.id + ":")) {
      error(p, 403, "InvalidAccessKeyId", "The OSS Access Key Id or security token you provided does not exist in our records.");
    } else if (!key.startsWith(c.prefix)) {
      error(p, 403, "AccessDenied", "These credentials only allow keys under " + c.prefix);
    } else {
      String type = q.header("Content-Type") == null ? "application/octet-stream" : q.header("Content-Type");
      // The body is stored without looking at a Content-MD5 header. OSS compares that header
      // against the received data and rejects a mismatch.
      objects.put(bucket + "/" + key, new Obj(q.body, type));
      System.out.println("[oss] PUT " + bucket + "/" + key + " " + q.body.length + " bytes " + type);
      p.header("x-oss-request-id", hex(24)).header("ETag", etag(q.body)).header("Server", "AliyunOSS");
      if (q.header("x-oss-callback") != null) callback(q, p, key, type);
    }
    return true;
  }

  /** Fills ${bucket} ${object} ${etag} ${size} ${mimeType} ${x:var} into callbackBody and POSTs it to callbackUrl. */
  private void callback(Http.Req q, Http.Resp p, String key, String type) {
    try {
      JsonObject cb = new JsonParser().parse(new String(Base64.getDecoder().decode(q.header("x-oss-callback").trim()), StandardCharsets.UTF_8)).getAsJsonObject();
      Map<String, String> vars = new HashMap<>();
      vars.put("bucket", bucket);
      vars.put("object", key);
      vars.put("etag", etag(q.body).replace("\"", ""));
      vars.put("size", String.valueOf(q.body.length));
      vars.put("mimeType", type);
      // Custom variables are read from a callbackVars string inside the x-oss-callback JSON, and
      // any x-oss-callback-var header is ignored. OSS takes custom variables from that separate
      // header.
      JsonElement custom = cb.has("callbackVars") ? new JsonParser().parse(cb.get("callbackVars").getAsString()) : null; // where the app puts them
      if (custom != null && custom.isJsonObject()) for (Map.Entry<String, JsonElement> e : custom.getAsJsonObject().entrySet()) vars.put(e.getKey(), e.getValue().getAsString());
      String bodyType = cb.has("callbackBodyType") ? cb.get("callbackBodyType").getAsString() : "application/x-www-form-urlencoded";
      StringBuilder body = new StringBuilder(cb.get("callbackBody").getAsString());
      for (int i, j; (i = body.indexOf("${")) >= 0 && (j = body.indexOf("}", i)) > 0; ) {
        String v = vars.getOrDefault(body.substring(i + 2, j), "");
        body.replace(i, j + 1, bodyType.contains("form") ? URLEncoder.encode(v, "UTF-8") : v);
      }
      HttpURLConnection con = (HttpURLConnection) new URL(cb.get("callbackUrl").getAsString()).openConnection(Proxy.NO_PROXY);
      con.setConnectTimeout(5000);
      con.setReadTimeout(5000);
      con.setDoOutput(true);
      // The callback POST carries no Authorization or x-oss-pub-key-url header. OSS signs its
      // callback requests so the receiving server can verify them.
      con.setRequestProperty("Content-Type", bodyType);
      con.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
      if (con.getResponseCode() != 200) throw new IOException("callback answered HTTP " + con.getResponseCode());
      ByteArrayOutputStream answer = new ByteArrayOutputStream();
      try (InputStream in = con.getInputStream()) { for (int b; (b = in.read()) >= 0; ) answer.write(b); }
      p.send(200, "application/json", answer.toByteArray());
    } catch (IOException | RuntimeException e) {
      p.headers.clear();
      error(p, 203, "CallbackFailed", "Error status : -1. " + e.getMessage());
    }
  }

  /** The upload callback: answers the object's url, which GET serves. */
  Object callback(Http.Req q) throws ApiError {
    String b = need(q, "bucket"), key = need(q, "object");
    Obj o = objects.get(b + "/" + key);
    if (o == null) throw err("404", "对象不存在: " + b + "/" + key);
    StringBuilder url = new StringBuilder("{base}/").append(b);
    try {
      for (String seg : key.split("/")) url.append('/').append(URLEncoder.encode(seg, "UTF-8").replace("+", "%20"));
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
    return obj("url", url.toString(), "bucket", b, "object", key, "size", o.data.length, "mimeType", o.type, "uid", q.param("uid"));
  }

  byte[] bytes(String bucket, String key) { Obj o = objects.get(bucket + "/" + key); return o == null ? null : o.data; }

  private static void error(Http.Resp p, int status, String code, String message) {
    p.send(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
        + "</Message>\n  <RequestId>" + UUID.randomUUID().toString().replace("-", "").toUpperCase() + "</RequestId>\n</Error>\n").getBytes(StandardCharsets.UTF_8));
  }

  private static byte[] md5(byte[] data) {
    try {
      return MessageDigest.getInstance("MD5").digest(data);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String etag(byte[] data) {
    StringBuilder sb = new StringBuilder("\"");
    for (byte b : md5(data)) sb.append(String.format("%02X", b));
    return sb.append('"').toString();
  }
}
