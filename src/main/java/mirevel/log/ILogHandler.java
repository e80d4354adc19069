/*
 * Sink for a timestamped record made of a level, a format string and its arguments, optionally
 * with a throwable.
 */
package mirevel.log;

public interface ILogHandler {

	public void log(long timeStamp,TdLoggerLevel level, String msg,
			Object[] msgs);

	public void log(long timeStamp,TdLoggerLevel level, String msg,
			Object[] msgs,Throwable throwable);

}
