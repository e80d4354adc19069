package mirevel.log;

/**
 * Logs to the console and to the file given as the first argument.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Needs args[0] as the file path. Each record reaches the console handler before the file
		// handler.
		TdLogger log = new TdLogger("example", Loggers.toLevel("INFO"),
				Loggers.mappend(Loggers.namedAppendableHandler("example", System.out),
						new TdFileHandler(args[0])));
		log.debug("not shown: the level is INFO");
		log.info("started with %d argument(s)", args.length);
		log.error(new IllegalStateException("boom"), "failed");
	}
}
