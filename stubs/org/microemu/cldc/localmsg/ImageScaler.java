/*
 * Stand-in for the phone's image processing service (localmsg://nokia.image-processing). A "Scale"
 * request names an image (a path under MicroEmulator's file system root, without file:///) and its
 * limits: max_hres and max_vres (fit inside, keeping the aspect ratio, never enlarging) or max_kb
 * (JPEG quality, then size, lowered until the file is that small). It reads the image with ImageIO
 * on a thread of its own, writes the result as a JPEG beside it (name_WxH.jpg or name_Nkb.jpg) and
 * answers "Complete" with that path, or "Failed".
 */
package org.microemu.cldc.localmsg;

import com.nokia.mid.s40.codec.DataEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

class ImageScaler extends LocalService {
    void answer(final String event, final Hashtable fields, final Connection connection) throws IOException {
        if (!event.equals("Scale")) return;
        new Thread() {
            public void run() {
                try {
                    DataEncoder reply = reply(event);
                    reply.put(2, "trans_id", number(fields, "trans_id"));
                    String result = null;
                    try {
                        result = scale(fields);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reply.put(10, "state", result == null ? "Failed" : "Complete");
                    if (result != null) reply.put(11, "filename", result);
                    send(reply, connection);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static String scale(Hashtable fields) throws IOException {
        String source = (String) fields.get("filename");
        FileConnection in = (FileConnection) Connector.open("file:///" + source, Connector.READ);
        BufferedImage image;
        try {
            InputStream stream = in.openInputStream();
            image = ImageIO.read(stream);
            stream.close();
        } finally {
            in.close();
        }
        if (image == null) return null;
        byte[] jpeg;
        String suffix;
        long maxKb = number(fields, "max_kb");
        if (maxKb > 0) {
            suffix = "_" + maxKb + "kb";
            jpeg = null;
            for (double size = 1; jpeg == null || jpeg.length > maxKb * 1024; size *= 0.75) {
                BufferedImage scaled = resize(image, size);
                for (float quality = 0.9f; quality > 0.2f && (jpeg == null || jpeg.length > maxKb * 1024); quality -= 0.1f) {
                    jpeg = jpeg(scaled, quality);
                }
            }
        } else {
            long width = number(fields, "max_hres"), height = number(fields, "max_vres");
            suffix = "_" + width + "x" + height;
            double size = Math.min(1, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
            jpeg = jpeg(resize(image, size), 0.9f);
        }
        int dot = source.lastIndexOf('.');
        String target = (dot > source.lastIndexOf('/') ? source.substring(0, dot) : source) + suffix + ".jpg";
        FileConnection out = (FileConnection) Connector.open("file:///" + target, Connector.READ_WRITE);
        try {
            if (out.exists()) out.delete();
            out.create();
            OutputStream stream = out.openOutputStream();
            stream.write(jpeg);
            stream.close();
        } finally {
            out.close();
        }
        return target;
    }

    private static BufferedImage resize(BufferedImage image, double size) {
        int width = Math.max(1, (int) Math.round(image.getWidth() * size));
        int height = Math.max(1, (int) Math.round(image.getHeight() * size));
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return result;
    }

    private static byte[] jpeg(BufferedImage image, float quality) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
        writer.setOutput(out);
        writer.write(null, new IIOImage(image, null, null), param);
        out.close();
        writer.dispose();
        return bytes.toByteArray();
    }
}
