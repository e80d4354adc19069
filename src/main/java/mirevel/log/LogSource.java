/*
 * Returns an ILog for a log name, configured with the named level.
 */
package mirevel.log;

public interface LogSource {
    public ILog getLogger(String logName,String logLevelName);
}
