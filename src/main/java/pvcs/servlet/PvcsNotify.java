package pvcs.servlet;

import java.io.PrintStream;
import java.net.InetAddress;

import pvcs.i18n.I18n;

import sun.net.smtp.SmtpClient;

/**
 *  Used to notify users of important PVCS administration events
 *
 *  This class is used to notify registered users of important system
 *  events such issues as critical server errors; locks on vobs; notification
 *  of solved problems etc...
 */
public class PvcsNotify {

    /** name of mail client */
    String m_smtpClient;

    /** email client */
    String m_emailClient;

    /**
       Constructs the instance used to send email notifications
     */
    public PvcsNotify() {

    }

    /**
       Constructs the instance used to send email notifications

       @param smtpClient name of smtp client
       @param emailClient user email that messages are from
     */
    public PvcsNotify(String smtpClient, String emailClient) {
        m_smtpClient = smtpClient;
        m_emailClient = emailClient;
    }

    /**
       Sends an email to a registered user

       @param user the user being sent email
       @param subject subject line
       @param message the message to send

       @return true if message sent
     */
    public boolean mailTo(String user, String subject, String message) {
        boolean result = false;
        PrintStream message_out = null;
        SmtpClient client = null;

        try {
            client = new SmtpClient(m_smtpClient);
            client.from(m_emailClient);
            client.to(user);
            message_out = client.startMessage();
            result = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Attempt to send from dns named host as a backup method
        if (result == false) {
            try {
                client = new SmtpClient(InetAddress.getLocalHost().
                    getHostName());
                client.from(user);
                client.to(user);
                message_out = client.startMessage();
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
                // If we don't get it this time, just cancel the event
                return false;
            }
        }

        // Fill in the message fields
        if (result == true) {
            try {
                // Header lines use the recipient for both From and To whichever attempt succeeded;
                // a blank line then separates the headers from the body.
                message_out.println(I18n.getStr(this, "EMAIL_FROM_FIELD",
                    "From: ") + user);
                message_out.println(I18n.getStr(this, "EMAIL_TO_FIELD",
                    "To: ") + user);
                message_out.println(I18n.getStr(this, "EMAIL_SUBJECT_FIELD",
                    "Subject: ") + subject);
                message_out.print("\r\n");
                message_out.println(message);

                // Close the message
                message_out.flush();
                message_out.close();
                client.closeServer();

                System.out.println(I18n.getStr(this,
                    "EMAIL_NOTIFICATION_SENT", "Notification sent Re: ") +
                    message);
            } catch (Exception exception) {
                exception.printStackTrace();
                // A failure while writing or closing reports false even though a connection was
                // opened.
                return false;
            }
        }

        return result;
    } // mailTo()

}
