package Registration;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Wrapper class for Application that can validate an AccuShift registration key.
 * This communication is done in xml so that this module can be replaced with your own validation scheme.
 */
public class AccuShiftRegistration {

    /**
    * Create object.
    * Use this class to get the request key to be used to register your user and to validate
    * the registration information when you want to allow their access to the program.
    **/
    public AccuShiftRegistration() {
    }

    /**
    * Get request key for registration.
    * It's not really used by your code, just needs to be saved for your user and/or technical support.
    * @return requestkey in string format.
    **/
    public String getRequestKey(String program) {
        Utility util = new Utility();
        return (util.getRequestKey(program));
    }

    /**
    * Sets the request key for the given program.
    * Developers shouldn't need to use this method.
    **/
    public void setRequestKey(String program, String requestKey) {
        Utility util = new Utility();
        util.setRequestKey(program, requestKey);
    }

    /**
    * Returns true if the given program is registered.
    **/
    public boolean isRegistered(String program) {
        Utility util = new Utility();
        return (util.isRegistered(program));
    }



    /**
    * Validates the Registration Key against registration information.
    * @param sCompanyName - Name of registered company.
    * @param sRegistrationKey - User entered registration key to be validated against user name and unlocking key.
    * @return Number of days until key expires; 0 = registration error or invalid key
    **/
    public int validate(String sCompanyName, String sRegistrationKey) {
        // At least five characters are needed so that one or more remain for the login part after
        // the last four are split off.
        if (sRegistrationKey.length() < 5)
            return 0;
        Calculator calculator = new Calculator(); // for convenience please use the Calculator Class provided in this package.

        // -------- First Step, break the registration key into pieces
        String sLoginKey = sRegistrationKey.substring(0, sRegistrationKey.length() - 4);
        // The last four characters are the day code. A non-numeric tail makes new Integer throw
        // NumberFormatException instead of returning 0.
        String sDays = sRegistrationKey.substring(sRegistrationKey.length() - 4);

        // -------- Second Step, double check that this registration key is valid. First get request key generated for this system.
        String sRequestKey = getRequestKey("TC");
        // The request key is read under the program code "TC".
        if (sRequestKey.length() < 5)
            return 0; // request key problem
        // Appending the request key ties a key to the system that generated that request key.
        sCompanyName = sCompanyName + sRequestKey;

        // Build request for Server
        String stEncryptRequest = "<Request><Command>Validate</Command><Data>" + sCompanyName +
                "</Data><Key>" + sLoginKey + "</Key></Request>";
        String stEncryptResult = calculator.request(stEncryptRequest);
        // Get reply from stresult string

        String sReply = Utility.getElement("Reply", stEncryptResult);
        if (sReply.compareToIgnoreCase("Invalid") == 0) {
            return 0;
        }
        // A reply that is neither Valid nor Invalid also returns 0.
        if (sReply.compareToIgnoreCase("Valid") == 0) {
            int bt;
            bt = new Integer(sDays);
            // Doubling this, subtracting 13 and adding the result to the base date
            // of 1/1/2000 gives the expiration date.
            bt = (bt * 2);
            // For example, "0100" gives 100 * 2 - 13 = 187 days after 1 Jan 2000, which is 6 Jul
            // 2000.
            bt = (bt - 13);
            GregorianCalendar testDate = new GregorianCalendar(2000, 0, 1);
            testDate.add(Calendar.DAY_OF_YEAR, bt);
            GregorianCalendar curDate = new GregorianCalendar();

            // number of days until expiration
            bt = (int) ((testDate.getTime().getTime() - curDate.getTime().getTime()) / (1000 * 60 * 60 * 24));
            // Partial days truncate toward zero, so an expiry less than a day away returns 0, the
            // same as an invalid key. Past expiries return negative numbers.
            return (bt);
        }
        return 0;
    }

    public void test() {
    }
}
