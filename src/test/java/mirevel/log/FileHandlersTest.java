/*
 * Exercises the file handlers against real files in a temporary folder, logging at one fixed
 * timestamp so expected lines can be built with the same date patterns. TdFileHandler writes
 * full-date lines, rolls oversize files and records format errors. TdDynFileHandler2 writes each
 * record at once. TdDynFileHandler holds records until a flush or a full cache and resolves its
 * target file only when it writes. The last test drives both kinds from four threads at once.
 */
package mirevel.log;

import static mirevel.log.TdLoggerLevel.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.common.base.Supplier;

public class FileHandlersTest {
	/**
	 * Fixed time for every record; expected prefixes are built from it by at() rather than written
	 * out.
	 */
	private static final long TS = 1700000000123L;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> lines(File file) throws IOException {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Formats TS with the given pattern in the default time zone, giving the prefix the handler
	 * under test is expected to write.
	 */
	private static String at(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(TS));
	}

	@Test
	public void tdFileHandlerWritesDatedLines() throws IOException {
		// The folders a/b do not exist yet; the test expects the handler to create them.
		File file = new File(tmp.getRoot(), "a/b/app.log");
		TdFileHandler handler = new TdFileHandler(file.getPath());
		handler.log(TS, INFO, "n=%d", new Object[] { 3 });
		// The throwable follows on its own line, without a time prefix.
		handler.log(TS, ERROR, "failed", new Object[0], new IllegalStateException("boom"));
		List<String> lines = lines(file);
		assertEquals(at("yyyy-MM-dd HH:mm:ss,SSS") + " INFO - n=3", lines.get(0));
		assertEquals(at("yyyy-MM-dd HH:mm:ss,SSS") + " ERROR - failed", lines.get(1));
		assertEquals("java.lang.IllegalStateException: boom", lines.get(2));
	}

	@Test
	public void badFormatIsWrittenAsAFormatError() throws IOException {
		File file = new File(tmp.getRoot(), "app.log");
		// An integer conversion given a String cannot format; instead of throwing, the handler is
		// expected to write the error text after "n=" and a second line quoting the pattern.
		new TdFileHandler(file.getPath()).log(TS, INFO, "n=%d", new Object[] { "x" });
		List<String> lines = lines(file);
		assertTrue(lines.get(0), lines.get(0).matches(".* INFO - n=Format Error:.+"));
		assertEquals("format : n=%d", lines.get(1));
	}

	@Test
	public void tdFileHandlerRollsAFileOver5MB() throws IOException {
		File file = new File(tmp.getRoot(), "app.log");
		try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
			// One byte past FILE_MAX_SIZE, so the next write must roll the file first.
			big.setLength(TdFileHandler.FILE_MAX_SIZE + 1);
		}
		new TdFileHandler(file.getPath()).log(TS, WARN, "fresh", new Object[0]);
		assertEquals(1, lines(file).size());
		// The old content moves to app.log plus a numeric suffix, unchanged in size, while app.log
		// restarts with just the new line.
		File[] rolled = tmp.getRoot().listFiles((dir, name) -> name.matches("app\\.log\\.\\d+"));
		assertEquals(1, rolled.length);
		assertEquals(TdFileHandler.FILE_MAX_SIZE + 1, rolled[0].length());
	}

	@Test
	public void tdDynFileHandler2AppendsEachRecord() throws IOException {
		File file = new File(tmp.getRoot(), "a/dyn.log");
		TdDynFileHandler2 handler = new TdDynFileHandler2(file.getPath());
		// Each record is on disk at once, with no flush call, and carries only a time of day.
		handler.log(TS, WARN, "x %s", new Object[] { "y" });
		handler.log(TS, INFO, "z", new Object[0]);
		List<String> lines = lines(file);
		assertEquals(2, lines.size());
		assertEquals(at("HH:mm:ss,SSS") + " WARN - x y", lines.get(0));
	}

	@Test
	public void tdDynFileHandlerWritesOnFlushToTheSuppliedFile() throws IOException {
		// A one-element array lets the anonymous Supplier see the target change after the handler
		// is built.
		final File[] target = { new File(tmp.getRoot(), "first.log") };
		TdDynFileHandler handler = new TdDynFileHandler(new Supplier<File>() {
			public File get() {
				return target[0];
			}
		});
		handler.log(TS, INFO, "a%d", new Object[] { 1 });
		handler.log(TS, ERROR, "b", new Object[0], new IllegalStateException("boom"));
		// Retargeted before any flush: the buffered records must land in the new file, whose
		// folder x is created on write.
		target[0] = new File(tmp.getRoot(), "x/second.log");
		assertFalse(target[0].exists());
		handler.flush();
		List<String> lines = lines(target[0]);
		assertEquals(at("HH:mm:ss,SSS") + " INFO - a1", lines.get(0));
		assertEquals(at("HH:mm:ss,SSS") + " ERROR - b", lines.get(1));
		// Unlike TdFileHandler, the throwable becomes its own timestamped ERROR line.
		assertEquals(at("HH:mm:ss,SSS") + " ERROR - java.lang.IllegalStateException: boom", lines.get(2));
		assertFalse(new File(tmp.getRoot(), "first.log").exists());
	}

	@Test
	public void tdDynFileHandlerWritesOnceTheCacheIsFull() throws IOException {
		File file = new File(tmp.getRoot(), "cache.log");
		TdDynFileHandler handler = new TdDynFileHandler(file.getPath());
		// On its own the first line, "HH:mm:ss,SSS INFO - short" at 25 characters, fits under 40
		// and stays buffered; the second, 45 characters, pushes past the limit and both are
		// written.
		handler.setCacheSize(40);
		handler.log(TS, INFO, "short", new Object[0]);
		assertFalse(file.exists());
		handler.log(TS, INFO, "long enough to pass forty", new Object[0]);
		assertEquals(2, lines(file).size());
	}

	@Test
	public void threadsLoggingAtOnceKeepEveryLineWhole() throws Exception {
		File buffered = new File(tmp.getRoot(), "buffered.log");
		final TdDynFileHandler bufferedHandler = new TdDynFileHandler(buffered.getPath());
		// A cache of 1000 makes the cache get written out while other threads are still logging.
		bufferedHandler.setCacheSize(1000);
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final TdFileHandler handler = new TdFileHandler(new File(tmp.getRoot(), t + ".log").getPath());
			// Each thread gets its own timestamp, so its lines can be counted apart in the shared
			// file.
			final long ts = TS + t * 3456789012L;
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 2000; i++) {
					bufferedHandler.log(ts, INFO, "x", new Object[0]);
					handler.log(ts, INFO, "x", new Object[0]);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		bufferedHandler.flush();
		List<String> lines = lines(buffered);
		// 4 threads times 2000 records; a lost or merged line would change this count or the
		// per-thread counts below.
		assertEquals(8000, lines.size());
		for (int t = 0; t < threads.length; t++) {
			Date date = new Date(TS + t * 3456789012L);
			String time = new SimpleDateFormat("HH:mm:ss,SSS").format(date) + " INFO - x";
			assertEquals(2000, lines.stream().filter(time::equals).count());
			String dated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(date) + " INFO - x";
			assertEquals(2000, lines(new File(tmp.getRoot(), t + ".log")).stream().filter(dated::equals).count());
		}
	}
}
