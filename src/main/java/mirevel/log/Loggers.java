/*
 * Static helpers that build loggers and handlers. toLevel turns a level string into a
 * TdLoggerLevel, and println writes one line stamped with the current time. The handler factories
 * wrap a PrintStream, optionally prefixing a name, or fan one record out to several handlers.
 * consoleLogger and printStreamLogger combine these into a TdLogger. Both stream handlers catch
 * every Throwable, so a failed write never reaches the caller.
 */
package mirevel.log;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;

public class Loggers {
	/**
	 * Numeric codes must match exactly and names match in any case: "1", "INFO" or "yes" give
	 * INFO; "2" or "MEM" give MEM; "3" or "WARN" give WARN; "4", "ERROR" or "no" give ERROR. Any
	 * other string goes to TdLoggerLevel.toLevel with ERROR as the fallback.
	 */
	public static TdLoggerLevel toLevel(String strLev) {
		TdLoggerLevel level = null;
		if (StringUtils.equals(strLev, "1")
				|| StringUtils.equalsIgnoreCase(strLev, "INFO")
				|| StringUtils.equalsIgnoreCase(strLev, "yes"))
			level = TdLoggerLevel.INFO;
		else if (StringUtils.equals(strLev, "2")
				|| StringUtils.equalsIgnoreCase(strLev, "MEM"))
			level = TdLoggerLevel.MEM;
		else if (StringUtils.equals(strLev, "3")
				|| StringUtils.equalsIgnoreCase(strLev, "WARN"))
			level = TdLoggerLevel.WARN;
		else if (StringUtils.equals(strLev, "4")
				|| StringUtils.equalsIgnoreCase(strLev, "ERROR")
				|| StringUtils.equalsIgnoreCase(strLev, "no"))
			level = TdLoggerLevel.ERROR;
		else
			level = TdLoggerLevel.toLevel(strLev, TdLoggerLevel.ERROR);
		return level;
	}

	/**
	 * FastDateFormat is thread-safe, so this one shared instance serves every caller.
	 */
	final static FastDateFormat df = FastDateFormat.getInstance(
			"yyyy-MM-dd HH:mm:ss,SSS");

	/**
	 * Stamps the line with the current clock, not with the timestamp the handlers receive, so the
	 * printed time is when the line was written.
	 */
	static void println(PrintStream out, TdLoggerLevel level, String msg,
			Object... msgs) throws IOException {
		out.append(df.format(new Date()));
		out.append(' ');
		out.append(level.toString());
		out.append(' ');
		out.append('-');
		out.append(' ');
		out.format(msg, msgs);
		out.println();
	}

	public static ILog consoleLogger(String name, String level) {
		return new TdLogger(name, toLevel(level), namedAppendableHandler(name,
				System.out));
	}

	public static ILog printStreamLogger(String name, String level,
			PrintStream out) {
		return new TdLogger(name, toLevel(level),
				namedAppendableHandler(name, out));

	}

	/**
	 * Each line starts with "name:" before the time, e.g. name "db" gives "db:<time> INFO - ...".
	 * Because a format error is swallowed after the name and time are written, a bad format string
	 * leaves a partial line.
	 */
	public static ILogHandler namedAppendableHandler(final String name,
			final PrintStream out) {
		return new ILogHandler() {
			@Override
			public void log(long timeStamp, TdLoggerLevel level, String msg,
					Object[] msgs, Throwable throwable) {
				try {
					out.append(name);
					out.append(':');
					println(out, level, msg, msgs);
					// The stack trace goes after the message line on the same stream.
					throwable.printStackTrace(out);
				} catch (Throwable ignore) {
				}
			}

			@Override
			public void log(long timeStamp, TdLoggerLevel level, String msg,
					Object[] msgs) {
				try {
					out.append(name);
					out.append(':');
					println(out, level, msg, msgs);
				} catch (Throwable ignore) {
				}
			}
		};
	}

	public static ILogHandler appendableHandler(final PrintStream out) {
		return new ILogHandler() {
			@Override
			public void log(long timeStamp, TdLoggerLevel level, String msg,
					Object[] msgs, Throwable throwable) {
				try {
					println(out, level, msg, msgs);
					throwable.printStackTrace(out);
				} catch (Throwable ignore) {
				}
			}

			@Override
			public void log(long timeStamp, TdLoggerLevel level, String msg,
					Object[] msgs) {
				try {
					println(out, level, msg, msgs);
				} catch (Throwable ignore) {
				}
			}

		};
	}

	static void log2File(String fileName) {

	}

	/**
	 * Handlers run in argument order and nothing is caught here, so a handler that throws keeps
	 * the later ones from getting the record.
	 */
	public static ILogHandler mappend(final ILogHandler... handlers) {
		return new ILogHandler() {
			@Override
			public void log(long timeStamp, TdLoggerLevel level, String msg,
					Object[] msgs, Throwable throwable) {
				for (ILogHandler handler : handlers) {
					handler.log(timeStamp, level, msg, msgs, throwable);
				}
			}

			@Override
			public void log(long timeStamp, TdLoggerLevel level, String msg,
					Object[] msgs) {
				for (ILogHandler handler : handlers) {
					handler.log(timeStamp, level, msg, msgs);
				}
			}

		};
	}
}
