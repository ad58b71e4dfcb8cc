package com.veltetra.seif.controller.APP.Util;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends an HTML mail through SMTP with the given account. The host and port are public and not
 * final, like AppConfig's fields, so they can be pointed at another server. STARTTLS is used when
 * the server offers it.
 */
public class GmailSender {

    public static String SMTP_HOST = "smtp.gmail.com";
    public static String SMTP_PORT = "587";

    private final String user;
    private final String password;

    public GmailSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * recipients is a comma-separated list of addresses. Any failure is thrown to the caller.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        Properties props = new Properties();
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", SMTP_HOST);
        props.put("mail.smtp.port", SMTP_PORT);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setContent(body, "text/html; charset=utf-8");
        Transport.send(message);
    }
}
