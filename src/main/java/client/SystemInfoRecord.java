/*
 * A plain data holder. The constructor copies its 25 arguments one to one into the matching public
 * fields, with no checks or conversion, and the fields stay writable afterwards.
 */
package client;

/**
 * The snapshot SystemInfo.createInfo takes of the device: OS, Java runtime, memory, CPU count,
 * date and renderer details, in the order the constructor takes them.
 */
public class SystemInfoRecord {

	public int osType;
	public boolean is64Bit;
	public int osVersionId;
	public int vendorId;
	public int majorVersion;
	public int minorVersion;
	public int updateVersion;
	public boolean flag;
	public int maxMemoryMb;
	public int availableProcessors;
	public int revision;
	public int reserved;
	public String name;
	public String deviceName;
	public String version;
	public String driverVersion;
	public int year;
	public int month;
	public int vendorCode;
	public int videoMemory;
	public String rendererVersion;
	public String rendererName;
	public int[] featureFlags;
	public int deviceId;
	public String extensions;

	/**
	 * Arguments must come in field order. Nothing checks them, so swapping two ints or two strings
	 * of the same type would go unnoticed.
	 */
	public SystemInfoRecord(int osType, boolean is64Bit, int osVersionId, int vendorId, int majorVersion, int minorVersion, int updateVersion, boolean flag, int maxMemoryMb, int availableProcessors, int revision, int reserved, String name, String deviceName, String version, String driverVersion, int year, int month, int vendorCode, int videoMemory, String rendererVersion, String rendererName, int[] featureFlags, int deviceId, String extensions) {
		this.osType = osType;
		this.is64Bit = is64Bit;
		this.osVersionId = osVersionId;
		this.vendorId = vendorId;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.updateVersion = updateVersion;
		this.flag = flag;
		this.maxMemoryMb = maxMemoryMb;
		this.availableProcessors = availableProcessors;
		this.revision = revision;
		this.reserved = reserved;
		this.name = name;
		this.deviceName = deviceName;
		this.version = version;
		this.driverVersion = driverVersion;
		this.year = year;
		this.month = month;
		this.vendorCode = vendorCode;
		this.videoMemory = videoMemory;
		this.rendererVersion = rendererVersion;
		this.rendererName = rendererName;
		// The caller's array reference is stored, not a copy, so later changes to that array show
		// up here.
		this.featureFlags = featureFlags;
		this.deviceId = deviceId;
		this.extensions = extensions;
	}
}
