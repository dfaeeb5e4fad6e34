/*
 * Collects facts about the host machine, the Java runtime and the graphics renderer and packs them
 * into one SystemInfoRecord. createInfo reads the static osName, system properties and Runtime,
 * maps OS name, OS version and Java vendor strings to small numeric ids, and parses the Java
 * version into major, minor and update numbers. It queries RenderSettings only when that reports
 * itself available, and it null-guards and shortens text fields before building the record. The
 * remaining static helpers do not touch createInfo's data.
 */
package client;

import com.allabex.oldscape.osrenderer.RenderSettings;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class SystemInfo implements SystemInfoProvider {

    public static int[] osValues;
    /**
     * Read by createInfo to choose the OS type. It must be set before createInfo runs, because
     * startsWith on null throws.
     */
    public static String osName;
    public static SpriteFrame infoHolder;

    @Override
    public SystemInfoRecord createInfo(int dummy) {
        byte osType;
        // The prefix checks are case-sensitive and the first match wins. "windows 10" gives 1,
        // while "Windows 10" or "sunos" falls through to 4.
        if (SystemInfo.osName.startsWith("win")) {
            osType = 1;
        } else if (SystemInfo.osName.startsWith("mac")) {
            osType = 2;
        } else if (SystemInfo.osName.startsWith("linux")) {
            osType = 3;
        } else {
            osType = 4;
        }

        String osArch = "";
        try {
            // os.arch is lowercased so the 64-bit check below can use lowercase prefixes. On any
            // failure it stays empty, and is64Bit becomes false.
            osArch = System.getProperty("os.arch").toLowerCase();
        } catch (Exception exception) {
        }

        String osVersion = "";
        try {
            osVersion = System.getProperty("os.version").toLowerCase();
        } catch (Exception exception) {
        }

        // defaults stay in place when a property cannot be read
        String javaVendor = "Unknown";
        String javaVersion = "1.1";
        try {
            javaVendor = System.getProperty("java.vendor");
            javaVersion = System.getProperty("java.version");
        } catch (Exception exception) {
        }

        // Only these two prefixes count as 64-bit; a name such as "aarch64" gives false.
        boolean is64Bit = osArch.startsWith("amd64") || osArch.startsWith("x86_64");

        byte osVersionId;
        // Substrings are tested in order and the first hit wins, so the ids do not follow version
        // order: "5.2" maps to 8 while "6.0" maps to 6. An unlisted version, or an OS type other
        // than 1 or 2, gives 0.
        if (osType == 1) {
            if (osVersion.indexOf("4.0") != -1) {
                osVersionId = 1;
            } else if (osVersion.indexOf("4.1") != -1) {
                osVersionId = 2;
            } else if (osVersion.indexOf("4.9") != -1) {
                osVersionId = 3;
            } else if (osVersion.indexOf("5.0") != -1) {
                osVersionId = 4;
            } else if (osVersion.indexOf("5.1") != -1) {
                osVersionId = 5;
            } else if (osVersion.indexOf("5.2") != -1) {
                osVersionId = 8;
            } else if (osVersion.indexOf("6.0") != -1) {
                osVersionId = 6;
            } else if (osVersion.indexOf("6.1") != -1) {
                osVersionId = 7;
            } else if (osVersion.indexOf("6.2") != -1) {
                osVersionId = 9;
            } else if (osVersion.indexOf("6.3") != -1) {
                osVersionId = 10;
            } else if (osVersion.indexOf("10.0") != -1) {
                osVersionId = 11;
            } else {
                osVersionId = 0;
            }
        } else if (osType == 2) {
            // For "10.12.6" the checks from "10.4" through "10.11" fail and "10.12" matches,
            // giving 28.
            if (osVersion.indexOf("10.4") != -1) {
                osVersionId = 20;
            } else if (osVersion.indexOf("10.5") != -1) {
                osVersionId = 21;
            } else if (osVersion.indexOf("10.6") != -1) {
                osVersionId = 22;
            } else if (osVersion.indexOf("10.7") != -1) {
                osVersionId = 23;
            } else if (osVersion.indexOf("10.8") != -1) {
                osVersionId = 24;
            } else if (osVersion.indexOf("10.9") != -1) {
                osVersionId = 25;
            } else if (osVersion.indexOf("10.10") != -1) {
                osVersionId = 26;
            } else if (osVersion.indexOf("10.11") != -1) {
                osVersionId = 27;
            } else if (osVersion.indexOf("10.12") != -1) {
                osVersionId = 28;
            } else if (osVersion.indexOf("10.13") != -1) {
                osVersionId = 29;
            } else {
                osVersionId = 0;
            }
        } else {
            osVersionId = 0;
        }

        byte vendorId;
        // Vendor matching ignores case. Anything unmatched, including the default "Unknown", gives
        // 4.
        if (javaVendor.toLowerCase().indexOf("sun") != -1) {
            vendorId = 1;
        } else if (javaVendor.toLowerCase().indexOf("microsoft") != -1) {
            vendorId = 2;
        } else if (javaVendor.toLowerCase().indexOf("apple") != -1) {
            vendorId = 3;
        } else if (javaVendor.toLowerCase().indexOf("oracle") != -1) {
            vendorId = 5;
        } else {
            vendorId = 4;
        }

        // Digits are read from index 2 (index 0 without a leading "1.") up to the first non-digit.
        // For "1.8.0_201": major 8, minor 0 (after the '.' found after the major digits), update
        // 201 (after the '_' found from index 4).
        // When no separator is found, indexOf gives -1 and parsing starts at index 0.
        int majorIndex = javaVersion.startsWith("1.") ? 2 : 0;
        int majorVersion = 0;
        try {
            for (; majorIndex < javaVersion.length(); majorIndex++) {
                char digit = javaVersion.charAt(majorIndex);
                if (digit < '0' || digit > '9') {
                    break;
                }
                // digit - 48 turns a character '0'..'9' into its value. For "1.8.0_201" this
                // yields 8 and leaves majorIndex on the following '.'.
                majorVersion = majorVersion * 10 + (digit - 48);
            }
        } catch (Exception exception) {
        }

        // 46 is the character code of '.'. The search starts where major parsing stopped, so the
        // '.' inside a leading "1." is not found again.
        int minorIndex = javaVersion.indexOf(46, majorIndex) + 1;
        int minorVersion = 0;
        try {
            for (; minorIndex < javaVersion.length(); minorIndex++) {
                char digit = javaVersion.charAt(minorIndex);
                if (digit < '0' || digit > '9') {
                    break;
                }
                minorVersion = minorVersion * 10 + (digit - 48);
            }
        } catch (Exception exception) {
        }

        // 95 is the character code of '_'. "11.0.2" has none, so digits are read from index 0 and
        // updateVersion becomes 11.
        int updateIndex = javaVersion.indexOf(95, 4) + 1;
        int updateVersion = 0;
        try {
            for (; updateIndex < javaVersion.length(); updateIndex++) {
                char digit = javaVersion.charAt(updateIndex);
                if (digit < '0' || digit > '9') {
                    break;
                }
                updateVersion = updateVersion * 10 + (digit - 48);
            }
        } catch (Exception exception) {
        }

        // This is the maximum heap in whole mebibytes, rounded down; the record receives this
        // value plus one.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1048576L);
        int availableProcessors;
        // The processor count is queried only when the parsed major version is above 3. "1.8.0"
        // qualifies with major 8, while a version that parsed to 0 reports 0 processors.
        if (majorVersion > 3) {
            availableProcessors = Runtime.getRuntime().availableProcessors();
        } else {
            availableProcessors = 0;
        }

        String rendererName = "";

        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the earliest instant a Date can hold. Without a renderer, the
        // year and month placed in the record come from that instant.
        Date date = new Date(Long.MIN_VALUE);
        calendar.setTime(date);

        String rendererVersion;
        int deviceId;
        int vendorCode;
        int videoMemory;
        int revision;
        int[] featureFlags;
        String extensions;
        String deviceName;
        String driverVersion;

        // When the renderer is available, every device field comes from it and the calendar moves
        // to the driver date. Otherwise strings become empty, the feature list becomes empty and
        // numeric ids become -1.
        if (RenderSettings.isAvailable(-1685739289)) {
            rendererName = RenderSettings.getRendererName(-28075375);
            rendererVersion = RenderSettings.getRendererVersion(-1322695527);
            deviceId = RenderSettings.getDeviceId(-1641995203);
            vendorCode = RenderSettings.getVendorId((byte) 0);
            videoMemory = RenderSettings.getVideoMemory(-55567274);
            revision = RenderSettings.getRevision(-1139910528);
            featureFlags = RenderSettings.getFeatureFlags(396956528);
            extensions = RenderSettings.getExtensions(-1688737981);
            deviceName = RenderSettings.getDeviceName(2141258796);
            driverVersion = RenderSettings.getDriverVersion(892518570);
            long driverDate = RenderSettings.getDriverDate(-333806854);
            // the renderer reports the driver date in seconds
            calendar.setTimeInMillis(1000L * driverDate);
        } else {
            rendererVersion = "";
            deviceName = "";
            featureFlags = new int[0];
            driverVersion = "";
            extensions = "";
            vendorCode = -1;
            videoMemory = -1;
            deviceId = -1;
            revision = -1;
        }

        // Indexes 2 and 1 are Calendar.MONTH and Calendar.YEAR. MONTH is zero-based, which is why
        // the record receives calendarMonth + 1.
        int calendarMonth = calendar.get(2);
        int calendarYear = calendar.get(1);

        String blankVersion = "";

        // Null values become empty strings here, before the length checks below, which would throw
        // on null.
        if (deviceName == null) {
            deviceName = "";
        }

        if (driverVersion == null) {
            driverVersion = "";
        }

        if (rendererVersion == null) {
            rendererVersion = "";
        }

        if (rendererName == null) {
            rendererName = "";
        }

        String blankName;
        if ("".length() > 40) {
            blankName = "".substring(0, 40);
        } else {
            blankName = blankVersion;
        }

        // Stored text is capped: the device name at 40 characters, the driver version at 10 and
        // the extensions at 120. A 150-character extension list keeps its first 120.
        if (deviceName.length() > 40) {
            deviceName = deviceName.substring(0, 40);
        }

        if ("".length() > 10) {
            blankVersion = "".substring(0, 10);
        } else {
            blankVersion = "";
        }

        if (driverVersion.length() > 10) {
            driverVersion = driverVersion.substring(0, 10);
        }

        String trimmedExtensions = extensions;

        if (extensions.length() > 120) {
            trimmedExtensions = extensions.substring(0, 120);
        }

        // Argument order must match the SystemInfoRecord constructor; false and 0 are fixed fields.
        return new SystemInfoRecord(osType, is64Bit, osVersionId, vendorId, majorVersion, minorVersion, updateVersion, false,
                maxMemory + 1, availableProcessors, revision, 0, blankName, deviceName,
                blankVersion, driverVersion, calendarYear, calendarMonth + 1, vendorCode, videoMemory,
                rendererVersion, rendererName, featureFlags, deviceId, trimmedExtensions);
    }

    /**
     * Adds the three caches in small, normal, large order.
     */
    public static void addPrimaryEntries(Collection entries, int fallbackType) {
        entries.add(ItemDefinition.smallModelCache);
        entries.add(ItemDefinition.modelCache);
        entries.add(ItemDefinition.largeModelCache);
    }

    /**
     * Puts high in the bits above the low byte: high 3 and low 5 give 773. The two halves can be
     * separated again only when low is 0..255.
     */
    public static int packBytePair(int high, int low, byte fallbackType) {
        return (high << 8) + low;
    }

    /**
     * Scales the low seven bits of color by fallbackType/128, clamps the result to 2..126 and
     * keeps bits 7..15 of color. For color 0x0A64 and fallbackType 192: 100 * 192 >> 7 = 150,
     * which is clamped to 126, giving 0x0A00 + 126 = 0x0A7E.
     */
    public static int scaleLightness(int color, int fallbackType, int lightness) {
        lightness = (color & 0x7F) * fallbackType >> 7;
        if (lightness < 2) {
            lightness = 2;
        } else if (lightness > 126) {
            lightness = 126;
        }
        return (color & 0xFF80) + lightness;
    }
}
