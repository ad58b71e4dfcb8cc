// Stands in for the SMTP server GmailSender mails through: plain SMTP on 127.0.0.1 (AUTH PLAIN/LOGIN accepted, no TLS)
// that keeps each received mail as a .eml file.
package stubs.server;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class SmtpReplacement {
    final ServerSocket socket;
    final File dir;
    final List<File> correos = Collections.synchronizedList(new ArrayList<>());

    /** Port 0 takes any free port; mails go to dir as correo-N.eml. */
    public static SmtpReplacement start(int port, File dir) throws IOException { return new SmtpReplacement(port, dir); }

    SmtpReplacement(int port, File dir) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.dir = dir;
        dir.mkdirs();
        hilo(() -> {
            while (!socket.isClosed()) try {
                Socket c = socket.accept();
                hilo(() -> sesion(c));
            } catch (IOException e) { return; }
        });
    }

    public int port() { return socket.getLocalPort(); }
    public List<File> mails() { return new ArrayList<>(correos); }
    public void stop() throws IOException { socket.close(); }

    static void hilo(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); t.start(); }

    void sesion(Socket c) {
        try (c; BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), ISO_8859_1));
             Writer w = new OutputStreamWriter(c.getOutputStream(), ISO_8859_1)) {
            decir(w, "220 127.0.0.1 SMTP");
            for (String l; (l = r.readLine()) != null; ) {
                String cmd = l.toUpperCase(), p[] = l.split(" ");
                if (cmd.startsWith("EHLO")) decir(w, "250-127.0.0.1\r\n250-AUTH PLAIN LOGIN\r\n250 8BITMIME");
                else if (cmd.startsWith("AUTH")) {
                    // The credentials the client sends are read and discarded, so any user name
                    // and password succeed.
                    if (p[1].equalsIgnoreCase("LOGIN")) {
                        if (p.length < 3) { decir(w, "334 VXNlcm5hbWU6"); r.readLine(); }
                        decir(w, "334 UGFzc3dvcmQ6");
                        r.readLine();
                    } else if (p.length < 3) { decir(w, "334 "); r.readLine(); }
                    decir(w, "235 2.7.0 Authentication successful");
                } else if (cmd.equals("DATA")) {
                    decir(w, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder sb = new StringBuilder();
                    while ((l = r.readLine()) != null && !l.equals(".")) sb.append(l.startsWith(".") ? l.substring(1) : l).append("\r\n");
                    synchronized (correos) {
                        File f = new File(dir, "correo-" + (correos.size() + 1) + ".eml");
                        Files.write(f.toPath(), sb.toString().getBytes(ISO_8859_1));
                        correos.add(f);
                    }
                    decir(w, "250 OK");
                } else if (cmd.startsWith("QUIT")) { decir(w, "221 Bye"); return; }
                else decir(w, cmd.startsWith("HELO") || cmd.startsWith("MAIL") || cmd.startsWith("RCPT") || cmd.startsWith("RSET") || cmd.startsWith("NOOP") ? "250 OK" : "502 Not implemented");
            }
        } catch (IOException e) { e.printStackTrace(); }
    }

    static void decir(Writer w, String s) throws IOException { w.write(s + "\r\n"); w.flush(); }
}
