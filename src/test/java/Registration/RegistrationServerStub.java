/*
 * Launches the server program as a child Java process and queues each line it prints, which tests
 * take with received and drop with clear. A daemon reader thread fills the queue so it never holds
 * the JVM open. start blocks until the first printed line arrives and throws if none comes within
 * 10 seconds, so callers can connect once it returns.
 */
package Registration;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs stubs/RegistrationServer.java for the tests and hands on each line it receives.
 */
public class RegistrationServerStub {
	private Process process;
	private BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	public void start() throws Exception {
		// The path is relative to the working directory.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File("../stubs/RegistrationServer.java").getPath());
		builder.redirectError(ProcessBuilder.Redirect.INHERIT);
		process = builder.start();
		final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		Thread reader = new Thread() {
			public void run() {
				try {
					String line;
					while ((line = in.readLine()) != null)
						lines.add(line);
				} catch (Exception e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		if (received() == null)
			throw new IllegalStateException("registration server stand-in did not start");
	}

	/** Next line the server received, or null when none comes within 10 seconds. */
	public String received() throws InterruptedException {
		return lines.poll(10, TimeUnit.SECONDS);
	}

	public void clear() {
		lines.clear();
	}

	public void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
