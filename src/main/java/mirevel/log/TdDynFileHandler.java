/*
 * Collects formatted records in an in-memory buffer and appends them to the file in one
 * open-write-close, either once the buffer reaches cacheSize characters or when flush is called.
 * This replaces the per-record open of the base class. Each line gets the time-of-day prefix ddf.
 * Logging and flushing are synchronized on the instance, so records from several threads do not
 * mix inside the buffer.
 */
package mirevel.log;

import com.google.common.base.Supplier;

import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.IllegalFormatException;

import org.apache.commons.lang.SystemUtils;

public class TdDynFileHandler extends TdDynFileHandler2 implements Flushable {
    // buffered length at which the buffer is written to the file
    private int cacheSize = 100 * 1024;
    /**
     * Pending text that has not yet been written to the file.
     */
    private StringBuilder sb = new StringBuilder(2000);

    public TdDynFileHandler(String fileName) {
        super(fileName);
    }

    public TdDynFileHandler(Supplier<File> fileSupplier) {
        super(fileSupplier);
    }

    /**
     * Takes effect on the next log call; a value of 0 or less makes every record flush at once.
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public synchronized void log(long timeStamp, TdLoggerLevel level, String msg,
            Object[] msgs) {

        this.sb.append(ddf.format(new Date(timeStamp))).append(' ')
                .append(level.toString()).append(' ').append('-').append(' ');

        try {
            // The message is formatted before it is appended, so on IllegalFormatException none of
            // it lands in the buffer; only the header already added stays, followed by the error
            // text and the raw format.
            this.sb.append(String.format(msg, msgs));

        } catch (IllegalFormatException e) {
            this.sb.append("Format Error:" + e.getMessage());
            this.sb.append(SystemUtils.LINE_SEPARATOR);
            this.sb.append("format : [").append(msg).append("]");
        } finally {
            this.sb.append(SystemUtils.LINE_SEPARATOR);
        }

        // The default is 100 * 1024 = 102400 characters. The check runs after the record is added,
        // so one flush can write a little more than cacheSize.
        if (sb.length() >= cacheSize) {
            try {
                flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void log(long timeStamp, TdLoggerLevel level, String msg,
            Object[] msgs, Throwable throwable) {
        log(timeStamp, level, msg, msgs);
        // The stack trace becomes a second record with its own header. Its "%" signs are doubled
        // because it passes through String.format again, and null args are accepted when no
        // specifiers remain.
        log(timeStamp, level, getStackTraceAsString(throwable).replace("%", "%%"), null);
    }

    /**
     * Skips the buffer and writes msg as given, adding no prefix and no newline. If the file
     * cannot be opened, the text is discarded.
     */
    public void dumpMsg2File(String msg) {
        PrintStream writer = open();
        if (writer == null)
            return;
        try {
            writer.append(msg);
        } finally {
            close(writer);
        }
    }

    /**
     * Left empty because this class's log methods put their own prefix into the buffer.
     */
    protected void writePrefix(PrintStream writer, long timeStamp) {
    }

    private String getStackTraceAsString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public synchronized void flush() throws IOException {
        // The buffer is copied and emptied before the write, and trimToSize frees the capacity a
        // large batch grew. An empty buffer leaves the file untouched.
        String message = sb.toString();
        this.sb.delete(0, sb.length());
        sb.trimToSize();

        if (!"".equals(message)) {
            dumpMsg2File(message);
        }
    }
}
