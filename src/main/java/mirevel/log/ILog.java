/*
 * Logging contract with an enabled-check and a printf-style write for each severity from debug to
 * fatal. Error and fatal also take an overload with a throwable. There are helpers for noting an
 * ignored throwable and for closing a resource without throwing. A raw log call takes an explicit
 * timestamp and level.
 */
package mirevel.log;

import java.io.Closeable;

public interface ILog {

    boolean isDebugEnabled();
    void debug(String msg, Object... args);
    
    boolean isInfoEnabled();
    void info(String msg, Object... args);
    
    boolean isWarnEnabled();
    void warn(String msg, Object... args);
    
    boolean isErrorEnabled();
    void error(String msg, Object... args);
    void error(Throwable throwable, String msg, Object... args);
    
    boolean isFatalEnabled();
    void fatal(String msg, Object... args);
    void fatal(Throwable throwable, String msg, Object... args);
    
    void ignore(Throwable throwable);
    void closeQuietly(Closeable closeable);
    void log(long timeStamp, TdLoggerLevel level, String msg,
             Object... args);
}
