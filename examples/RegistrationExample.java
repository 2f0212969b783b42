/*
 * Does an application's part with the wrapper classes:
 * java -cp classes ../examples/RegistrationExample.java <AC|TC> <requestKey> <companyName> <registrationKey>
 */
import Registration.AccuCountRegistration;
import Registration.AccuShiftRegistration;

public class RegistrationExample {
	public static void main(String args[]) {
		// Any value other than exactly "TC", including "AC" or "tc", takes the AccuCount branch;
		// fewer than four arguments throws an index exception.
		String program = args[0];
		if (program.equals("TC")) {
			AccuShiftRegistration registration = new AccuShiftRegistration();
			// The key is stored first, so the next three calls read it back, check it and send it
			// along with args[3].
			registration.setRequestKey(program, args[1]);
			System.out.println(registration.getRequestKey(program));
			System.out.println(registration.isRegistered(program));
			System.out.println(registration.validate(args[2], args[3]));
		} else {
			AccuCountRegistration registration = new AccuCountRegistration();
			registration.setRequestKey(program, args[1]);
			System.out.println(registration.getRequestKey(program));
			System.out.println(registration.isRegistered(program));
			System.out.println(registration.validate(args[2], args[3]));
		}
	}
}
