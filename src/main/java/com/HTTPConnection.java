/*
 * Fetches web pages over java.net: GET and form POST, with redirects followed as set, the
 * previous page sent as referer, and cookies kept between pages once prepare() has run.
 */
package com;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HTTPConnection {
  private static CookieManager cookies;
  private boolean autoRedirect;
  private String referer;

  /** Keeps the cookies that sites set, for the pages fetched after. */
  public static synchronized void prepare() {
    if (cookies == null) {
      cookies = new CookieManager();
      CookieHandler.setDefault(cookies);
    }
  }

  /** Drops the cookies kept so far. */
  public static synchronized void a_4() {
    if (cookies != null)
      cookies.getCookieStore().removeAll();
  }

  public void setAutoRedirect(boolean autoRedirect) {
    this.autoRedirect = autoRedirect;
  }

  public void resetReferer() {
    referer = null;
  }

  /** Pages are read whole before getPage and postPage return, so there is nothing to wait for. */
  public void blockForLoad() {
  }

  public String getPage(URL url) throws IOException {
    return read(open(url));
  }

  /** Posts the form data; a non-empty action is the path the form is sent to. */
  public String postPage(URL url, String action, String data) throws IOException {
    HttpURLConnection connection = open(action == null || action.isEmpty() ? url : new URL(url, action));
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(data.getBytes(StandardCharsets.UTF_8));
    }
    return read(connection);
  }

  private HttpURLConnection open(URL url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setInstanceFollowRedirects(autoRedirect);
    if (referer != null)
      connection.setRequestProperty("Referer", referer);
    referer = url.toString();
    return connection;
  }

  private static String read(HttpURLConnection connection) throws IOException {
    try (InputStream in = connection.getInputStream()) {
      ByteArrayOutputStream page = new ByteArrayOutputStream();
      in.transferTo(page);
      return page.toString(StandardCharsets.UTF_8);
    }
  }
}
