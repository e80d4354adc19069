/*
 * File handler whose prefix is just the time of day, to the millisecond. Before opening, it
 * creates a missing parent directory, then appends to the file. Each record is opened, written and
 * closed through AbstractFileHandler.
 */
package mirevel.log;

import com.google.common.base.Supplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;

public class TdDynFileHandler2 extends AbstractFileHandler {

	public TdDynFileHandler2(String fileName) {
		super(fileName);
	}

	public TdDynFileHandler2(Supplier<File> fileSupplier) {
		super(fileSupplier);
	}

	final static FastDateFormat ddf = FastDateFormat.getInstance("HH:mm:ss,SSS");

	protected void writePrefix(PrintStream writer, long timeStamp) {
		writer.append(ddf.format(new Date(timeStamp)));
		writer.append(' ');
	}

	protected PrintStream openFile(File file) {
		if (!file.exists()) {
			if (file.isDirectory()) {
				file.mkdirs();
			} else if (file.getParentFile() != null
					&& !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		} 
		// Appends to existing content; an IOException, such as a path that cannot be created,
		// returns null, and the caller then drops the record.
		try {
			return new PrintStream(new FileOutputStream(file, true));
		} catch (IOException e) {
			return null;
		}
	}

}
