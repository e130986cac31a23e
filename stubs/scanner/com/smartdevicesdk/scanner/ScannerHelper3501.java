// Stand-in for the PDA's scanner SDK (a device, not rebuilt here): see README, "Stand-ins".
package com.smartdevicesdk.scanner;

import android.os.Handler;

import com.smartdevicesdk.utils.HandlerMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * While the power is open, scan() takes the text waiting in the port file, empties the file and
 * hands the text to the handler as a SCANNER_DATA_MSG. Nothing waiting, nothing sent. After
 * Close() the port is let go and scan() reads nothing.
 */
public class ScannerHelper3501 {
    private final Path port;
    private final Handler handler;
    private boolean power;
    private boolean closed;

    public ScannerHelper3501(String port, int baudrate, Handler handler) {
        this.port = Paths.get(port);
        this.handler = handler;
    }

    public void openPower() {
        power = true;
    }

    public void closePower() {
        power = false;
    }

    public void Close() {
        closed = true;
    }

    public void scan() {
        if (closed || !power || !Files.exists(port)) return;
        try {
            String text = new String(Files.readAllBytes(port), StandardCharsets.UTF_8);
            if (text.isEmpty()) return;
            Files.write(port, new byte[0]);
            handler.obtainMessage(HandlerMessage.SCANNER_DATA_MSG, text).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
