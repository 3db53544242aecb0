/*
 * Serves HTTP/1.1 on 127.0.0.1. An accept thread hands each socket to a pooled daemon thread. That
 * thread reads requests in a loop, passes each to the Handler and writes the response with a
 * Content-Length. The loop ends when the client sends Connection: close or speaks HTTP/1.0. stop()
 * closes the listener and every open socket.
 */
package backend;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

/**
 * A small HTTP/1.1 server (keep-alive, Content-Length or chunked bodies, Expect: 100-continue).
 * com.sun.net.httpserver rewrites header names ("x-verifyImg-key" goes out as "X-verifyimg-key",
 * "Content-Type" as "Content-type") and the app looks both up case-sensitively, so this one writes
 * header names exactly as given.
 */
final class Http {
  interface Handler { void handle(Req q, Resp p) throws Exception; }

  static final class Req {
    String method, version, path, query = "", arg;
    final List<String[]> headers = new ArrayList<>();
    byte[] body = new byte[0];
    Accounts.User user;
    private Map<String, String> params;

    String header(String name) {
      for (String[] h : headers) if (h[0].equalsIgnoreCase(name)) return h[1];
      return null;
    }

    /** Query parameters and form-body fields. */
    String param(String k) {
      if (params == null) {
        params = new LinkedHashMap<>();
        form(query, params);
        String ct = header("Content-Type");
        if (ct == null || ct.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), params);
      }
      return params.get(k);
    }

    Map<String, String> params() { param(""); return params; }

    String host() { String h = header("Host"); return h == null || h.isEmpty() ? null : h; }
  }

  static final class Resp {
    int status = 200;
    final List<String[]> headers = new ArrayList<>();
    byte[] body = new byte[0];

    Resp header(String name, String value) { headers.add(new String[]{name, value}); return this; }

    void send(int status, String type, byte[] body) { this.status = status; header("Content-Type", type); this.body = body; }
  }

  private static void form(String s, Map<String, String> into) {
    for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      try {
        if (!kv.isEmpty()) into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
      } catch (IllegalArgumentException | UnsupportedEncodingException ignored) { } // a malformed pair is skipped
    }
  }

  /** Percent-decodes a path; '+' stays '+'. */
  static String pathDecode(String s) {
    try {
      return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    } catch (IllegalArgumentException | UnsupportedEncodingException e) {
      return s;
    }
  }

  private final ServerSocket server = new ServerSocket();
  private final Handler handler;
  private final Set<Socket> open = ConcurrentHashMap.newKeySet();
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "backend-conn");
    t.setDaemon(true);
    return t;
  });

  Http(int port, Handler handler) throws IOException {
    this.handler = handler;
    server.setReuseAddress(true);
    server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
    new Thread(() -> { // not a daemon: started from main() it keeps the JVM up until stop()
      while (!server.isClosed()) {
        try {
          Socket s = server.accept();
          open.add(s);
          pool.execute(() -> serve(s));
        } catch (IOException | RuntimeException ignored) { }
      }
    }, "backend-accept").start();
  }

  int port() { return server.getLocalPort(); }

  void stop() {
    close(server);
    for (Socket s : open) close(s);
    pool.shutdownNow();
  }

  private void serve(Socket s) {
    try {
      s.setSoTimeout(120_000);
      InputStream in = new BufferedInputStream(s.getInputStream());
      OutputStream out = new BufferedOutputStream(s.getOutputStream());
      for (Req q; (q = read(in, out)) != null; ) {
        Resp p = new Resp();
        try {
          handler.handle(q, p);
        } catch (Exception e) {
          e.printStackTrace();
          p = new Resp();
          p.send(500, "text/plain; charset=UTF-8", ("internal error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        boolean close = "close".equalsIgnoreCase(q.header("Connection")) || "HTTP/1.0".equals(q.version);
        // The reason phrase is only " OK" below 400 and " Error" from 400 up. HTTP/1.1 gives each
        // status its own phrase, such as "Not Found", but clients are meant to go by the number
        // alone.
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(p.status).append(p.status < 400 ? " OK" : " Error")
            .append("\r\nDate: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))).append("\r\n");
        for (String[] h : p.headers) sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
        sb.append("Content-Length: ").append(p.body.length).append("\r\nConnection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(q.method)) out.write(p.body);
        out.flush();
        if (close) break;
      }
    } catch (IOException | RuntimeException ignored) { // the client went away or spoke something else
    } finally {
      open.remove(s);
      close(s);
    }
  }

  private static Req read(InputStream in, OutputStream out) throws IOException {
    String line = line(in);
    while (line != null && line.isEmpty()) line = line(in);
    if (line == null) return null;
    String[] rl = line.split(" ");
    if (rl.length < 3) throw new IOException("bad request line: " + line);
    Req q = new Req();
    q.method = rl[0].toUpperCase();
    q.version = rl[2];
    int qi = rl[1].indexOf('?');
    q.path = qi < 0 ? rl[1] : rl[1].substring(0, qi);
    q.query = qi < 0 ? "" : rl[1].substring(qi + 1);
    for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
      int c = h.indexOf(':');
      if (c > 0) q.headers.add(new String[]{h.substring(0, c).trim(), h.substring(c + 1).trim()});
    }
    if ("100-continue".equalsIgnoreCase(q.header("Expect"))) {
      out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
      out.flush();
    }
    String te = q.header("Transfer-Encoding"), cl = q.header("Content-Length");
    if (te != null && te.contains("chunked")) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(readN(in, n));
      while (!line(in).isEmpty()) { } // trailers
      q.body = b.toByteArray();
    } else if (cl != null) {
      q.body = readN(in, Integer.parseInt(cl.trim()));
    }
    return q;
  }

  private static String line(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int c; (c = in.read()) != '\n'; ) {
      if (c < 0) {
        if (b.size() == 0) return null;
        break;
      }
      if (c != '\r') b.write(c);
    }
    return new String(b.toByteArray(), StandardCharsets.UTF_8);
  }

  private static byte[] readN(InputStream in, int n) throws IOException {
    byte[] b = new byte[n];
    for (int off = 0, r; off < n; off += r) if ((r = in.read(b, off, n - off)) < 0) throw new EOFException();
    return b;
  }

  private static void close(Closeable c) {
    try { c.close(); } catch (IOException ignored) { }
  }
}
