/*
 * Plain record of one discovered device: identity strings, host and two TCP ports default to empty
 * or 0, and deviceType is compared case-insensitively by isBDP and isAVR.
 */
package jp.selvedex.avsoft.android.discovery;

public final class DeviceInfo {
	public String udn = "";
	public String friendlyName = "";
	public String serialNumber = "";
	public String manufacturer = "";
	public String modelName = "";
	public String host = "";
	/**
	 * Stays 0 unless discovery found the device remote ready.
	 */
	public Integer tcpPort = 0;
	public Integer binTcpPort = 0;
	private boolean connected = false;
	private String key = "";
	public String macAddress = "";
	public String deviceType = "";

	private Integer volume = 1;
	private Integer input = 0;
	private boolean powerOn = true;
	private String label = "";
	private Integer brightness = 0;
	private Integer mute = 0;
	
	public DeviceInfo() {
	}

	public final boolean isBDP() {
		return this.deviceType.equalsIgnoreCase("BDP");
	}

	public final boolean isAVR() {
		return this.deviceType.equalsIgnoreCase("AVR");			
	}
	
}
