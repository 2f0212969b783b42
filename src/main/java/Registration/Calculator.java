package Registration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Sends a request built by the registration wrappers to the registration server
 * and returns the server's reply.
 */
public class Calculator {
	private int port = 9045;
	/**
	 * This is read when each Calculator is built, so changing registration.host affects only
	 * instances created afterwards.
	 */
	private String host = System.getProperty("registration.host", "www.registration-server.example");

	/**
	 * Sends one request line to the registration server.
	 * @return the reply line, or "" when the server can't be reached or gives no reply.
	 */
	public String request(String request) {
		String result = "";
		try {
			Socket server = new Socket(host, port);
			PrintStream out = new PrintStream(server.getOutputStream());
			out.print(request + "\r\n");

			BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String rs = in.readLine();
			if (rs != null)
				result = rs;

			out.close();
			in.close();
			server.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
