/*
 * Builds an IDailyLog from a message string and the name of its default level.
 */
package mirevel.log;

public interface LogFactory {

	public IDailyLog createDailyLog(String msg, String defaultLogLevel);
}
