// Stand-in for the PDA's scanner SDK (a device, not rebuilt here): see README, "Stand-ins".
package com.smartdevicesdk.utils;

/**
 * Message codes the scanner sends to its Handler.
 */
public class HandlerMessage {
    public static final int SCANNER_DATA_MSG = 1;
}
