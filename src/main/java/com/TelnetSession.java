/*
 * Drives a scripted Telnet conversation over a plain socket to port 23. connect opens the socket,
 * sends the terminal-type negotiation and opens an append-mode trace file. send writes text, while
 * expect and skipPast poll the socket into a shared text buffer until a target appears, failing
 * after 15 seconds or when any registered error string shows up. Received bytes lose their Telnet
 * command sequences before buffering, and the getters return sanitized copies of the buffer.
 * connect must run first, since sending, reading and tracing all use the streams it opens;
 * disconnect closes them.
 */
package com;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * The TelnetSession class is used to interact with a Telnet server.
 */
public class TelnetSession {

    // IAC DO TERMINAL-TYPE
    private static final byte[] doTerminalType = {(byte) 0xff, (byte) 0xfd, (byte) 0x18};
    // IAC WONT TERMINAL-TYPE
    private static final byte[] wontTerminalType = {(byte) 0xff, (byte) 0xfc, (byte) 0x18};

    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Accumulates received text with Telnet commands removed; waitForText appends to it, skipPast
     * trims its front and clearBuffer empties it, so between calls it can still hold text that was
     * already matched.
     */
    private String buffer = "";
    private String logFileName = "Telnet.trc";
    private FileOutputStream logStream;
    /**
     * Holds String elements only; waitForText casts each one and fails the wait if any of them
     * occurs anywhere in the buffer.
     */
    private Vector errorStrings = new Vector();
    private boolean aborted = false;
    /**
     * How many bytes of a Telnet command sequence are still to be dropped: a sequence that one
     * read cuts off goes on at the start of the next.
     */
    private int commandBytes = 0;

    /**
     * Connects to the Telnet port of the given host and opens the trace log.
     *
     * @exception UnknownHostException if the host cannot be resolved
     * @exception IOException if the connection or the negotiation fails
     */
    public void connect(String host) throws IOException {
        socket = null;
        try {
            socket = new Socket(host, 23);
            if (isAborted()) return;
            inputStream = new BufferedInputStream(socket.getInputStream());
            outputStream = socket.getOutputStream();
            // Both negotiation sequences go out before anything is read, so the server sees them
            // first.
            outputStream.write(doTerminalType);
            outputStream.write(wontTerminalType);
        } catch (UnknownHostException e) {
            throw (e);
        } catch (Exception e) {
            // Any other failure is logged and reaches the caller too, with the socket closed.
            Log.logger.debug(e, e);
            if (socket != null) socket.close();
            throw e;
        }
        try {
            // The trace file opens once connected, and true selects append mode, so earlier
            // traces are kept.
            logStream = new FileOutputStream(logFileName, true);
        } catch (FileNotFoundException e) {
            Log.logger.debug(e, e);
        } catch (IOException e) {
            Log.logger.debug(e, e);
        }
    }

    /**
     * Closes the Telnet connection.
     */
    public void disconnect() {
        try {
            if (socket != null) {
                // The log is closed in a separate try, so an error while closing the socket or its
                // streams doesn't keep the trace file open.
                socket.close();
                inputStream.close();
                outputStream.close();
            }
        } catch (IOException e) {
            Log.logger.debug(e, e);
        }
        try {
            if (logStream != null) {
                logStream.close();
            }
        } catch (IOException e) {
            Log.logger.debug(e, e);
        }
    }

    /**
     * Adds a string that will represent an error condition.
     *
     * @param errorString the string
     */
    public void addErrorString(String errorString) {
        errorStrings.addElement(errorString);
    }

    /**
     * Clears all error strings.
     */
    public void clearErrorStrings() {
        if (errorStrings.size() > 0) {
            errorStrings.removeAllElements();
        }
    }

    /**
     * Waits for the specified text.
     * Throws an ErrorMatchException if an error condition occurs.
     *
     * @param text the text to wait for
     * @exception TimeoutException if 15 seconds expire while waiting for the text
     * @exception InterruptedException if interrupted
     * @exception ErrorMatchException if an error condition occurs
     */
    public void expect(String text) throws TimeoutException, InterruptedException, ErrorMatchException {
        // Leaves the buffer untouched, so the matched text stays and a repeated expect for the
        // same text returns at once.
        waitForText(text);
    }

    /**
     * Waits for the specified text and skips past it.
     * Throws an ErrorMatchException if an error condition occurs.
     *
     * @param text the text to skip past
     * @exception TimeoutException if 15 seconds expire while waiting for the text
     * @exception InterruptedException if interrupted
     * @exception ErrorMatchException if an error condition occurs
     */
    public void skipPast(String text) throws TimeoutException, InterruptedException, ErrorMatchException {
        int i = waitForText(text);
        if (i != -1) {
            // Drops everything up to and including the match; e.g. a buffer of "login: " after
            // skipPast("login:") becomes " ". Nothing is dropped when the wait returned -1.
            buffer = buffer.substring(i + text.length());
        }
    }

    public void clearBuffer() {
        buffer = "";
    }

    public String getBuffer() {
        // Returns a sanitized copy; the stored buffer keeps the unsanitized text.
        return sanitize(buffer);
    }

    /**
     * Returns the formatted buffer.
     *
     * @return the buffer as a formatted string
     */
    public String getFormattedBuffer() {
        String s = sanitize(buffer);
        logData("FMT STRING=", s.getBytes(), s.length());
        return s;
    }

    /**
     * Returns the current buffer in HTML format.
     *
     * @return the buffer in HTML format
     */
    public String getHtmlBuffer() {
        StringBuffer sb = new StringBuffer();
        int prev = 0;
        int index = 0;
        // Each newline becomes <BR>, e.g. "a\nb" gives "a<BR>b"; other characters pass through
        // unescaped apart from the changes sanitize makes.
        while ((index = buffer.indexOf("\n", prev)) != -1) {
            sb.append(buffer.substring(prev, index));
            sb.append("<BR>");
            prev = index + 1;
        }
        sb.append(buffer.substring(prev));
        String s = sanitize(sb.toString());
        logData("HTML=", s.getBytes(), s.length());
        return s;
    }

    /**
     * Sends the specified text to the server.
     *
     * @param text the text to send to the server
     */
    public void send(String text) {
        try {
            // The text is traced before it is sent, and any write failure, including streams never
            // opened, is only logged, so the caller gets no signal.
            logData("SEND=", text.getBytes(), text.length());
            outputStream.write(text.getBytes());
        } catch (Exception e) {
            Log.logger.debug(e, e);
        }
    }

    private String sanitize(String text) {
        // Replaces a fixed set of characters with spaces and ']' with '!', keeping the length; the
        // loops below then delete every \017 and \021, shortening the string.
        String s = text.replace('\000', ' ');
        s = s.replace((char) 26, ' ');
        s = s.replace((char) 23, ' ');
        s = s.replace((char) 22, ' ');
        s = s.replace((char) 124, ' ');
        s = s.replace(']', '!');
        int index;
        while ((index = s.indexOf("\017")) != -1) {
            s = new StringBuffer().append(s.substring(0, index)).append(s.substring(index + 1)).toString();
        }
        while ((index = s.indexOf("\021")) != -1) {
            s = new StringBuffer().append(s.substring(0, index)).append(s.substring(index + 1)).toString();
        }
        return s;
    }

    private int waitForText(String target) throws TimeoutException, InterruptedException, ErrorMatchException {
        int index;
        String s;
        String errorString;
        long maxtime = System.currentTimeMillis() + 15000;
        buffer = new StringBuffer().append(buffer).append(readAvailable()).toString();
        while ((index = buffer.indexOf(target)) == -1) {
            // Error strings are checked before each sleep, so a matching server error ends the
            // wait early rather than at the timeout.
            for (int i = 0; i < errorStrings.size(); i++) {
                errorString = (String) errorStrings.elementAt(i);
                if (buffer.indexOf(errorString) != -1) {
                    throw new ErrorMatchException(errorString);
                }
            }
            if (isAborted()) return -1;
            Thread.sleep(200);
            if (isAborted()) return -1;
            buffer = new StringBuffer().append(buffer).append(readAvailable()).toString();
            // Checked after the fresh read but before the loop re-tests for the target, so text
            // from this last read doesn't prevent the timeout.
            if (System.currentTimeMillis() > maxtime) {
                try {
                    s = new StringBuffer().append("\n\nTimed out waiting for: \"").append(target).append("\"").toString();
                    if (logStream != null) {
                        logStream.write(s.getBytes());
                    }
                } catch (IOException e) {
                    Log.logger.debug(e, e);
                }
                throw new TimeoutException();
            }
        }
        // Even once the target is found, an error string anywhere in the buffer wins and throws
        // instead of returning the index.
        for (int i = 0; i < errorStrings.size(); i++) {
            errorString = (String) errorStrings.elementAt(i);
            if (buffer.indexOf(errorString) != -1) {
                throw new ErrorMatchException(errorString);
            }
        }
        return index;
    }

    private void logData(String desc, byte[] data, int dataLength) {
        try {
            if (data != null) {
                logStream.write(desc.getBytes());
                logStream.write(data, 0, dataLength);
            }
        } catch (FileNotFoundException e) {
            Log.logger.debug(e, e);
        } catch (IOException e) {
            Log.logger.debug(e, e);
        }
    }

    private String readAvailable() throws InterruptedException {
        StringBuffer sb = new StringBuffer();
        try {
            byte[] chunk = new byte[100];
            byte[] filtered = new byte[100];
            int len;
            int filteredLength;
            // Reads only what available() reports, so it doesn't wait for data; it returns an
            // empty string when nothing has arrived yet.
            while (inputStream.available() > 0) {
                // Caps each read at the 100-byte chunk size; e.g. 250 available bytes are read as
                // 100, 100 and 50.
                if (inputStream.available() >= 100) {
                    len = 100;
                } else {
                    len = inputStream.available();
                }
                inputStream.read(chunk, 0, len);
                logData("Buffer=", chunk, len);
                filteredLength = 0;
                for (int i = 0; i < len; i++) {
                    // skip Telnet IAC command sequences, also across the end of a chunk
                    if (commandBytes > 0) {
                        // Drops the byte after the IAC, plus a third byte when that second byte,
                        // as a signed value, is -5 or more; e.g. IAC DO TERMINAL-TYPE (-1, -3,
                        // 24) is dropped whole since -3 >= -5.
                        commandBytes = (commandBytes == 2 && chunk[i] >= -5) ? 1 : 0;
                    } else if (chunk[i] == (byte) -1) {
                        commandBytes = 2;
                    } else {
                        filtered[filteredLength] = chunk[i];
                        filteredLength += 1;
                    }
                }
                if (filteredLength > 0) {
                    sb.append(new String(filtered, 0, filteredLength));
                }
            }
        } catch (Exception e) {
            // Any read error is logged and the text gathered so far is returned.
            Log.logger.debug(e, e);
        }
        return sb.toString();
    }

    private boolean isAborted() {
        if (aborted) return true;
        return false;
    }

}
