/*
 * Adds to ILog a factory for further loggers, each built from a message and a level name.
 */
package mirevel.log;

public interface IDailyLog extends ILog {
    ILog createMsgLogger(String msg,String logLevelName);
}
