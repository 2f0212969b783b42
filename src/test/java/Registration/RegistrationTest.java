/*
 * Checks the two registration wrappers against the server process, which is started once for the
 * class. Each test begins with both key files deleted and the received-line queue empty. New
 * wrapper objects can be made freely because the request key lives in a file, not in the object.
 */
package Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Request keys, registration and key validation through the wrapper classes, as AccuCount and AccuShift call them.
 * The working directory is target/, where the folder "C:\Windows\system32" stands in for Windows.
 */
public class RegistrationTest {
	private static RegistrationServerStub server = new RegistrationServerStub();

	@BeforeClass
	public static void startServer() throws Exception {
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void clearKeys() {
		new File("C:\\Windows\\system32").mkdirs();
		// mreg2.sys holds the AC key and mreg3.sys the TC key, as the first test shows.
		new File("C:\\Windows\\system32\\mreg2.sys").delete();
		new File("C:\\Windows\\system32\\mreg3.sys").delete();
		server.clear();
	}

	@Test
	public void requestKeyIsKeptPerProgram() {
		new AccuCountRegistration().setRequestKey("AC", "RQ-11111");
		new AccuShiftRegistration().setRequestKey("TC", "RQ-22222");
		assertTrue(new File("C:\\Windows\\system32\\mreg2.sys").exists());
		assertTrue(new File("C:\\Windows\\system32\\mreg3.sys").exists());
		assertEquals("RQ-11111", new AccuCountRegistration().getRequestKey("AC"));
		assertEquals("RQ-22222", new AccuShiftRegistration().getRequestKey("TC"));
	}

	@Test
	public void registeredNeedsRequestKeyOfFourCharacters() {
		AccuCountRegistration registration = new AccuCountRegistration();
		assertFalse(registration.isRegistered("AC"));
		// Three characters are not enough and four are; TC stays unregistered because only the AC
		// file was written.
		registration.setRequestKey("AC", "RQ1");
		assertFalse(registration.isRegistered("AC"));
		registration.setRequestKey("AC", "RQ12");
		assertTrue(registration.isRegistered("AC"));
		assertFalse(registration.isRegistered("TC"));
	}

	@Test
	public void validateSendsKeyAndCompanyAndRequestKey() throws Exception {
		AccuCountRegistration registration = new AccuCountRegistration();
		// With no stored request key, and then with a two-character registration key, validate
		// returns 0 without contacting the server.
		assertEquals(0, registration.validate("Acme Tools", "ABCDEF1234"));
		registration.setRequestKey("AC", "RQ-77431");
		assertEquals(0, registration.validate("Acme Tools", "AB"));
		// The sent Data joins company and request key with no separator, and Key keeps the first
		// six characters: ABCDEF1234 gives ABCDEF.
		assertEquals(0, registration.validate("Acme Tools", "ABCDEF1234"));
		// the first line the server got is this one: the calls above sent nothing
		assertEquals("<Request><Command>Validate</Command><Data>Acme ToolsRQ-77431</Data><Key>ABCDEF</Key></Request>",
				server.received());
	}

	@Test
	public void accuShiftValidatesWithItsOwnRequestKey() throws Exception {
		new AccuCountRegistration().setRequestKey("AC", "RQ-77431");
		new AccuShiftRegistration().setRequestKey("TC", "RQ-55555");
		// AccuShift sends its own TC request key and keeps seven key characters: XYZ98760001 gives
		// XYZ9876.
		assertEquals(0, new AccuShiftRegistration().validate("Acme Tools", "XYZ98760001"));
		assertEquals("<Request><Command>Validate</Command><Data>Acme ToolsRQ-55555</Data><Key>XYZ9876</Key></Request>",
				server.received());
	}

	@Test
	public void validateGivesZeroWhenServerCannotBeReached() {
		new AccuCountRegistration().setRequestKey("AC", "RQ-77431");
		// A .invalid name never resolves, so the request fails and validate is expected to return
		// 0, the same as with a refusal.
		System.setProperty("registration.host", "registration.invalid");
		try {
			assertEquals(0, new AccuCountRegistration().validate("Acme Tools", "ABCDEF1234"));
		} finally {
			// Resets to localhost rather than to the earlier value, so later tests reach the local
			// server.
			System.setProperty("registration.host", "localhost");
		}
	}
}
