// Stand-in for the app's backend: the placeholder images the backend stand-in serves in place of
// flags (a tiny SVG, one solid rectangle) and logos, emblems, maps and photos (a solid-colour PNG),
// the colour derived from the image's key so that different images look different.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class Placeholders {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Placeholders() {
    }

    static int colour(String key) {
        // The multiply spreads keys that differ in one character (flag:101, flag:102) over the colours.
        int hash = key.hashCode() * 0x9E3779B1;
        float hue = (hash >>> 16) / 65536f;
        float saturation = 0.45f + ((hash >>> 8) & 0xff) / 255f * 0.4f;
        float brightness = 0.55f + (hash & 0x7f) / 127f * 0.35f;
        return Color.HSBtoRGB(hue, saturation, brightness) & 0xffffff;
    }

    static String svg(String key, int width, int height) {
        return String.format(
                "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" viewBox=\"0 0 %d %d\">"
                        + "<rect x=\"0\" y=\"0\" width=\"%d\" height=\"%d\" fill=\"#%06x\"/></svg>",
                width, height, width, height, width, height, colour(key));
    }

    static byte[] png(String key, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = colour(key);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, "png", out)) {
            throw new IOException("no PNG writer");
        }
        return out.toByteArray();
    }
}
