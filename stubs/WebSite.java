/*
 * Stand-in for the web sites the program searches and imports purchase lists from: a small
 * local shop on http://localhost:8080 (or the port given) that answers from its own catalogue.
 *   /                         home page with a search form
 *   /search?isbn=|title=|author=   the items matching the text (all items for none)
 *   /list?user=NAME           the user's purchase list, one <a class="item"> link an item
 *   /item?id=N                an item page: title, author and isbn in <span>s, and its image
 *   /image?id=N               the item's cover as a GIF
 * Run: java stubs/WebSite.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class WebSite {
  record Item(String title, String author, String isbn, boolean image) {}

  static final List<Item> ITEMS = List.of(
      new Item("The Sea Road", "Ann Marsh", "0-11-100001-1", true),
      new Item("Winter Gardens", "Ben Hale", "0-11-100002-X", false),
      new Item("Stone and Salt", "Cora Lind", "0-11-100003-8", true),
      new Item("A Map of Rivers", "Dan Roe", "0-11-100004-6", false));

  /** Purchase lists by user: the item numbers bought, 99 standing for one the shop no longer has. */
  static final Map<String, int[]> LISTS = Map.of("reader", new int[] {1, 2, 99, 3});

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
    server.createContext("/", WebSite::handle);
    server.start();
    System.out.println("web site ready");
  }

  static Map<String, String> query(HttpExchange exchange) {
    Map<String, String> values = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    if (raw != null)
      for (String pair : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        values.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
    return values;
  }

  static void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> q = query(exchange);
    StringBuilder page = new StringBuilder("<html><body>");
    if (path.equals("/")) {
      page.append("<h1>Local shop</h1><form action=\"/search\">Title <input name=\"title\"><input type=\"submit\"></form>");
    } else if (path.equals("/search")) {
      String field = q.containsKey("isbn") ? "isbn" : q.containsKey("author") ? "author" : "title";
      String text = q.getOrDefault(field, "").toLowerCase().replace("-", "");
      page.append("<h1>Results</h1><ul>");
      for (int i = 0; i < ITEMS.size(); i++) {
        Item item = ITEMS.get(i);
        String value = field.equals("isbn") ? item.isbn() : field.equals("author") ? item.author() : item.title();
        if (value.toLowerCase().replace("-", "").contains(text))
          page.append("<li><a href=\"/item?id=").append(i + 1).append("\">").append(item.title()).append("</a> by ")
              .append(item.author()).append(", ISBN ").append(item.isbn()).append("</li>");
      }
      page.append("</ul>");
    } else if (path.equals("/list")) {
      page.append("<h1>Your purchases</h1>");
      for (int id : LISTS.getOrDefault(q.getOrDefault("user", ""), new int[0]))
        page.append("<a class=\"item\" href=\"item?id=").append(id).append("\">")
            .append(id <= ITEMS.size() ? ITEMS.get(id - 1).title() : "Item " + id).append("</a><br>");
    } else if (path.equals("/item") || path.equals("/image")) {
      int id = Integer.parseInt(q.getOrDefault("id", "0"));
      Item item = id >= 1 && id <= ITEMS.size() ? ITEMS.get(id - 1) : null;
      if (item == null) {
        page.append("<p>No such item.</p>");
      } else if (path.equals("/image")) {
        BufferedImage cover = new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = cover.getGraphics();
        g.setColor(new Color(id * 60 % 256, 80, 120));
        g.fillRect(0, 0, 20, 30);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(cover, "gif", gif);
        send(exchange, "image/gif", gif.toByteArray());
        return;
      } else {
        page.append("<span class=\"title\">").append(item.title()).append("</span><span class=\"author\">").append(item.author())
            .append("</span><span class=\"isbn\">").append(item.isbn()).append("</span>");
        if (item.image())
          page.append("<img src=\"image?id=").append(id).append("\">");
      }
    } else {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    send(exchange, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
