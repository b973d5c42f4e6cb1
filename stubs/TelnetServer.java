/*
 * Stand-in for the telnet hosts that TelnetSession logs in to: on port 23 (or the port given)
 * it sends the terminal-type negotiation, asks for login and password (user "guest", password
 * "guest"), then runs a tiny shell: "echo text", "date", "fail" (prints an error line) and
 * "exit". Any other command gets "command not found"; "sleep" answers nothing.
 * Run: java stubs/TelnetServer.java [port]
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class TelnetServer {
  public static void main(String[] args) throws IOException {
    try (ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 23)) {
      System.out.println("telnet server ready");
      while (true) {
        Socket client = server.accept();
        new Thread(() -> serve(client)).start();
      }
    }
  }

  /** Reads one line, leaving out telnet commands (IAC and the bytes after it). */
  static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
      if (c == 0xff) {
        int command = in.read();
        if (command >= 0xfb)
          in.read();
      } else if (c != '\r') {
        line.write(c);
      }
    }
    return line.toString(StandardCharsets.US_ASCII);
  }

  static void serve(Socket client) {
    try (client; InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
      out.write(new byte[] {(byte) 0xff, (byte) 0xfd, 0x18});
      String user;
      do {
        out.write("login: ".getBytes());
        user = readLine(in);
        out.write("Password: ".getBytes());
      } while (!(user.equals("guest") & readLine(in).equals("guest")) && write(out, "Login incorrect\r\n"));
      write(out, "Welcome, guest\r\n$ ");
      for (String command = readLine(in); !command.equals("exit"); command = readLine(in)) {
        if (command.startsWith("echo "))
          write(out, command.substring(5) + "\r\n");
        else if (command.equals("date"))
          write(out, new Date() + "\r\n");
        else if (command.equals("fail"))
          write(out, "ERROR: the command failed\r\n");
        else if (command.equals("sleep"))
          continue;
        else
          write(out, command + ": command not found\r\n");
        write(out, "$ ");
      }
      write(out, "logout\r\n");
    } catch (IOException e) {
      System.err.println(e);
    }
  }

  static boolean write(OutputStream out, String text) throws IOException {
    out.write(text.getBytes(StandardCharsets.US_ASCII));
    return true;
  }
}
