/*
 * Stores every record, with its throwable if it has one, in memory in arrival order, so the
 * records can later be replayed into another handler, filtered by level. dumpTo leaves the list as
 * it is, so the same records can be replayed more than once.
 */
package mirevel.log;

import java.util.LinkedList;

public class TdMemHandler implements ILogHandler {
	private static class LogData {
		long timeStamp;
		TdLoggerLevel level;
		String msg;
		Object[] args;
		Throwable t;
	}

	private LinkedList<LogData> logDatas = new LinkedList<>();

	@Override
	public void log(long timeStamp, TdLoggerLevel level, String msg,
			Object[] msgs) {
		LogData d = new LogData();
		d.timeStamp = timeStamp;
		d.level = level;
		d.msg = msg;
		// The args array is kept as given, not copied, so a later change to it shows up on replay.
		d.args = msgs;
		logDatas.add(d);
	}

	@Override
	public void log(long timeStamp, TdLoggerLevel level, String msg,
			Object[] msgs, Throwable throwable) {
		LogData d = new LogData();
		d.timeStamp = timeStamp;
		d.level = level;
		d.msg = msg;
		d.args = msgs;
		d.t = throwable;
		logDatas.add(d);

	}

	public void dumpTo(ILogHandler handler, TdLoggerLevel level) {
		for (LogData d : logDatas) {
			// Records whose level number is below the given level are skipped; an equal level
			// passes.
			if (level.toInt() > d.level.toInt()) {
				continue;
			}
			// Picks the overload that matches what was recorded, so a stored throwable reaches the
			// target handler again.
			if (d.t == null) {
				handler.log(d.timeStamp, d.level, d.msg, d.args);
			} else {
				handler.log(d.timeStamp, d.level, d.msg, d.args, d.t);
			}
		}
	}

}
