/*
 * Drives the pairing of a new device. connectWifi hands the Wi‑Fi credentials to an
 * ACDeviceActivator and takes the first returned binding's physical id. It then waits for a
 * location fix from Locationer, and bindDevice posts a devicebind request carrying the user id and
 * token from UserInfoTool's preferences plus the coordinates. Every failure along that chain ends
 * in connectingView.onConnFailed. A reply whose result is "1" shows a toast, opens MainActivity
 * and reports the new device id; the activator and locationer are released in onDestroy.
 */
package com.dalvetia.p3.presenters;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACDeviceActivator;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.service.ACDeviceBind;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.baidu.location.BDLocation;
import com.dalvetia.p3.R;
import com.dalvetia.p3.errlog.ActivitysManager;
import com.dalvetia.p3.tool.Locationer;
import com.dalvetia.p3.tool.LogTool;
import com.dalvetia.p3.tool.ToastTool;
import com.dalvetia.p3.tool.UserInfoTool;
import com.dalvetia.p3.ui.interfaces.IConnectingView;
import com.dalvetia.p3.ui.view.ConnectingActivity;
import com.dalvetia.p3.ui.view.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectingPresenter extends BasePresenter {

    private static final String DEFAULT_DEVICE_NAME = "dalveTia";
    /**
     * 2 * 60 * 1000 = 120000, passed to startAbleLink as its timeout argument.
     */
    private static final int AC_TIME_OUT = 2 * 60 * 1000;

    /**
     * Compared with the "result" field of the bind reply; any other value is handled as a failure.
     */
    private static final String BIND_DEVICE_SUC = "1";
    private static final String BIND_DEVICE_FAILED = "0";

    private static final String TAG = ConnectingPresenter.class.getSimpleName();

    private ACDeviceActivator activator;

    private IConnectingView connectingView;

    private Locationer locationer;

    public ConnectingPresenter(IConnectingView connectingView) {
        activator = AC.deviceActivator(6);
        this.connectingView = connectingView;
        locationer = new Locationer();
    }

    /**
     * Returns at once and the outcome arrives through the callback below. Nothing in that callback
     * runs once ActivitysManager no longer holds ConnectingActivity, so a late result does not
     * touch a closed screen.
     */
    public void connectWifi(String ssid, String password) {
        LogTool.d(TAG, "connectWifi", "ssid" + ssid);
        activator.startAbleLink(ssid, password, AC_TIME_OUT, new PayloadCallback<List<ACDeviceBind>>() {
            @Override
            public void success(final List<ACDeviceBind> deviceBinds) {
                LogTool.d(TAG, "startAbleLink", "List<ACDeviceBind>:" + deviceBinds);
                if (ActivitysManager.getInstance().containActivity(ConnectingActivity.class)) {
                    // A null or empty list counts as a failure; otherwise only the first binding's
                    // physical id is used and later entries are ignored.
                    if (deviceBinds != null && deviceBinds.size() != 0) {
                        // 获取物理id
                        final String physicalId = deviceBinds.get(0).getPhysicalDeviceId();
                        // A missing acuserId falls back to "-1", which gives -1, while a stored
                        // value that is not an integer makes Integer.valueOf throw
                        // NumberFormatException here.
                        final int acuerId = Integer.valueOf(UserInfoTool.getUserInfoSP().getString("acuserId", "-1"));
                        final String token = UserInfoTool.getUserInfoSP().getString("token", "");
                        // The bind request needs coordinates, so it is issued only from the
                        // location listener, and a failed fix ends the attempt instead of binding
                        // without a position.
                        locationer.init(connectingView.getContext());
                        locationer.setOnLocationListener(new Locationer.onLocationListener() {
                            @Override
                            public void onLocation(BDLocation location, boolean isSuc) {
                                if (isSuc) {
                                    // Coordinates become strings by concatenation, and the title
                                    // is sent empty.
                                    bindDevice("", physicalId, acuerId, token, location.getLongitude() + "",
                                            location.getLatitude() + "");
                                } else {
                                    connectingView.onConnFailed();
                                }
                            }
                        });
                        locationer.start();
                    } else {
                        connectingView.onConnFailed();
                    }
                    // Runs on both branches once the link has produced a result; the location
                    // lookup started above goes on separately.
                    activator.stopAbleLink();
                }
            }

            @Override
            public void error(ACException exception) {
                LogTool.d(TAG, "startAbleLink", "ACException" + exception);
                if (ActivitysManager.getInstance().containActivity(ConnectingActivity.class)) {
                    connectingView.onConnFailed();
                    activator.stopAbleLink();
                }
            }
        });
    }

    /**
     * Posts a devicebind operation message. The reply is read as JSON whose "result" flag picks
     * the branch and whose "msg" holds either the device id or text to show.
     */
    public void bindDevice(String title, String physicalDeviceId, int acuserId, String token, String longitude,
                           String latitude) {
        ACMsg req = new ACMsg();
        req.setName("operation");
        req.put("method", "devicebind");
        req.put("title", title);
        req.put("physicalDeviceId", physicalDeviceId);
        req.put("acuserId", acuserId);
        req.put("token", token);
        req.put("longitude", longitude);
        req.put("latitude", latitude);
        LogTool.d(TAG, "bindDevice", "req" + req);
        AC.sendToService("p3", "p3Service", 1, req, new PayloadCallback<ACMsg>() {
            @Override
            public void error(ACException exception) {
                LogTool.d(TAG, "sendToService", "ACException:msg" + exception.getMessage(),
                        "ACException:code" + exception.getErrorCode());
                connectingView.onConnFailed();
            }

            @Override
            public void success(ACMsg msg) {
                LogTool.d(TAG, "sendToService", "ACMsg:" + msg);
                try {
                    // The reply is parsed from its string form. Text that is not a JSON object, or
                    // a missing "result" or "msg" key, throws JSONException and lands in the catch
                    // below.
                    JSONObject json = new JSONObject(msg + "");
                    if (BIND_DEVICE_SUC.equals(json.getString("result"))) {
                        // 显示绑定成功,跳转到主界面
                        ToastTool.showToast(R.string.bind_device_suc);
                        MainActivity.intentToMe(connectingView.getContext());
                        // 回调当前deviceId
                        String deviceId = json.getString("msg");
                        connectingView.onConnSuce(deviceId);
                    } else {
                        // 如果返回不是成功，提示信息
                        ToastTool.showToast(json.getString("msg"));
                        connectingView.onConnFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastTool.showToast(R.string.date_exception);
                    connectingView.onConnFailed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationer != null) {
            locationer.close();
        }
        // stopAbleLink is called only while a link is still running, for example when the screen
        // closes before any callback arrived.
        if (activator != null && activator.isAbleLink()) {
            activator.stopAbleLink();
        }
    }
}
