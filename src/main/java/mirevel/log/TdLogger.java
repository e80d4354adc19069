/*
 * ILog that filters by level, stamps each record with the current time and passes it to one
 * ILogHandler. A debug, info or warn record passes only when the logger level's number is no
 * greater than the record level's number, so a lower threshold lets more through. setLogLevel can
 * change the threshold at runtime. Flush and close reach the handler only if it implements those
 * interfaces.
 */
package mirevel.log;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public class TdLogger implements ILog, Flushable, Closeable {
	/**
	 * Threshold; left non-final so setLogLevel can replace it.
	 */
	private TdLoggerLevel _level;
	private final String _name;
	protected ILogHandler handler;

	public void log(TdLoggerLevel level, String msg, Object[] args) {
		handler.log(System.currentTimeMillis(), level, msg, args);

	}

	public void log(TdLoggerLevel level, String msg, Object[] args,
			Throwable throwable) {
		handler.log(System.currentTimeMillis(), level, msg, args, throwable);
	}

	public TdLogger(String name, TdLoggerLevel level, ILogHandler handler) {
		this._name = name;
		this._level = level;
		this.handler = handler;
	}

	public String getName() {
		return this._name;
	}

	public TdLoggerLevel getLevel() {
		return this._level;
	}

	/**
	 * Same comparison as debug uses, so the check and the write always agree.
	 */
	public boolean isDebugEnabled() {
		if (_level.toInt() <= TdLoggerLevel.DEBUG.toInt())
			return true;
		return false;
	}

	public boolean isInfoEnabled() {
		if (_level.toInt() <= TdLoggerLevel.INFO.toInt())
			return true;
		return false;
	}

	public boolean isWarnEnabled() {

		if (_level.toInt() <= TdLoggerLevel.WARN.toInt())
			return true;
		return false;
	}

	public boolean isErrorEnabled() {
		if (_level.toInt() <= TdLoggerLevel.ERROR.toInt())
			return true;
		return false;
	}

	public boolean isFatalEnabled() {
		if (_level.toInt() <= TdLoggerLevel.FATAL.toInt())
			return true;
		return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TdLogger [_level=");
		builder.append(_level);
		builder.append(", _name=");
		builder.append(_name);
		builder.append(", handler=");
		builder.append(handler);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void debug(String msg, Object... args) {
		if (_level.toInt() <= TdLoggerLevel.DEBUG.toInt())
			log(TdLoggerLevel.DEBUG, msg, args);

	}

	@Override
	public void info(String msg, Object... args) {
		if (_level.toInt() <= TdLoggerLevel.INFO.toInt())
			log(TdLoggerLevel.INFO, msg, args);
	}

	public void warn(String msg, Object... args) {
		if (_level.toInt() <= TdLoggerLevel.WARN.toInt())
			log(TdLoggerLevel.WARN, msg, args);

	}

	/**
	 * Unlike debug, info and warn, this does not check the threshold, so error and fatal records
	 * always reach the handler.
	 */
	@Override
	public void error(String msg, Object... args) {
		log(TdLoggerLevel.ERROR, msg, args);
	}

	@Override
	public void error(Throwable throwable, String msg, Object... args) {
		log(TdLoggerLevel.ERROR, msg, args, throwable);
	}

	@Override
	public void fatal(String msg, Object... args) {
		log(TdLoggerLevel.FATAL, msg, args);
	}

	@Override
	public void fatal(Throwable throwable, String msg, Object... args) {
		log(TdLoggerLevel.FATAL, msg, args, throwable);

	}

	@Override
	public void ignore(Throwable throwable) {
		// Logged at WARN, so it is dropped when the threshold is above WARN. The throwable passes
		// through %s, which prints only its toString and no stack trace.
		warn("IGNORED %s", throwable);

	}

	/**
	 * Parsed through Loggers.toLevel, so "1" and "yes" both mean INFO, and unknown strings fall
	 * back as that method decides.
	 */
	public void setLogLevel(String level) {
		this._level = Loggers.toLevel(level);
	}

	@Override
	public void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// Only IOException is logged, at ERROR with its stack trace; any other exception
			// reaches the caller.
			error(e, "IOException should not have been thrown.");
		}
	}

	@Override
	public void close() throws IOException {
		if (handler instanceof Closeable) {
			((Closeable) handler).close();
		}
	}

	@Override
	public void flush() throws IOException {
		if (handler instanceof Flushable) {
			((Flushable) handler).flush();
		}
	}

	/**
	 * Skips the threshold check and keeps the caller's timestamp instead of reading the clock.
	 */
	@Override
	public void log(long timeStamp, TdLoggerLevel level, String msg,
			Object... args) {
		handler.log(timeStamp, level, msg, args);
	}
}
