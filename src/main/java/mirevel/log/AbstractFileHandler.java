/*
 * Writes each log record to a file by opening it, writing one entry, then flushing and closing it,
 * so nothing stays open between calls. Subclasses supply openFile, which turns the File into an
 * appending PrintStream or returns null, and writePrefix, which writes the text before the level.
 * An entry is prefix, level, " - ", then msg formatted with msgs and a newline. The supplier is
 * asked again on every open, so the target file can change from one record to the next.
 */
package mirevel.log;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.File;
import java.io.PrintStream;
import java.util.IllegalFormatException;

public abstract class AbstractFileHandler implements ILogHandler {
    
    protected final Supplier<File> fileSupplier;
    
    public AbstractFileHandler(Supplier<File> fileSupplier) {
        super();
        this.fileSupplier = fileSupplier;
    }

    public AbstractFileHandler(String fileName) {
        // Wraps the fixed name in a supplier that hands back the same File object on every call.
        this(Suppliers.ofInstance(new File(fileName)));
    }

    public void close(PrintStream writer) {
        if (writer != null) {
            writer.flush();
            writer.close();
        } 
    }
    
    public PrintStream open() {
        return openFile(fileSupplier.get());
    }
    
    protected abstract PrintStream openFile(File file);
    
    public void log(long timeStamp, TdLoggerLevel level, String msg,
            Object[] msgs) {
        PrintStream writer = open();
        // A null stream means the file could not be opened, so the record is dropped without any
        // error.
        if(writer == null)return;
        try {
            writePrefix(writer, timeStamp);
            writer.append(level.toString());
            writer.append(' ');
            writer.append('-');
            writer.append(' ');
            // For example "%d items" with {3} writes "3 items"; a specifier that does not match
            // its argument throws IllegalFormatException after the prefix and level are already
            // written, and the catch then adds two diagnostic lines.
            writer.format(msg, msgs);
            writer.println();

        } catch (IllegalFormatException e) {
            writer.println("Format Error:" + e.getMessage());
            writer.println("format : " + msg);
        }finally{
            close(writer);
        }

    }

    protected abstract void writePrefix(PrintStream writer, long timeStamp);

    public void log(long timeStamp, TdLoggerLevel level, String msg,
            Object[] msgs, Throwable throwable) {
        PrintStream writer = open();
        if(writer == null)return;
        try {
            writePrefix(writer, timeStamp);
            writer.append(level.toString());
            writer.append(' ');
            writer.append('-');
            writer.append(' ');
            writer.format(msg, msgs);
            writer.println();
            // The stack trace follows the message line, so the throwable must be non-null; a
            // NullPointerException is not caught here, although finally still closes the stream.
            throwable.printStackTrace(writer);

        } catch (IllegalFormatException e) {
            writer.println("Format Error:" + e.getMessage());
            writer.println("format : " + msg);
        }finally{
            close(writer);
        }
    }
}
