/*
 * Drives the registration dialog end to end against the server process: openDialog launches it
 * through main and polls the open windows until it shows, and fill sets text fields and clicks the
 * register button by reaching the dialog's declared fields through reflection. Both tests share
 * one dialog and one server, so field values carry over between them, and each checks the
 * registration key field, the line the server received and the copy file.
 */
package Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Registering a company through the dialog as main() builds it. Never close the dialog: that calls System.exit.
 */
public class AccuCountRegistrationDialogTest {
	private static RegistrationServerStub server = new RegistrationServerStub();
	private static AccuCountRegistrationDialog dialog;
	private static File copy = new File("c:/integratortest/acdata.txt");

	@BeforeClass
	public static void openDialog() throws Exception {
		copy.getParentFile().mkdirs();
		server.start();
		AccuCountRegistrationDialog.main(new String[0]);
		// Polls 100 times at 100 ms, about 10 seconds; if no showing dialog appears, dialog stays
		// null and every component call fails.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof AccuCountRegistrationDialog && window.isShowing())
					dialog = (AccuCountRegistrationDialog) window;
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static Object component(String name) throws Exception {
		Field field = AccuCountRegistrationDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(dialog);
	}

	private static void fill(final String[][] values) throws Exception {
		// invokeAndWait runs this on the event thread and blocks until the click's listener
		// returns, so the assertions after fill see what the listener did.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					for (String[] value : values)
						((JTextField) component(value[0])).setText(value[1]);
					((JButton) component("registerButton")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@Test
	public void registerSendsDetailsAndShowsReply() throws Exception {
		server.clear();
		// The trailing space in the company name and the version "3.2" are expected to reach the
		// server as "Acme Tools" and "3".
		fill(new String[][] { { "serialNumberEdit", "SN-1001" }, { "companyNameEdit", "Acme Tools " },
				{ "companyAddress1Edit", "1 Main St" }, { "companyAddress2Edit", "Suite 2" },
				{ "companyCityEdit", "Springfield" }, { "companyStateEdit", "IL" }, { "companyZipEdit", "62701" },
				{ "companyPhoneEdit", "555-0100" }, { "companyEmailEdit", "it@acme.example" },
				{ "requestKeyEdit", "RQ-77431" }, { "versionEdit", "3.2" }, { "registrationKeyEdit", "" } });
		String data = "<CompanyName>Acme Tools</CompanyName><SerialNumber>SN-1001</SerialNumber>"
				+ "<CompanyAddress1>1 Main St</CompanyAddress1><CompanyAddress2>Suite 2</CompanyAddress2>"
				+ "<CompanyCity>Springfield</CompanyCity><CompanyState>IL</CompanyState><CompanyZip>62701</CompanyZip>"
				+ "<CompanyPhone>555-0100</CompanyPhone><CompanyEmail>it@acme.example</CompanyEmail>"
				+ "<Version>3</Version><RequestKey>RQ-77431</RequestKey>";
		// The server process answers any Register line with Failed, and the dialog is expected to
		// show that reply in the registration key field.
		assertEquals("Failed", ((JTextField) component("registrationKeyEdit")).getText());
		assertEquals("<Register>" + data + "</Register>", server.received());
		BufferedReader in = new BufferedReader(new FileReader(copy));
		// The copy file's first line holds the same data without the Register wrapper.
		assertEquals(data, in.readLine());
		in.close();
	}

	@Test
	public void shortRequestKeySendsNothing() throws Exception {
		copy.delete();
		// A two-character request key is expected to block sending, leaving the key field empty
		// and the deleted copy file absent.
		fill(new String[][] { { "requestKeyEdit", "RQ" }, { "registrationKeyEdit", "" } });
		assertEquals("", ((JTextField) component("registrationKeyEdit")).getText());
		assertFalse(copy.exists());
	}
}
