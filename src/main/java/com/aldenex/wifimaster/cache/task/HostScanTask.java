package com.aldenex.wifimaster.cache.task;

import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.function.antirub.network.NetInfo;
import com.aldenex.wifimaster.viewmodel.WifiAntiRubViewModel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Tries each address of the range in turn (several at once): an address answers when one of the
 * ports that home devices commonly serve accepts a TCP connection within DISCOVERY_INTERVAL ms.
 * Every address tried is published, a found device as a HostBean, the others as null.
 */
public class HostScanTask extends ScanTask {

    /** Web, secure web, SSH, Windows/Samba sharing, DNS and the alternative web port. */
    static final int[] PORTS = {80, 443, 22, 445, 139, 53, 8080};
    private static final int THREADS = 32;

    public HostScanTask(WifiAntiRubViewModel listener) {
        super(listener);
    }

    @Override
    protected Void doInBackground(Void... params) {
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (long address = rangeStart; address <= rangeEnd; address++) {
            final String ip = NetInfo.longToIp(address);
            pool.execute(() -> {
                boolean answered = !isCancelled() && answers(ip);
                synchronized (HostScanTask.this) {
                    scannedCount++;
                }
                publishProgress(answered ? new HostBean(ip) : null);
            });
        }
        pool.shutdown();
        try {
            pool.awaitTermination(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            pool.shutdownNow();
        }
        return null;
    }

    private static boolean answers(String ip) {
        for (int port : PORTS) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, port), (int) WifiAntiRubViewModel.DISCOVERY_INTERVAL);
                return true;
            } catch (IOException e) {
                // nothing listening on this port, or no device at this address
            }
        }
        return false;
    }
}
