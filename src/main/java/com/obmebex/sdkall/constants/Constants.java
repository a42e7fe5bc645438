/*
 * Framework-wide switches (log printing, file logging) and the channel read from the manifest.
 */
package com.obmebex.sdkall.constants;

public class Constants {

	private static final Constants instance = new Constants();

	/**
	 * 渠道号, from the com_game_channel meta-data
	 */
	public static String channel;

	private boolean debug;
	private boolean logFalg;

	public static Constants getInstance() {
		return instance;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setLogFalg(boolean logFalg) {
		this.logFalg = logFalg;
	}
}
