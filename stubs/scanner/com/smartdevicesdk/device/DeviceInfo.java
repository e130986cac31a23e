// Stand-in for the PDA's scanner SDK (a device, not rebuilt here): see README, "Stand-ins".
package com.smartdevicesdk.device;

import java.io.File;

/**
 * The scanner's "serial port" is a file: the system property scanner.port, by default
 * zaychiki-scanner-port in the temporary folder.
 */
public class DeviceInfo {
    private final String model;
    private boolean opened;

    DeviceInfo(String model) {
        this.model = model;
    }

    public void openModel() {
        opened = true;
    }

    public String getScannerSerialport() {
        return System.getProperty("scanner.port",
                new File(System.getProperty("java.io.tmpdir"), "zaychiki-scanner-port").getPath());
    }

    public int getScannerBaudrate() {
        return 9600;
    }

    @Override
    public String toString() {
        return "DeviceInfo [model=" + model + ", opened=" + opened + ", port=" + getScannerSerialport()
                + ", baudrate=" + getScannerBaudrate() + "]";
    }
}
