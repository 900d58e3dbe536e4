/*
 * Keeps rendered images in one static store shared by every instance and hands them out by number.
 * cacheImage copies a stream's bytes, tags them with a type read from their first bytes, and
 * returns the number that goes into the image's URL. doGet later parses that number from the path
 * and writes the stored bytes.
 */
package com.borland.internetbeans;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the images that pages cache while they render: each image once, under its number, at
 * the path that getPath gives.
 */
public class ImageServer extends HttpServlet {
  private static final String PATH = "/imageserver/";
  /**
   * Static, so the servlet instance that Jetty runs and the pages that call the static cacheImage
   * use the same store.
   */
  private static final ImageStore store = new ImageStore();

  /**
   * The URL prefix of the images; an image's URL is this prefix followed by its number.
   */
  public static String getPath() {
    return PATH;
  }

  /**
   * Reads the stream and stores its bytes; returns the image's number. A stream that supports
   * marks is left where it was, so the value can be rendered again.
   */
  public static int cacheImage(InputStream in) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      // Locking the stream stops two renders of the same value from interleaving their reads,
      // marks and resets.
      synchronized (in) {
        // A read limit of Integer.MAX_VALUE keeps the mark valid however long the image is.
        if (in.markSupported())
          in.mark(Integer.MAX_VALUE);
        byte[] buffer = new byte[4096];
        // Reads to the end of the stream; a stream without mark support is left at its end, so
        // caching it again stores no bytes.
        for (int count; (count = in.read(buffer)) > 0;)
          bytes.write(buffer, 0, count);
        if (in.markSupported())
          in.reset();
      }
    }
    catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    }
    return store.storeImage(imageType(bytes.toByteArray()), bytes);
  }

  /**
   * The image type that the bytes' signature shows.
   */
  private static String imageType(byte[] data) {
    // ISO-8859-1 maps each byte to the char of equal value, so the signatures compare as strings;
    // data shorter than four bytes gives a shorter string.
    String start = new String(data, 0, Math.min(data.length, 4), StandardCharsets.ISO_8859_1);
    if (start.startsWith("GIF8"))
      return "gif";
    if (start.startsWith("\u00ff\u00d8\u00ff"))
      return "jpeg";
    if (start.equals("\u0089PNG"))
      return "png";
    return "x-unknown";
  }

  /**
   * Answers 404 for a number that is unknown or already served.
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
    StoredImage image = null;
    try {
      String info = request.getPathInfo();
      // The path info is "/" plus the number, so "/7" gives 7; missing path info or "/" parses ""
      // and throws, as any non-number does.
      image = store.retrieveImage(Integer.parseInt(info == null ? "" : info.substring(1)));
    }
    catch (NumberFormatException nfe) {
      // not an image number
    }
    if (image == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    response.setContentType(image.imageType);
    // The length is set before the bytes are written, so the response carries an exact
    // Content-Length.
    response.setContentLength(image.binaryData.size());
    image.binaryData.writeTo(response.getOutputStream());
  }
}
