/*
 * Static entry point of the SDK. init stores the application context and domain in public static
 * fields that DeviceUtil and ACSigner read, so init must run before either of them. sendToService
 * runs post on a shared thread pool; post sends a JSON POST carrying context headers over
 * HttpURLConnection. The result, or an ACException, is then handed to the callback on the main
 * looper. A non-200 status or an I/O failure becomes INTERNET_ERROR, an error inside the reply
 * keeps its own code, and any other exception becomes INTERNAL_ERROR.
 */
package com.bradalin.cloudservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACContext;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK入口：初始化、配网器、访问云端服务
 */
public class AC {
    public static Context context;
    public static String majorDomain;
    public static long majorDomainId;

    /**
     * The cached pool gives a call a new thread when none is idle, so concurrent requests do not
     * wait behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called
     * sendToService.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 初始化
     *
     * @param context       Application
     * @param majorDomain   主域名
     * @param majorDomainId 主域id
     */
    public static void init(Context context, String majorDomain, long majorDomainId) {
        AC.context = context;
        AC.majorDomain = majorDomain;
        AC.majorDomainId = majorDomainId;
    }

    /**
     * 配网器
     *
     * @param deviceType 配网方式
     */
    public static ACDeviceActivator deviceActivator(int deviceType) {
        return new ACDeviceActivator(deviceType);
    }

    /**
     * 向云端服务发送消息：POST {gateway}/{subDomain}/{serviceName}/v{serviceVersion}，
     * 网关地址取系统属性 p3.cloud.url，缺省为ACConfiguration的应用网关。
     * 回调在主线程执行。
     */
    public static void sendToService(final String subDomain, final String serviceName, final int serviceVersion,
                                     final ACMsg req, final PayloadCallback<ACMsg> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACMsg resp = null;
                ACException error = null;
                try {
                    resp = post(subDomain, serviceName, serviceVersion, req);
                    // A 200 reply can still carry an error; its code and message are passed on
                    // unchanged.
                    if (resp.isErr()) {
                        error = new ACException(resp.getErrCode(), resp.getErrMsg());
                    }
                } catch (IOException e) {
                    error = new ACException(ACException.INTERNET_ERROR, e.toString());
                } catch (Exception e) {
                    error = new ACException(ACException.INTERNAL_ERROR, e.toString());
                }
                // Copied into finals so the main-thread Runnable can capture them; the callback
                // uses the error if one is set, otherwise the reply.
                final ACMsg result = resp;
                final ACException exception = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (exception != null) {
                            callback.error(exception);
                        } else {
                            callback.success(result);
                        }
                    }
                });
            }
        });
    }

    private static ACMsg post(String subDomain, String serviceName, int serviceVersion, ACMsg req) throws Exception {
        // 上下文：主域、子域、保存的用户id，以及时间戳、超时、随机数和签名
        req.setContext(subDomain);
        ACContext ctx = req.getContext();
        // A system property set before the call overrides the configured gateway address.
        String gateway = System.getProperty("p3.cloud.url", ACConfiguration.getAppGatewayAddr());
        // For example, subDomain "air", serviceName "query" and version 1 give
        // <gateway>/air/query/v1.
        URL url = new URL(gateway + "/" + subDomain + "/" + serviceName + "/v" + serviceVersion);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // The configured timeouts are multiplied by 1000 because HttpURLConnection takes
            // milliseconds.
            conn.setConnectTimeout(ACConfiguration.CONNECT_TIMEOUT * 1000);
            conn.setReadTimeout(ACConfiguration.SOCKET_TIMEOUT * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty(ACMsg.MSG_NAME_HEADER, req.getName());
            conn.setRequestProperty("x-zc-major-domain", ctx.getMajorDomain());
            conn.setRequestProperty("x-zc-sub-domain", ctx.getSubDomain());
            conn.setRequestProperty("x-zc-user-id", ctx.getUserId());
            conn.setRequestProperty("x-zc-timestamp", ctx.getTimestamp());
            conn.setRequestProperty("x-zc-timeout", ctx.getTimeout());
            conn.setRequestProperty("x-zc-nonce", ctx.getNonce());
            conn.setRequestProperty("x-zc-signature", ctx.getSignature());
            conn.setRequestProperty("Content-Type", ACMsg.JSON_PAYLOAD);
            OutputStream out = conn.getOutputStream();
            // The body is the JSON text of req, encoded as UTF-8.
            out.write(req.toString().getBytes("UTF-8"));
            out.close();

            int code = conn.getResponseCode();
            // Every status except 200, including other 2xx codes, is turned into an IOException,
            // which sendToService reports as INTERNET_ERROR.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            String body = read(conn.getInputStream());
            ACMsg resp = new ACMsg();
            // The reply's name is read from the same header that carried the request name; each
            // top-level JSON key becomes a field of resp, and nested values stay as JSON objects.
            resp.setName(conn.getHeaderField(ACMsg.MSG_NAME_HEADER));
            JSONObject json = new JSONObject(body);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                resp.put(key, json.get(key));
            }
            return resp;
        } finally {
            // Runs even when a timeout or parse error throws, so the connection is always
            // released.
            conn.disconnect();
        }
    }

    /**
     * Reads to the end of the stream in 1 KB chunks and decodes once at the end, so a UTF-8
     * character split across two chunks still decodes correctly; the stream is closed afterwards.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
