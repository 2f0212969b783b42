/*
 * Stand-in for the vendor's registration server, which cannot be had here.
 * It is a licence server's stand-in, so it always refuses: it issues no key and accepts none.
 * Run: java stubs/RegistrationServer.java
 * Listens on port 9045 until killed. For each connection it prints the first line it receives,
 * answers <Result>Failed</Result> to a <Register> line and <Reply>Invalid</Reply> to anything else,
 * then closes the connection.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

public class RegistrationServer {
	public static void main(String args[]) throws Exception {
		ServerSocket listener = new ServerSocket(9045);
		System.out.println("Registration server stand-in listening on port 9045");
		while (true) {
			Socket client = listener.accept();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
				PrintStream out = new PrintStream(client.getOutputStream());
				String line = in.readLine();
				if (line != null) {
					System.out.println(line);
					if (line.startsWith("<Register>"))
						out.print("<Result>Failed</Result>\r\n");
					else
						out.print("<Reply>Invalid</Reply>\r\n");
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			client.close();
		}
	}
}
