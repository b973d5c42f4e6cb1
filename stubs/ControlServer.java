/*
 * Stand-in for the control server that ServerControlClient talks to: on port 7070 (or the port
 * given) it answers each one-line request with one line, from its own state.
 *   STATUS          RUNNING, with the number of requests served
 *   SET name value  OK, and remembers the value
 *   GET name        the value, or NONE
 *   anything else   ERROR unknown request
 * Run: java stubs/ControlServer.java [port]
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ControlServer {
  static final Map<String, String> values = new ConcurrentHashMap<>();
  static int served;

  public static void main(String[] args) throws IOException {
    try (ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 7070)) {
      System.out.println("control server ready");
      while (true)
        try (Socket client = server.accept()) {
          String request = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
          new PrintWriter(client.getOutputStream(), true).println(answer(request == null ? "" : request.trim()));
        }
    }
  }

  static synchronized String answer(String request) {
    served++;
    String[] words = request.split("\\s+", 3);
    switch (words[0].toUpperCase()) {
      case "STATUS":
        return "RUNNING " + served;
      case "SET":
        if (words.length < 3)
          break;
        values.put(words[1], words[2]);
        return "OK";
      case "GET":
        if (words.length < 2)
          break;
        return values.getOrDefault(words[1], "NONE");
      default:
    }
    return "ERROR unknown request";
  }
}
