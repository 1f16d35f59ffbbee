package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/*
 * Serves the jar's resources by numeric id (resource "/<id>"). The bytes read while a screen
 * loads are kept until clearCache or finish, so that an image loaded again, such as a team
 * sprite recoloured for another team, is not read twice; clear drops everything at exit.
 * An image to recolour is an indexed PNG: loadBytes gives its palette (the PLTE chunk's data
 * and CRC) and createImage builds the image with the edited palette in its place.
 */
public final class ImageLoader {
    private static Hashtable cache = new Hashtable();

    public static byte[] loadResource(int id) {
        Integer key = new Integer(id);
        byte[] data = (byte[]) cache.get(key);
        if (data != null) {
            return data;
        }
        try {
            InputStream in = ImageLoader.class.getResourceAsStream("/" + id);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            data = out.toByteArray();
        } catch (Exception e) {
            return null;
        }
        cache.put(key, data);
        return data;
    }

    // A copy of the palette chunk's data and CRC, since ColoredImage edits it; empty
    // but for the CRC when the image has no palette.
    public static byte[] loadBytes(int id) {
        byte[] data = loadResource(id);
        if (data == null) {
            return new byte[4];
        }
        int at = findPalette(data);
        int length = at < 0 ? 0 : readLength(data, at - 8);
        byte[] copy = new byte[length + 4];
        if (at >= 0) {
            System.arraycopy(data, at, copy, 0, length + 4);
        }
        return copy;
    }

    // The offset of the PLTE chunk's data, or -1.
    private static int findPalette(byte[] png) {
        int at = 8;
        while (at + 8 <= png.length) {
            int length = readLength(png, at);
            if (png[at + 4] == 'P' && png[at + 5] == 'L' && png[at + 6] == 'T' && png[at + 7] == 'E') {
                return at + 8;
            }
            at += length + 12;
        }
        return -1;
    }

    private static int readLength(byte[] data, int at) {
        return ((data[at] & 0xff) << 24) | ((data[at + 1] & 0xff) << 16) | ((data[at + 2] & 0xff) << 8)
                | (data[at + 3] & 0xff);
    }

    public static Image loadImage(int id) {
        return decode(id, loadResource(id));
    }

    // The image with the given palette (as loadBytes gives it) in place of its own.
    public static Image createImage(int id, byte[] palette) {
        byte[] png = loadResource(id);
        int at = png == null ? -1 : findPalette(png);
        if (at >= 0 && palette.length == readLength(png, at - 8) + 4) {
            byte[] edited = new byte[png.length];
            System.arraycopy(png, 0, edited, 0, png.length);
            System.arraycopy(palette, 0, edited, at, palette.length);
            png = edited;
        }
        return decode(id, png);
    }

    private static Image decode(int id, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("image " + id + ": " + e);
            return null;
        }
    }

    public static void clearCache() {
        cache.clear();
    }

    public static void finish() {
        cache.clear();
        System.gc();
    }

    public static void clear() {
        cache.clear();
    }
}
