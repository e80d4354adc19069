/*
 * Checks level parsing in Loggers and TdLoggerLevel, the line layout of the print-stream logger
 * and the plain appendable handler, and the order in which mappend fans records out.
 */
package mirevel.log;

import static mirevel.log.TdLoggerLevel.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LoggersTest {
	/**
	 * The live clock stamps these lines, so only the shape of the date and time is matched.
	 */
	private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3}";

	@Test
	public void parsesLevels() {
		// Each row lists inputs that must parse to the level at the same index: numbers and YES/No
		// map to levels, and unknown names and null land on ERROR.
		String[][] table = { { "1", "YES", "info" }, { "2", "mem" }, { "3", "Warn" },
				{ "4", "No", "error", "5", "trace", null }, { "debug" }, { "FATAL" } };
		TdLoggerLevel[] levels = { INFO, MEM, WARN, ERROR, DEBUG, FATAL };
		for (int i = 0; i < table.length; i++) {
			for (String text : table[i]) {
				assertEquals(text, levels[i], Loggers.toLevel(text));
			}
		}
		TdLogger logger = new TdLogger("l", ERROR, new Recorder());
		// Mixed-case names also work for lowering a logger's level after construction.
		logger.setLogLevel("Debug");
		assertTrue(logger.isDebugEnabled());
		assertEquals(WARN, TdLoggerLevel.toLevel("wArN", null));
	}

	@Test
	public void writesLinesToAPrintStream() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes, true);
		ILog log = Loggers.printStreamLogger("app", "INFO", out);
		log.info("n=%d", 3);
		log.error(new IllegalStateException("boom"), "failed");
		// Without a name there is no prefix; this handler shares the stream, so its line comes
		// last.
		Loggers.appendableHandler(out).log(0, WARN, "plain", new Object[0]);
		String[] lines = bytes.toString().split("\\R");
		assertTrue(lines[0], lines[0].matches("app:" + TIME + " INFO - n=3"));
		assertTrue(lines[1], lines[1].matches("app:" + TIME + " ERROR - failed"));
		assertEquals("java.lang.IllegalStateException: boom", lines[2]);
		assertTrue(lines[lines.length - 1], lines[lines.length - 1].matches(TIME + " WARN - plain"));
	}

	@Test
	public void mappendSendsEachRecordToEveryHandlerInOrder() {
		List<String> seen = new ArrayList<>();
		ILogHandler both = Loggers.mappend(new Recorder(seen), new Recorder(seen));
		both.log(1, INFO, "a", new Object[0]);
		both.log(2, ERROR, "b", new Object[0], new RuntimeException("x"));
		// Both handlers see a record before the next record is sent.
		assertEquals(Arrays.asList("INFO a", "INFO a", "ERROR b !x", "ERROR b !x"), seen);
	}
}
