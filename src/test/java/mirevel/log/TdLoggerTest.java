/*
 * Drives TdLogger through its level checks, convenience methods and pass-through calls against a
 * Recorder.
 */
package mirevel.log;

import static mirevel.log.TdLoggerLevel.*;
import static org.junit.Assert.*;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class TdLoggerTest {

	@Test
	public void filtersByLevelAndReachesTheHandler() throws IOException {
		Recorder handler = new Recorder();
		// Threshold MEM: INFO and DEBUG are dropped, while WARN and above pass.
		TdLogger log = new TdLogger("l", MEM, handler);
		assertFalse(log.isInfoEnabled());
		assertTrue(log.isWarnEnabled());
		log.debug("d");
		log.info("i");
		log.warn("w%d", 1);
		log.error("e");
		log.fatal(new RuntimeException("x"), "f");
		// ignore logs the exception's toString at WARN; closeQuietly reports the close failure at
		// ERROR with the exception attached.
		log.ignore(new RuntimeException("lost"));
		log.closeQuietly(new Closeable() {
			public void close() throws IOException {
				throw new IOException("shut");
			}
		});
		// An explicit timestamp bypasses the level filter and keeps the given time.
		log.log(1234L, DEBUG, "raw %s", "r");
		log.flush();
		log.close();
		assertEquals(Arrays.asList("WARN w1", "ERROR e", "FATAL f !x", "WARN IGNORED java.lang.RuntimeException: lost",
				"ERROR IOException should not have been thrown. !shut", "DEBUG raw r"), handler.lines);
		assertEquals(1234L, (long) handler.times.get(5));
		assertTrue(handler.flushed && handler.closed);

		Recorder quiet = new Recorder();
		// At a FATAL threshold the test still expects error to pass while warn is dropped.
		TdLogger errorOnly = new TdLogger("q", FATAL, quiet);
		errorOnly.warn("w");
		errorOnly.error("e");
		assertEquals(Arrays.asList("ERROR e"), quiet.lines);
	}
}
