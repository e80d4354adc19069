/*
 * Splits records between two handlers. The trace handler receives every record. The log handler
 * receives records at ERROR or above, plus every record that carries a throwable. Flush and close
 * are passed on to whichever of the two supports them.
 */
package mirevel.log;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class MixedLogHandler implements ILogHandler, Flushable, Closeable {
    private final ILogHandler trcHandler;
    private final ILogHandler logHandler;

    public MixedLogHandler(ILogHandler trcHandler, ILogHandler logHandler) {
        super();
        this.trcHandler = trcHandler;
        this.logHandler = logHandler;
    }

    @Override
    public void log(long timeStamp, TdLoggerLevel level, String msg,
            Object[] msgs, Throwable throwable) {
        // The trace handler gets no stack trace, only the throwable's message appended to the
        // format string. "%" is doubled so the later format call prints it literally, e.g. "50%
        // done" becomes "50%% done". String.valueOf turns a null message into "null".
        trcHandler.log(timeStamp, level, msg + " : "
                + String.valueOf(throwable.getMessage()).replace("%", "%%"), msgs);
        logHandler.log(timeStamp, level, msg, msgs, throwable);

    }

    @Override
    public void log(long timeStamp, TdLoggerLevel level, String msg,
            Object[] msgs) {
        trcHandler.log(timeStamp, level, msg, msgs);
        // only error level and above also go to the log handler
        if (level.toInt() >= TdLoggerLevel.ERROR.toInt()) {
            logHandler.log(timeStamp, level, msg, msgs);
        }

    }

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MixedLogHandler [trcHandler=");
		builder.append(trcHandler);
		builder.append(", logHandler=");
		builder.append(logHandler);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void close() throws IOException {
		// The trace handler is closed first; if it throws, the log handler is not closed.
		if(trcHandler instanceof Closeable){
			((Closeable) trcHandler).close();
		}
		if(logHandler instanceof Closeable){
			((Closeable) logHandler).close();
		}
	}

	@Override
	public void flush() throws IOException {
		if(trcHandler instanceof Flushable){
			((Flushable) trcHandler).flush();
		}
		if(logHandler instanceof Flushable){
			((Flushable) logHandler).flush();
		}
	}
    
    

}
