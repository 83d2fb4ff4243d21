/*
 * Stores each value through its own setter with no checks or conversion; nothing in this class
 * reads the fields back.
 */
package net.melsafen.jhub.json;

/**
 * The device description sent with SDK requests, filled by DeviceInfo.setDeviceInfo.
 */
public class ReqClientData {
	/**
	 * Any string not set stays null.
	 */
	private String brand, model, fingerprint, layout, imei, imsi, netIdent;
	/**
	 * Stays 0 until set.
	 */
	private int apiLevel;
	/**
	 * 64-bit masks, the same width as those ApkHash folds capability lists into; each stays 0
	 * until set.
	 */
	private long nativeMask, densityMask, featureMask, gpuMask;

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setNetIdent(String netIdent) {
		this.netIdent = netIdent;
	}

	public void setApiLevel(int apiLevel) {
		this.apiLevel = apiLevel;
	}

	public void setNativeMask(long nativeMask) {
		this.nativeMask = nativeMask;
	}

	public void setDensityMask(long densityMask) {
		this.densityMask = densityMask;
	}

	public void setFeatureMask(long featureMask) {
		this.featureMask = featureMask;
	}

	public void setGpuMask(long gpuMask) {
		this.gpuMask = gpuMask;
	}
}
