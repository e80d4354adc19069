package mirevel.log;

/**
 * Levels compared by toInt(); MEM lies between INFO and WARN.
 */
public enum TdLoggerLevel {
	/**
	 * Only toInt() orders levels; MEM at 25000 fits between INFO and WARN without renumbering the
	 * others.
	 */
	DEBUG(10000), INFO(20000), MEM(25000), WARN(30000), ERROR(40000), FATAL(50000);

	private final int level;

	TdLoggerLevel(int level) {
		this.level = level;
	}

	public int toInt() {
		return level;
	}

	/**
	 * Matches a level name in any case; anything else, null included, gives defaultLevel.
	 */
	public static TdLoggerLevel toLevel(String name, TdLoggerLevel defaultLevel) {
		for (TdLoggerLevel level : values()) {
			// equalsIgnoreCase returns false for null, so a null name never throws here.
			if (level.name().equalsIgnoreCase(name)) {
				return level;
			}
		}
		return defaultLevel;
	}
}
