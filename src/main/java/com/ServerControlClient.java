/*
 * Sends a one-line request to a control server whose host and port come from Preferences and
 * returns its one-line reply without the newline. The reply ends at a newline, end of stream or
 * 256 bytes. It returns null if an IOException occurs before the reply is built.
 */
package com;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class ServerControlClient {

    public static String sendServerControl(String request) {
        String inp = null;
        String rws = Preferences.getInstance().getString("rw.user.remote.svr");
        int pnum = Preferences.getInstance().getInt("rw.user.svr.cntl.port");
        // The socket is closed on every path, also when the write or the read fails.
        try (Socket client = new Socket(InetAddress.getByName(rws),pnum)) {
            Log.logger.debug("ServerControl sent: " + request);

            OutputStream dos = client.getOutputStream();
            String cntrl = request + "\n";
            dos.write(cntrl.getBytes());

            InputStream dis = client.getInputStream();
                byte[] iba = new byte[256];
                int ibav, c;
                // Reads byte by byte so nothing past the newline is consumed; e.g. "OK\n" yields
                // "OK".
                for (ibav = 0; ibav < iba.length && (c = dis.read()) != -1 && c != '\n'; ++ibav) {
                    iba[ibav] = (byte)c;
                }
                inp = new String(iba,0,ibav);
                Log.logger.debug("ServerControl received: "+inp);
        } catch (IOException e) {
            Log.logger.debug(e,e);
        }
        return inp;
    }

}
