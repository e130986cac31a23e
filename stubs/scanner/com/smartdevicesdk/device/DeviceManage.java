// Stand-in for the PDA's scanner SDK (a device, not rebuilt here): see README, "Stand-ins".
package com.smartdevicesdk.device;

public class DeviceManage {

    public static DeviceInfo getDevInfo(String model) {
        return new DeviceInfo(model);
    }
}
