package mirevel.log;

import java.io.Closeable;
import java.io.Flushable;
import java.util.ArrayList;
import java.util.List;

/**
 * Test handler: keeps each record as "LEVEL text" (" !message" for a throwable), its time, and whether it was
 * flushed or closed.
 */
class Recorder implements ILogHandler, Flushable, Closeable {
	/**
	 * Recorders may share one list, so it shows the order across handlers.
	 */
	final List<String> lines;
	final List<Long> times = new ArrayList<>();
	boolean flushed, closed;

	Recorder(List<String> lines) {
		this.lines = lines;
	}

	Recorder() {
		this(new ArrayList<String>());
	}

	public void log(long timeStamp, TdLoggerLevel level, String msg, Object[] msgs) {
		log(timeStamp, level, msg, msgs, null);
	}

	public void log(long timeStamp, TdLoggerLevel level, String msg, Object[] msgs, Throwable throwable) {
		times.add(timeStamp);
		// String.format throws on a mismatched argument, unlike the file handlers, so tests pass
		// only matching arguments.
		lines.add(level + " " + String.format(msg, msgs) + (throwable == null ? "" : " !" + throwable.getMessage()));
	}

	public void flush() {
		flushed = true;
	}

	public void close() {
		closed = true;
	}
}
