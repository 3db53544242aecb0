/*
 * Draws PNGs pixel by pixel. captcha puts random lines, coloured glyphs and speckles around a
 * code. placeholder writes an upper-cased name, cut to 16 characters, on a colour taken from the
 * name's hash, and caches the bytes per name. Characters other than digits, capital letters and
 * '-' are left out.
 */
package backend;

import java.awt.image.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.*;

/** PNGs drawn pixel by pixel with a built-in 5x7 font, so no system fonts are needed (headless, bare CI). */
final class Pictures {
  private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-";
  private static final String FONT = // per glyph: 7 rows of 5 bits in hex, then a space
      "0E11131519110E 040C040404040E 0E11010204081F 1F02040201110E 02060A121F0202 1F101E0101110E "
      + "0608101E11110E 1F010204080808 0E11110E11110E 0E11110F01020C 0E1111111F1111 1E11111E11111E "
      + "0E11101010110E 1C12111111121C 1F10101E10101F 1F10101E101010 0E11101711110F 1111111F111111 "
      + "0E04040404040E 0702020202120C 11121418141211 1010101010101F 111B1515111111 11111915131111 "
      + "0E11111111110E 1E11111E101010 0E11111115120D 1E11111E141211 0F10100E01011E 1F040404040404 "
      + "1111111111110E 11111111110A04 1111111515150A 11110A040A1111 1111110A040404 1F01020408101F "
      + "0000001F000000";
  private static final Map<String, byte[]> cache = new ConcurrentHashMap<>();

  static byte[] captcha(String code, Random r) {
    BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
    fill(img, 0xF0F3F6);
    for (int i = 0; i < 6; i++) line(img, r.nextInt(120), r.nextInt(44), r.nextInt(120), r.nextInt(44), r.nextInt(0xA0A0A0) + 0x404040);
    for (int i = 0; i < code.length(); i++) {
      int color = (r.nextInt(120) << 16) | (r.nextInt(120) << 8) | r.nextInt(120);
      glyph(img, code.charAt(i), 6 + i * 28 + r.nextInt(4), 4 + r.nextInt(8), 4, color);
    }
    for (int i = 0; i < 160; i++) img.setRGB(r.nextInt(120), r.nextInt(44), r.nextInt(0xFFFFFF));
    return png(img);
  }

  /** A 320x180 picture with the name written on it, for the seed's {base}/img/NAME.png URLs. */
  static byte[] placeholder(String name) {
    return cache.computeIfAbsent(name, n -> {
      BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
      fill(img, 0x406080 + (n.hashCode() & 0x3F3F3F));
      String text = n.toUpperCase(Locale.ROOT);
      if (text.length() > 16) text = text.substring(0, 16);
      int x = (320 - text.length() * 18) / 2;
      for (int i = 0; i < text.length(); i++) glyph(img, text.charAt(i), x + i * 18, 79, 3, 0xFFFFFF);
      return png(img);
    });
  }

  private static void glyph(BufferedImage img, char ch, int x, int y, int scale, int rgb) {
    int g = CHARS.indexOf(ch);
    if (g < 0) return;
    for (int row = 0; row < 7; row++) {
      int bits = Integer.parseInt(FONT.substring(g * 15 + row * 2, g * 15 + row * 2 + 2), 16);
      for (int col = 0; col < 5; col++) {
        if ((bits >> (4 - col) & 1) == 0) continue;
        for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) set(img, x + col * scale + dx, y + row * scale + dy, rgb);
      }
    }
  }

  private static void line(BufferedImage img, int x0, int y0, int x1, int y1, int rgb) {
    int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0), sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1, e = dx + dy;
    while (true) {
      set(img, x0, y0, rgb);
      if (x0 == x1 && y0 == y1) return;
      int e2 = 2 * e;
      if (e2 >= dy) { e += dy; x0 += sx; }
      if (e2 <= dx) { e += dx; y0 += sy; }
    }
  }

  private static void fill(BufferedImage img, int rgb) {
    for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
  }

  private static void set(BufferedImage img, int x, int y, int rgb) {
    if (x >= 0 && y >= 0 && x < img.getWidth() && y < img.getHeight()) img.setRGB(x, y, rgb);
  }

  private static byte[] png(BufferedImage img) {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(img, "png", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
