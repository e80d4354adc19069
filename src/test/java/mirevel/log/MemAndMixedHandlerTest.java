/*
 * Tests TdMemHandler, which keeps records and replays them into another handler, and
 * MixedLogHandler, which feeds two handlers at once.
 */
package mirevel.log;

import static mirevel.log.TdLoggerLevel.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class MemAndMixedHandlerTest {

	@Test
	public void memHandlerReplaysRecordsAtOrAboveTheLevel() {
		TdMemHandler mem = new TdMemHandler();
		// DEBUG falls below MEM and is never replayed; dumps keep the original times and order and
		// do not clear the store, so ERROR e comes out twice.
		mem.log(1, DEBUG, "d", new Object[0]);
		mem.log(2, WARN, "w%s", new Object[] { "!" }, new RuntimeException("x"));
		mem.log(3, MEM, "m", new Object[0]);
		mem.log(4, ERROR, "e", new Object[0]);
		Recorder out = new Recorder();
		mem.dumpTo(out, MEM);
		mem.dumpTo(out, ERROR);
		assertEquals(Arrays.asList("WARN w! !x", "MEM m", "ERROR e", "ERROR e"), out.lines);
		assertEquals(Arrays.asList(2L, 3L, 4L, 4L), out.times);
	}

	@Test
	public void mixedHandlerSplitsTraceFromErrors() throws IOException {
		Recorder trace = new Recorder();
		Recorder errors = new Recorder();
		MixedLogHandler mixed = new MixedLogHandler(trace, errors);
		mixed.log(1, WARN, "w", new Object[0]);
		mixed.log(2, ERROR, "e%d", new Object[] { 1 });
		// The trace handler gets every record, with the throwable message folded in as " : boom";
		// the errors handler gets only ERROR records and those with a throwable, with the
		// throwable passed on. Flush and close reach both.
		mixed.log(3, INFO, "i", new Object[0], new RuntimeException("boom"));
		mixed.flush();
		mixed.close();
		assertEquals(Arrays.asList("WARN w", "ERROR e1", "INFO i : boom"), trace.lines);
		assertEquals(Arrays.asList("ERROR e1", "INFO i !boom"), errors.lines);
		assertTrue(trace.flushed && trace.closed && errors.flushed && errors.closed);
	}
}
