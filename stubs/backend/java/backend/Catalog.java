/*
 * Serves parks, services, devices, content and versions straight from the seed read at start-up.
 * Favourites, push switches and feedback are kept only in memory, so any change lasts only until
 * the server stops.
 */
package backend;

import com.google.gson.*;
import java.util.*;
import static backend.BackendServer.*;

/** Seeded parks, services, devices, content and versions; favourites, push switches and feedback per user. */
final class Catalog {
  final Map<String, JsonObject> parks = new LinkedHashMap<>(), services = new LinkedHashMap<>(), devices = new LinkedHashMap<>(), headlines = new LinkedHashMap<>();
  final List<JsonObject> carousel, activities, versions, feedback = new ArrayList<>();
  private final List<String> feedbackTypes = new ArrayList<>();
  private final JsonObject seed;

  Catalog(JsonObject seed) {
    this.seed = seed;
    carousel = list("carousel");
    activities = list("activities");
    versions = list("versions");
    index("parks", "parkId", parks);
    index("services", "serviceId", services);
    index("devices", "deviceId", devices);
    index("headlines", "headlineId", headlines);
    for (JsonElement e : seed.getAsJsonArray("feedbackTypes")) feedbackTypes.add(e.getAsString());
  }

  private List<JsonObject> list(String key) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
    return out;
  }

  private void index(String key, String id, Map<String, JsonObject> into) {
    for (JsonObject o : list(key)) into.put(o.get(id).getAsString(), o);
  }

  private static JsonObject find(Map<String, JsonObject> in, String id, String what) throws ApiError {
    JsonObject o = in.get(id.trim());
    if (o == null) throw err("404", what + "不存在: " + id);
    return o;
  }

  JsonObject park(String id) throws ApiError { return find(parks, id, "园区"); }

  private static JsonObject parkOut(JsonObject p) {
    JsonObject o = p.deepCopy();
    for (String k : new String[]{"services", "groups", "sectionName", "aboutUs"}) o.remove(k);
    return o;
  }

  private List<JsonObject> serviceList(JsonArray ids) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement id : ids) out.add(services.get(id.getAsString()).deepCopy());
    return out;
  }

  // ---- parks and services ----

  /** Parks by distance from (lat,lng) to their centre, with "distance" in metres; (0,0) is no position: seed order. */
  Object listNear(Http.Req q) throws ApiError {
    double lat, lng;
    try {
      lat = Double.parseDouble(opt(q, "lat", "0"));
      lng = Double.parseDouble(opt(q, "lng", "0"));
    } catch (NumberFormatException e) {
      throw err("400", "lat/lng 不是数字");
    }
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject p : parks.values()) {
      JsonObject o = parkOut(p);
      if (lat != 0 || lng != 0) o.addProperty("distance", Math.round(metres(lat, lng, p.get("centerLat").getAsDouble(), p.get("centerLng").getAsDouble())));
      out.add(o);
    }
    if (lat != 0 || lng != 0) out.sort(Comparator.comparingLong(o -> o.get("distance").getAsLong()));
    return page(out, q);
  }

  static double metres(double lat1, double lng1, double lat2, double lng2) {
    double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(a));
  }

  Object parkDetail(Http.Req q) throws ApiError { return parkOut(park(arg(q, "parkId"))); }

  /** The park's services; paged only when pageFrom is sent. */
  Object services(Http.Req q) throws ApiError {
    List<JsonObject> all = serviceList(park(need(q, "parkId")).getAsJsonArray("services"));
    return q.param("pageFrom") == null ? all : page(all, q);
  }

  Object groups(Http.Req q) throws ApiError {
    JsonArray out = new JsonArray();
    for (JsonElement g : park(need(q, "parkId")).getAsJsonArray("groups")) {
      out.add(obj("groupName", g.getAsJsonObject().get("groupName"), "list", serviceList(g.getAsJsonObject().getAsJsonArray("services"))));
    }
    return out;
  }

  Object serviceDetail(Http.Req q) throws ApiError { return find(services, arg(q, "serviceId"), "服务").deepCopy(); }

  // ---- favourites and push switches ----

  /** The caller's favourites, only those of the park when parkId is sent. */
  Object favoriteList(Http.Req q) throws ApiError {
    String parkId = opt(q, "parkId", null);
    JsonArray inPark = parkId == null ? null : park(parkId).getAsJsonArray("services");
    List<JsonObject> out = new ArrayList<>();
    for (String id : q.user.favorites) if (inPark == null || inPark.contains(new JsonPrimitive(id))) out.add(services.get(id).deepCopy());
    return out;
  }

  /** Adds (true), removes (false) or only reports (null) a favourite service: status 1 or 0. */
  Object favorite(Http.Req q, Boolean add) throws ApiError {
    String id = find(services, need(q, "serviceId"), "服务").get("serviceId").getAsString();
    if (add != null && add) q.user.favorites.add(id);
    if (add != null && !add) q.user.favorites.remove(id);
    return obj("serviceId", id, "status", q.user.favorites.contains(id) ? 1 : 0);
  }

  /** A device's push switch, 1 on or 0 off (the device's pushDefault until the user sets it); update sets it from "status". */
  Object push(Http.Req q, boolean update) throws ApiError {
    String id = find(devices, need(q, "deviceId"), "设备").get("deviceId").getAsString();
    if (update && !need(q, "status").matches("[01]")) throw err("400", "status 只能是 0 或 1");
    if (update) q.user.push.put(id, Integer.valueOf(need(q, "status")));
    Integer s = q.user.push.get(id);
    return obj("deviceId", Long.valueOf(id), "status", s != null ? s : devices.get(id).get("pushDefault").getAsInt());
  }

  // ---- devices ----

  /** A device with its service's name, icon and description, and isFavorite for the caller. */
  private JsonObject deviceOut(JsonObject d, Accounts.User u) {
    JsonObject o = d.deepCopy(), s = services.get(d.get("serviceId").getAsString());
    o.remove("pushDefault");
    for (String k : new String[]{"serviceName", "serviceIcon", "serviceDescript"}) o.add(k, s.get(k));
    o.addProperty("isFavorite", u != null && u.favorites.contains(s.get("serviceId").getAsString()));
    o.addProperty("isErrorDevice", false);
    return o;
  }

  private List<JsonObject> devices(Http.Req q, String key, String value) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject d : devices.values()) if (d.get(key).getAsString().equals(value)) out.add(deviceOut(d, q.user));
    return out;
  }

  /** ibeacons: "major|minor", several joined by ','. */
  Object devicesNear(Http.Req q) throws ApiError {
    List<JsonObject> out = new ArrayList<>();
    for (String b : need(q, "ibeacons").split(",")) {
      if (!b.trim().matches("\\d+\\|\\d+")) throw err("400", "ibeacons 应为 major|minor: " + b);
      for (JsonObject d : devices(q, "major", b.trim().split("\\|")[0])) if (d.get("minor").getAsString().equals(b.trim().split("\\|")[1])) out.add(d);
    }
    return out;
  }

  Object deviceDetail(Http.Req q) throws ApiError { return deviceOut(find(devices, arg(q, "deviceId"), "设备"), q.user); }

  Object deviceByQrCode(Http.Req q) throws ApiError {
    List<JsonObject> d = devices(q, "qrCodeId", need(q, "qrCodeId"));
    if (d.isEmpty()) throw err("404", "二维码无效: " + q.param("qrCodeId"));
    return d.get(0);
  }

  Object devicesByService(Http.Req q) throws ApiError { return devices(q, "serviceId", need(q, "serviceId")); }

  // ---- content ----

  /** Items of the park in parkId (parkId "0" on an item: every park); no parkId: all. */
  private static List<JsonObject> forPark(Collection<JsonObject> items, Http.Req q) {
    String parkId = opt(q, "parkId", "null");
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject o : items) {
      String p = o.get("parkId").getAsString();
      if (parkId.equals("null") || p.equals("0") || p.equals(parkId)) out.add(o.deepCopy());
    }
    return out;
  }

  Object content(List<JsonObject> items, Http.Req q) throws ApiError { return rows(forPark(items, q), q); }

  /** Newest first, without the article text. */
  Object headlines(Http.Req q) throws ApiError {
    List<JsonObject> out = forPark(headlines.values(), q);
    out.sort((a, b) -> b.get("utime").getAsString().compareTo(a.get("utime").getAsString()));
    for (JsonObject o : out) o.remove("headlineText");
    return rows(out, q);
  }

  Object headlineDetail(Http.Req q) throws ApiError { return find(headlines, arg(q, "headlineId"), "头条").deepCopy(); }

  Object section(Http.Req q) throws ApiError {
    JsonObject p = park(arg(q, "parkId"));
    return obj("parkId", p.get("parkId"), "sectionName", p.get("sectionName"));
  }

  /** The park's page, or the company's without a park. */
  Object aboutUs(Http.Req q) throws ApiError {
    String parkId = opt(q, "parkId", "null");
    JsonObject p = parkId.equals("null") ? seed : park(parkId);
    return obj("parkId", p == seed ? null : parkId, "aboutUs", p.get("aboutUs"));
  }

  // ---- feedback ----

  Object feedbackTypes(Http.Req q) {
    List<JsonObject> out = new ArrayList<>();
    for (String t : feedbackTypes) out.add(obj("typeName", t, "isSelect", false));
    return out;
  }

  Object addFeedback(Http.Req q) throws ApiError {
    if (!need(q, "contractWay").matches("1\\d{10}")) throw err("400", "联系方式须为手机号");
    if (!feedbackTypes.contains(need(q, "feedbackTypeName"))) throw err("400", "没有这个反馈类型: " + q.param("feedbackTypeName"));
    if (need(q, "info").length() < 6) throw err("400", "反馈内容不能少于6个字");
    JsonObject f = obj("feedbackId", feedback.size() + 1, "userId", q.user.userId, "ctime", now());
    for (Map.Entry<String, String> e : q.params().entrySet()) f.addProperty(e.getKey(), e.getValue());
    // Feedback goes only into this in-memory list and onto the console, and nothing forwards it
    // anywhere else. Tests read it back through feedbackJson.
    feedback.add(f);
    System.out.println("[feedback] " + GSON.toJson(f));
    return obj("feedbackId", feedback.size());
  }
}
