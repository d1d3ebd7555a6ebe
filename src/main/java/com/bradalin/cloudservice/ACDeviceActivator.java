/*
 * Runs Wi-Fi provisioning for IoT devices, choosing one vendor transmitter by the channel number
 * passed to the constructor, and waits for devices to report back over UDP. startAbleLink builds a
 * Handler on the calling thread and starts a Receive worker. That worker starts the chosen
 * transmitter, then blocks on port 8689 and decodes each 64-byte report into an ACDeviceBind. It
 * posts results or errors to the Handler, which calls the callback. stopAbleLink closes the shared
 * socket to end the blocking receive and stops the transmitter; the single-device variant calls it
 * on its first result.
 */
package com.bradalin.cloudservice;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.MARVELL.xmitterTask;
import com.MURATA.UdpCallBackIf;
import com.MURATA.smartConfig;
import com.bradalin.service.ACDeviceBind;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMessageHead;
import com.bradalin.utils.LogUtil;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;
import com.integrity_project.smartconfiglib.SmartConfig;
import com.integrity_project.smartconfiglib.SmartConfigListener;
import com.mxchip.easylink.EasyLinkAPI;
import com.mxchip.easylink.FTCListener;
import com.winnermicro.smartconfig.ConfigType;
import com.winnermicro.smartconfig.ISmartConfig;
import com.winnermicro.smartconfig.SmartConfigFactory;
import com.wukoon.api.Sniffer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import mediatek.android.IoTManager.IoTManagerNative;

import yhq.jad.easysdk.EasySdk;

/**
 * 设备配网管理器，负责设备的配网、配网停止
 *
 */
public class ACDeviceActivator {
    public static final String TAG = "ACDeviceActivator";

    private WifiManager mWifiManager;
    private String ssid;
    private String bssid;

    /**
     * Authentication codes 0 to 9 that getAuthMode picks from the scan and hands to the LSD
     * transmitter.
     */
    private final byte AuthModeOpen = 0;
    private final byte AuthModeShared = 1;
    private final byte AuthModeAutoSwitch = 2;
    private final byte AuthModeWPA = 3;
    private final byte AuthModeWPAPSK = 4;
    private final byte AuthModeWPANone = 5;
    private final byte AuthModeWPA2 = 6;
    private final byte AuthModeWPA2PSK = 7;
    private final byte AuthModeWPA1WPA2 = 8;
    private final byte AuthModeWPA1PSKWPA2PSK = 9;

    /**
     * Set together with mAuthMode by getAuthMode, as a readable label for the chosen mode.
     */
    private String mAuthString;
    private byte mAuthMode;

    Sniffer sniffer;
    /**
     * Written by the worker thread and read in its timeout handler; the list variant of
     * startAbleLink resets it, and a true value stops a timeout from being reported as an error.
     */
    private boolean deviceFound = false;
    SmartLinkManipulator sm;
    EasyLinkAPI elapi;
    ISmartConfig iSmartConfig;
    IEsptouchTask mEsptouchTask;
    private IoTManagerNative iotManager;

    xmitterTask xmitter;

    EasySdk sdk;

    Receive receive;
    Thread connection;
    Handler handler;
    /**
     * Set true once the worker thread has started and false at the start of stopAbleLink.
     */
    private boolean isAbleLink = false;

    SmartConfig smartConfigTransmitter;

    /**
     * Channel numbers for the constructor argument; run and stopAbleLink switch on them, and
     * values with no case, such as -1, start no transmitter.
     */
    private static final int LSD = 0;
    private static final int MESSAGE_SUNMILAB = 1;
    private static final int FTC_MXCHIP = 2;
    private static final int MARVELL = 3;
    private static final int WIFI_SNIFFER = 4;
    private static final int smartconfig = 5;
    private static final int Others = 6;
    private static final int MESSAGE_BLUTECH = 7;
    private static final int MessageL = 8;
    private static final int ESPT = 9;
    /**
     * Fixed at construction, so one instance always drives the same transmitter.
     */
    private int deviceType;

    /**
     * Only some channels build their transmitter object here; smartconfig uses static calls, while
     * ESPT and MessageL create theirs inside Receive.run. AC.context must already be set, because
     * every path calls getSystemService on it.
     */
    public ACDeviceActivator(int deviceType) {
        this.deviceType = deviceType;
        switch (deviceType) {
            case smartconfig:
                break;
            case MARVELL:
                xmitter = new xmitterTask();
                break;
            case WIFI_SNIFFER:
                sniffer = Sniffer.getInstance();
                break;
            case LSD:
                iotManager = new IoTManagerNative();
                // The LSD transmitter is initialised once here; StartSmartConnection in run and
                // StopSmartConnection in stopAbleLink rely on this.
                iotManager.InitSmartConnection();
                break;
            case Others:
                SmartConfigFactory factory = new SmartConfigFactory();
                iSmartConfig = factory.createSmartConfig(ConfigType.UDP, AC.context);
                break;
            case ESPT:
                break;
            case MESSAGE_SUNMILAB:
                sm = SmartLinkManipulator.getInstence();
                break;
            case MESSAGE_BLUTECH:
                sdk = new EasySdk();
                break;
            case FTC_MXCHIP:
                elapi = new EasyLinkAPI(AC.context);
                break;
            default:
                break;
        }
        // Kept for the SSID, BSSID and scan lookups; run asks the context for its own WifiManager
        // again.
        mWifiManager = (WifiManager) AC.context.getSystemService(Context.WIFI_SERVICE);
    }



    /**
     * 默认的配网配置器，不使用任何配网通道
     */
    public ACDeviceActivator() {
        // Passing -1 matches no channel case, so only the UDP listener runs.
        this(-1);
    }

    /**
     * 返回手机已连接Wifi的SSID
     *
     * @return 手机已连接的Wifi的SSID
     */
    public String getSSID() {
        // With Wi-Fi off the cached field is returned unchanged, which is null until a lookup
        // succeeds.
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                int iLen = ssid.length();
                // The platform may report the SSID wrapped in double quotes; for example
                // "\"Home\"" (length 6) becomes substring(1, 5), which is Home.
                if (ssid.startsWith("\"") && ssid.endsWith("\""))
                    ssid = ssid.substring(1, iLen - 1);
            }
        }
        return ssid;
    }

    /**
     * 返回手机已连接Wifi的Bssid
     *
     * @return 手机已连接的Wifi的Bssid
     */
    public String getBssid() {
        // Same caching rule as getSSID: with Wi-Fi off, the last BSSID read, or null, is returned.
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                bssid = wifiInfo.getBSSID();
            }
        }
        return bssid;
    }

    /**
     * Looks the SSID up in the last scan results and maps its capabilities string to a code. The
     * order of checks sets the priority: WEP, then mixed WPA/WPA2-PSK, WPA2-PSK, WPA-PSK, then the
     * EAP forms, then open.
     */
    private byte getAuthMode(String SSID) {
        List<ScanResult> ScanResultList = mWifiManager.getScanResults();
        int len = ScanResultList.size();

        for (int i = 0; i < len; i++) {
            ScanResult AccessPoint = ScanResultList.get(i);
            // An exact, case-sensitive match against the unquoted scan SSID; non-matching access
            // points are skipped.
            if (AccessPoint.SSID.equals(SSID)) {
                boolean WpaPsk = false;
                boolean Wpa2Psk = false;
                boolean Wpa = false;
                boolean Wpa2 = false;

                WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
                Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");

                Wpa = AccessPoint.capabilities.contains("WPA-EAP");
                Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");

                // For example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" has no WEP but both PSK tags,
                // so it gives mode 9 and the loop stops at this access point.
                if (AccessPoint.capabilities.contains("WEP")) {
                    mAuthString = "OPEN-WEP";
                    mAuthMode = AuthModeOpen; // Open, WEP
                    break;
                }

                if (WpaPsk && Wpa2Psk) {
                    mAuthString = "WPA-PSK WPA2-PSK";
                    mAuthMode = AuthModeWPA1PSKWPA2PSK; // WPA1WPA2, WPA-PSK
                    // mixed mode
                    break;
                }

                if (Wpa2Psk) {
                    mAuthString = "WPA2-PSK";
                    mAuthMode = AuthModeWPA2PSK;
                    break;
                }

                if (WpaPsk) {
                    mAuthString = "WPA-PSK";
                    mAuthMode = AuthModeWPAPSK;
                    break;
                }

                if (Wpa && Wpa2) {
                    mAuthString = "WPA-EAP WPA2-EAP";
                    mAuthMode = AuthModeWPA1WPA2;
                    break;
                }

                if (Wpa2) {
                    mAuthString = "WPA2-EAP";
                    mAuthMode = AuthModeWPA2;
                    break;
                }

                if (Wpa) {
                    mAuthString = "WPA-EAP";
                    mAuthMode = AuthModeWPA;
                    break;
                }

                // This branch has no break, so the loop goes on, and a later access point with the
                // same SSID may overwrite the result.
                mAuthString = "OPEN";
                mAuthMode = AuthModeOpen;
            }

        }
        // If no scan entry matched, the mode from an earlier call is returned, starting from 0
        // (open).
        return mAuthMode;
    }

    /**
     * 获取配网状态
     *
     * @return true 正在进行配网
     */
    public boolean isAbleLink() {
        return isAbleLink;
    }

    /**
     * 根据物理设备id，启动配网
     *
     * @param SSID             手机连接的Wifi SSID
     * @param Password         手机连接的Wifi 密码
     * @param physicalDeviceId 物理设备Id
     * @param timeout          配网过程超时时间
     * @param callback         配网回调
     */
    public void startAbleLink(String SSID, String Password, final String physicalDeviceId, final int timeout, final PayloadCallback<ACDeviceBind> callback) {
        LogUtil.d(TAG, "Smart connection with : ssid = " + SSID);
        // A Handler built with no arguments is bound to the calling thread's Looper, so this
        // method must run on a thread that has one. The callback then runs there, not on the
        // worker thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Any message, success or error, ends provisioning first, so only the first
                // matching device or error reaches the callback.
                stopAbleLink();
                switch (msg.what) {
                    case 0:
                        callback.error((ACException) msg.obj);
                        break;
                    case 1:
                        callback.success((ACDeviceBind) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        // This constructor sets matching mode, so the worker reports only the device with this id.
        receive = new Receive(physicalDeviceId, timeout, SSID, Password);
        connection = new Thread(receive);
        connection.start();
        // Set after start(), so a very fast worker could post its result before the flag turns
        // true.
        isAbleLink = true;
    }

    /**
     * 开始配置设备的配网信息，返回所有上报的设备
     *
     * @param SSID     手机连接的Wifi SSID
     * @param Password 手机连接的Wifi 密码
     * @param timeout  配网过程超时时间
     * @param callback 配网回调
     */
    public void startAbleLink(String SSID, String Password, final int timeout, final PayloadCallback<List<ACDeviceBind>> callback) {
        LogUtil.d(TAG, "Smart connection with : ssid = " + SSID);

        // Lives for one run and is shared by every success call; the callback gets the same
        // growing list each time.
        final List<ACDeviceBind> deviceList = new ArrayList<ACDeviceBind>();
        // Cleared so that an earlier run's discoveries don't hide a timeout in this one.
        deviceFound = false;
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        stopAbleLink();
                        callback.error((ACException) msg.obj);
                        break;
                    case 1:
                        ACDeviceBind deviceBind = (ACDeviceBind) msg.obj;
                        LogUtil.d(TAG, "Receive device:" + deviceBind.toString());
                        // Devices keep rebroadcasting, so a repeat report of a known physical id
                        // is dropped without calling the callback.
                        for (ACDeviceBind device : deviceList) {
                            if (device.getPhysicalDeviceId().equals(deviceBind.getPhysicalDeviceId())) {
                                return;
                            }
                        }
                        deviceList.add(deviceBind);
                        // Called once for each new device, with the whole list so far;
                        // provisioning goes on until timeout, an error or stopAbleLink.
                        callback.success(deviceList);
                        break;
                    default:
                        break;
                }
            }
        };
        // Without a device id the worker reports every device in the app's major domain.
        receive = new Receive(timeout, SSID, Password);
        connection = new Thread(receive);
        connection.start();

        isAbleLink = true;
    }

    /**
     * 停止设备配网
     */
    public void stopAbleLink() {
        LogUtil.d(TAG, "stopAbleLink");
        isAbleLink = false;
        try {
            // Closing the socket makes the blocked receive in the worker throw SocketException,
            // which ends the worker without a callback.
            if (receive != null) {
                receive.closeSocket();
            }

            // Transmitters that are not yet created throw, for example MessageL before run has
            // built smartConfigTransmitter. The catch below logs such exceptions and swallows
            // them.
            switch (deviceType) {
                case MARVELL:
                    xmitter.cancel(true);
                    break;
                case WIFI_SNIFFER:
                    if (sniffer != null) {
                        sniffer.stopSniffer();
                    }
                    break;
                case smartconfig:
                    smartConfig.stopConfig();
                    break;
                case Others:
                    if (iSmartConfig != null) {
                        iSmartConfig.stopConfig();
                    }
                    break;
                case ESPT:
                    if (mEsptouchTask != null)
                        mEsptouchTask.interrupt();
                    break;
                case LSD:
                    if (iotManager != null)
                        iotManager.StopSmartConnection();
                    break;
                case MESSAGE_SUNMILAB:
                    if (sm != null)
                        sm.StopConnection();
                    break;
                case MESSAGE_BLUTECH:
                    if (sdk != null)
                        sdk.Stop();
                    break;
                case FTC_MXCHIP:
                    elapi.stopEasyLink();
                    break;
                case MessageL:
                    smartConfigTransmitter.stopTransmitting();
                    break;
            }

        } catch (Exception e) {
            LogUtil.d(TAG, "stopAbleLink exception:" + e.toString());
        }
    }


    /**
     * Worker run on its own thread. It starts the chosen transmitter, then collects UDP reports
     * until a match, a timeout, a socket close or an error.
     */
    class Receive implements Runnable {
        private int TimeOut;
        private String physicalId;
        private String SSID;
        private String Password;
        /**
         * Fixed UDP port on which devices send their reports.
         */
        private int SERVERPORT = 8689;
        /**
         * True for the single-device constructor; it picks which branch of the receive loop is
         * used.
         */
        private boolean isMatching;
        DatagramSocket datagramSocket = null;

        /**
         * List mode: physicalId stays null and every report from the app's major domain is passed
         * on.
         */
        public Receive(int TimeOut, String SSID, String Password) {
            this.TimeOut = TimeOut;
            this.SSID = SSID;
            this.Password = Password;
            isMatching = false;
        }

        public Receive(String physicalId, int TimeOut, String SSID, String Password) {
            this.TimeOut = TimeOut;
            this.physicalId = physicalId;
            this.SSID = SSID;
            this.Password = Password;
            isMatching = true;
        }

        @Override
        public void run() {
            try {
                // Only logs; a negative deviceType matches no case below and goes straight to
                // listening.
                if (deviceType >= 0) {
                    LogUtil.d(TAG, "startAbleLink...");
                }
                switch (deviceType) {
                    case smartconfig:
                        // The ack callback only logs; success is judged by the UDP reports, not by
                        // this result.
                        smartConfig.startConfig(AC.context, SSID, Password, new UdpCallBackIf() {
                            @Override
                            public void udp_appConfigAck(int receiveData) {
                                if (receiveData > 0) {
                                    LogUtil.d(TAG, "C: \u95b0\u5d87\u7586\u7039\u5c7e\u579a");
                                } else {
                                    LogUtil.d(TAG, "C: \u95b0\u5d87\u7586\u74d2\u546e\u6902");
                                }
                            }
                        });
                        break;
                    case MARVELL:
                        // CRC32 of the password bytes and then of the SSID bytes, in the platform
                        // default charset; the transmitter sends these along with the values.
                        CRC32 crc32 = new CRC32();
                        crc32.reset();
                        crc32.update(Password.getBytes());
                        xmitter.passCRC = (int) crc32.getValue() & ~0;
                        xmitter.passphrase = Password.getBytes();
                        xmitter.passLen = Password.getBytes().length;
                        xmitter.ssid = SSID;
                        xmitter.ssidLen = SSID.getBytes().length;
                        CRC32 crc32_ssid = new CRC32();
                        crc32_ssid.reset();
                        crc32_ssid.update(xmitter.ssid.getBytes());
                        xmitter.ssidCRC = (int) crc32_ssid.getValue() & ~0;
                        // Six-byte preamble EZPR22 and the access point's BSSID bytes, both stored
                        // as chars.
                        xmitter.mac = new char[6];
                        xmitter.preamble = new char[6];
                        xmitter.preamble[0] = 'E';
                        xmitter.preamble[1] = 'Z';
                        xmitter.preamble[2] = 'P';
                        xmitter.preamble[3] = 'R';
                        xmitter.preamble[4] = '2';
                        xmitter.preamble[5] = '2';

                        WifiManager wifimanager = (WifiManager) AC.context.getSystemService(Context.WIFI_SERVICE);

                        WifiInfo wifiInf = wifimanager.getConnectionInfo();
                        String raw_mac = wifiInf.getBSSID();
                        // Each hex pair of the BSSID is parsed base 16; for example "a0:1b:..."
                        // gives mac[0] = 160 and mac[1] = 27.
                        String mac_ary[] = raw_mac.split(":");
                        int i, temp;
                        LogUtil.d("MRVL",wifiInf.getBSSID());
                        for (i = 0; i < 6; i++) {
                            temp = Integer.parseInt(mac_ary[i], 16);
                            xmitter.mac[i] = (char) temp;
                        }
                        // The state machine is reset before each execute, so a restart on this
                        // instance begins from the first state.
                        xmitter.resetStateMachine();
                        xmitter.execute("");
                        break;
                    case LSD:
                        // The target MAC is the broadcast address, and the auth mode comes from
                        // the scan lookup above.
                        if (iotManager != null)
                            iotManager.StartSmartConnection(SSID, Password, "FF:FF:FF:FF:FF:FF", getAuthMode(SSID));
                        break;
                    case MESSAGE_SUNMILAB:
                        sm.setConnection(SSID, Password, AC.context);
                        sm.Startconnection(new SmartLinkManipulator.ConnectCallBack() {
                            @Override
                            public void onConnectTimeOut() {
                                LogUtil.d(TAG, "C:\u95b0\u5d87\u7586\u74d2\u546e\u6902");

                            }

                            @Override
                            public void onConnect(ModuleInfo mi) {
                                LogUtil.d(TAG, "C: \u9359\u6220\u5e47\u7481\u60e7\ue62c-->" + mi.getMid() + "  mac:" + mi.getMac() + "  IP:" + mi.getModuleIP());
                            }

                            @Override
                            public void onConnectOk() {
                                LogUtil.d(TAG, "C: \u95b0\u5d87\u7586\u7039\u5c7e\u579a");
                            }
                        });
                        break;
                    case MESSAGE_BLUTECH:
                        if (sdk != null) {
                            // Builds password, separator and SSID in one buffer. For password
                            // "abc" and SSID "net", the string "abc0net" gives 7 bytes, and index
                            // 3 is then set to 0, giving a, b, c, zero byte, n, e, t.
                            byte[] psk_data = (Password + '0' + SSID).getBytes();
                            psk_data[Password.length()] = 0;
                            sdk.Start(psk_data, psk_data.length);
                        }
                        break;
                    case FTC_MXCHIP:
                        elapi.startFTC(SSID, Password, new FTCListener() {
                            @Override
                            public void isSmallMTU(int MTU) {

                            }

                            public void onFTCfinished(String appIP, String easylinkResultJSON) {
                                LogUtil.d(TAG, appIP + " " + easylinkResultJSON);
                            }

                        });
                        break;
                    case Others:
                        if (iSmartConfig != null) {
                            // 如手机已保存目标网络，先切换到该网络
                            WifiManager wManager = (WifiManager)AC.context.getSystemService(Context.WIFI_SERVICE);
                            if (wManager.isWifiEnabled()) {
                                if (Password != null) {
                                    // Saved configurations store the SSID in quotes, so the plain
                                    // name is wrapped before comparing.
                                    String newSSID = String.format("\"%s\"", SSID);
                                    List<WifiConfiguration> networkList = wManager.getConfiguredNetworks();
                                    int nId = -1;
                                    for (WifiConfiguration wifiConf: networkList) {
                                        if (wifiConf.SSID.equals(newSSID)) {
                                            nId = wifiConf.networkId;
                                            break;
                                        }
                                    }
                                    // Only a saved network is switched to, with the second
                                    // argument disabling the others; with no match the phone stays
                                    // on its current network.
                                    if (nId >= 0) {
                                        wManager.enableNetwork(nId, true);
                                    }
                                }
                            }
                            iSmartConfig.startConfig(Password);
                        }
                        break;
                    case ESPT:
                        //start Espt
                        mEsptouchTask = new EsptouchTask(SSID, getBssid(),
                                Password, false, AC.context);
                        // Built here rather than in the constructor, because it needs this run's
                        // SSID, BSSID and password; stopAbleLink interrupts it through the field.
                        mEsptouchTask.executeForResults(0);
                        break;
                    case MessageL:
                        WifiManager manager = (WifiManager) AC.context.getSystemService(Context.WIFI_SERVICE);
                        DhcpInfo dhcpInfo = manager.getDhcpInfo();
                        // The int is printed from its top byte down, so 0xC0A80101 would give
                        // 192.168.1.1.
                        int gateway = dhcpInfo.gateway;
                        String gate = ((gateway >> 24) & 0xff) + "."
                                + ((gateway >> 16) & 0xff) + "." + ((gateway >> 8) & 0xff)
                                + "." + (gateway & 0xff);
                        // The listener ignores events; as with the other channels, the outcome
                        // comes from the UDP reports below.
                        smartConfigTransmitter = new SmartConfig(new SmartConfigListener() {
                            @Override
                            public void onSmartConfigEvent(SmtCfgEvent event, Exception ex) {

                            }
                        }, new byte[3], Password, null, gate,SSID,(byte)0,"");
                        smartConfigTransmitter.transmitSettings();
                        break;
                }
                LogUtil.d(TAG, "C: Connecting...");
                // Bind the UDP port and wait for devices to report back
                if (datagramSocket == null) {
                    // Created unbound so that address reuse can be switched on before bind,
                    // letting a new run bind the port again soon after the last one closed it.
                    datagramSocket = new DatagramSocket(null);
                    datagramSocket.setReuseAddress(true);
                    datagramSocket.bind(new InetSocketAddress(SERVERPORT));
                }
                // The timeout is in milliseconds and covers each receive call, so every packet
                // that arrives starts a fresh wait; 0 means wait forever.
                datagramSocket.setSoTimeout(TimeOut);
                // Buffer and packet are reused for every report. The fields are read at fixed
                // offsets: bytes 8 to 15 hold the domain ids, 16 to 31 the physical id, 32 to 63
                // the bind code.
                byte[] messageByte = new byte[64];
                DatagramPacket packet = new DatagramPacket(messageByte, messageByte.length);
                while (true) {
                    LogUtil.d(TAG, "C: Receiving...");
                    datagramSocket.receive(packet);
                    // The header is parsed only for the log line.
                    ACMessageHead head = ACMessageHead.getZMessageHead(messageByte);
                    LogUtil.d(TAG, "C: Received:\n" + head.toString());
                    byte[] majorDomainIdByte = new byte[8];
                    System.arraycopy(messageByte, 8, majorDomainIdByte, 0, 8);
                    // Bytes 8 to 13 are read big-endian as a 48-bit id; for example 00 00 00 00 01
                    // 02 gives 258.
                    long majorDomainId = ((long) (majorDomainIdByte[0] & 0xff) << 40) + ((long) (majorDomainIdByte[1] & 0xff) << 32) +
                            ((long) (majorDomainIdByte[2] & 0xff) << 24) + ((majorDomainIdByte[3] & 0xff) << 16) +
                            ((majorDomainIdByte[4] & 0xff) << 8) + (majorDomainIdByte[5] & 0xff);
                    // Bytes 14 and 15 give a 16-bit sub-domain, so 00 05 gives 5.
                    long subDomainId = ((majorDomainIdByte[6] & 0xff) << 8) + (majorDomainIdByte[7] & 0xff);

                    LogUtil.d(TAG, "C: majorDomainId:" + majorDomainId + "   subDomainId:" + subDomainId);

                    byte[] physicalDeviceIdByte = new byte[16];
                    System.arraycopy(messageByte, 16, physicalDeviceIdByte, 0, 16);
                    // All 16 bytes are decoded, so any trailing zero bytes stay in the string and
                    // count in equals and in the list de-duplication.
                    String physicalDeviceId = new String(physicalDeviceIdByte);
                    LogUtil.d(TAG, "C: physicalDeviceId:" + physicalDeviceId);

                    byte[] bindCodeByte = new byte[32];
                    System.arraycopy(messageByte, 32, bindCodeByte, 0, 32);
                    String bindCode = new String(bindCodeByte);
                    LogUtil.d(TAG, "C: bindCode:" + bindCode);

                    // what = 1 marks success in both handlers.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    // In matching mode, a report from the right domain but with another id is
                    // skipped and the loop keeps waiting; a wrong domain is ignored in either
                    // mode.
                    if (isMatching && majorDomainId == AC.majorDomainId) {
                        if (physicalDeviceId.equals(physicalId)) {
                            msg.obj = new ACDeviceBind(subDomainId, physicalDeviceId);
                            handler.sendMessage(msg);
                            // Leaving the loop ends the worker after one match; the handler then
                            // closes the socket through stopAbleLink.
                            break;
                        }
                    } else {
                        // In list mode the loop never breaks on its own; only a timeout, the
                        // socket being closed, or an error ends it.
                        if (majorDomainId == AC.majorDomainId) {
                            deviceFound = true;
                            msg.obj = new ACDeviceBind(subDomainId, physicalDeviceId);
                            handler.sendMessage(msg);
                        }
                    }
                }

            } catch (SocketTimeoutException e) {
                // In matching mode deviceFound is not set, so a timeout there is reported as an
                // error unless a previous list run on this instance left it true.
                if (!deviceFound) {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = new ACException(ACException.TIMEOUT,"time out");
                    handler.sendMessage(msg);
                }
            } catch (SocketException e) {
                // Timeouts were caught above, so this is mostly the close from stopAbleLink; it is
                // only logged, so the callback hears nothing.
                LogUtil.d(TAG, e.toString());
            } catch (Exception e) {
                // Any other failure, such as a bad BSSID string or a transmitter start error, is
                // passed to the callback as INTERNAL_ERROR.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = new ACException(ACException.INTERNAL_ERROR,e.toString());
                handler.sendMessage(msg);
            }
        }

        /**
         * May be called from another thread while receive is blocked; the close makes that receive
         * fail at once.
         */
        public void closeSocket() {
            if (datagramSocket != null) {
                LogUtil.d(TAG, "C: Socket close.");
                datagramSocket.close();
            }
        }
    }

}
