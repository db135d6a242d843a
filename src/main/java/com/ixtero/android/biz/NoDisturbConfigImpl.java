/*
 * Holds a do-not-disturb window as separate start and stop hour and minute fields, plus flags for
 * whether it is switched on and how phone pushes behave. Times come in either as integers through
 * the per-field setters or as "H:mm" text through setStartTime and setStopTime. They go out as
 * zero-padded "HH:mm" strings.
 */
package com.ixtero.android.biz;

import com.ixtero.android.sdk.settings.model.NoDisturbConfig;

public final class NoDisturbConfigImpl implements NoDisturbConfig {

	private int startH;

	private int startM;

	private int stopH;

	private int stopM;

	private boolean open;
	
	/**
	 * 手机推送是否显示消息详情
	 */
	private boolean pushShow;

	/**
	 * 手机推送免打扰是否有效
	 */
	private boolean pushDndValid;
	
	// Parses "HH:mm" into {hour, minute}; returns null if the text is malformed.
	private static int[] parseTime(String time) {
		try {
			// Text after a second colon is ignored, so "8:30:00" gives {8, 30}; "8" or null text
			// throws inside the try and yields null.
			String[] split = time.split(":");
			return new int[] { Integer.parseInt(split[0]),
					Integer.parseInt(split[1]) };
		} catch (Exception ex) {}
		return null;
	}
	
	public final int getStartH() {
		return startH;
	}
	
	public final int getStartM() {
		return startM;
	}
	
	@Override
	public final String getStartTimeString() {
		// Example: startH 7 and startM 5 give "07:05". Values are not range-checked, so an hour of
		// 123 prints as "123".
		return String.format("%s:%s",
				String.format("%02d", startH),
				String.format("%02d", startM));
	}
	
	public final int getStopH() {
		return stopH;
	}
	
	public final int getStopM() {
		return stopM;
	}
	
	@Override
	public final String getStopTimeString() {
		return String.format("%s:%s",
				String.format("%02d", stopH),
				String.format("%02d", stopM));
	}
	
	@Override
	public final boolean isOpen() {
		return open;
	}
	
	public final boolean isPushDndValid() {
		return pushDndValid;
	}
	
	public final boolean isPushShow() {
		return pushShow;
	}
	
	public final boolean notConfiged() {
		// True only for the all-default state: switched off with both times at 00:00. A window
		// deliberately set to 00:00–00:00 and disabled also reads as not configured.
		return !open && startH == 0 && startM == 0 && stopH == 0 && stopM == 0;
	}
	
	@Override
	public final void setOpen(boolean open) {
		this.open = open;
	}
	
	public final void setPushDndValid(boolean pushDndValid) {
		this.pushDndValid = pushDndValid;
	}
	
	public final void setPushShow(boolean pushShow) {
		this.pushShow = pushShow;
	}

	public final void setStartH(int startH) {
		this.startH = startH;
	}
	
	public final void setStartM(int startM) {
		this.startM = startM;
	}
	
	@Override
	public final void setStartTime(String time) {
		int[] timeInt = parseTime(time);
		// Unparsable text leaves the previous start time unchanged. Parsed numbers are stored
		// without range checks, so "25:70" is kept as given.
		if (timeInt == null || timeInt.length != 2)
			return;
		startH = timeInt[0];
		startM = timeInt[1];
	}
	
	public final void setStopH(int stopH) {
		this.stopH = stopH;
	}
	
	public final void setStopM(int stopM) {
		this.stopM = stopM;
	}
	
	@Override
	public final void setStopTime(String time) {
		int[] timeInt = parseTime(time);
		// Same rule as setStartTime: bad text keeps the old stop time.
		if (timeInt == null || timeInt.length != 2)
			return;
		stopH = timeInt[0];
		stopM = timeInt[1];
	}
}
