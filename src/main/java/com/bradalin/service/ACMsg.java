/*
 * Models a message with a name, a context and a payload, plus error fields kept as entries of the
 * underlying ACObject. The payload is either a byte array or a stream with a declared size, and
 * the byte array takes precedence when reading. The name marks an ack or an error, and isErr
 * counts every name other than the ack name as an error. getACMsg builds a message whose context
 * comes from the major domain and the user id stored in preferences.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.AC;
import com.bradalin.common.ACConfiguration;
import com.bradalin.utils.PreferencesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ACMsg extends ACObject {
    /**
     * msg name
     */
    public static final String MSG_NAME_HEADER = "x-zc-msg-name";
    public static final String ACK_MSG         = "x-zc-ack";
    public static final String ERR_MSG         = "x-zc-err";
    /**
     * json payload
     */
    public static final String JSON_PAYLOAD = "text/json";
    /**
     * object payload
     */
    public static final String OBJECT_PAYLOAD = "application/x-zc-object";
    /**
     * binary payload
     */
    public static final String STREAM_PAYLOAD = "application/octet-stream";

    private String name;
    private ACContext context;
    private String payloadFormat;
    private byte[] payload;
    private InputStream streamPayload;
    private int payloadSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ACContext getContext() {
        return context;
    }

    public void setContext(ACContext context) {
        this.context = context;
    }

    /**
     * Builds the context from the major domain, the given sub-app id and the user id stored under
     * KEY_USERID.
     */
    public void setContext(String subAppId) {
        this.setContext(new ACContext(AC.majorDomain, subAppId,
                PreferencesUtils.getLong(AC.context, ACConfiguration.KEY_USERID)));
    }

    public String getPayloadFormat() {
        return payloadFormat;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getPayloadSize(){
        return payloadSize;
    }

    /**
     * The size is taken from the array length, so a null array throws NullPointerException.
     */
    public void setPayload(byte[] payload, String payloadFormat) {
        this.payloadFormat = payloadFormat;
        this.payload = payload;
        this.payloadSize = payload.length;
    }

    public InputStream getStreamPayload() {
        // Each call with a byte payload returns a fresh stream positioned at its start; otherwise
        // the stored stream is returned as is.
        if (payload == null) {
            return streamPayload;
        } else {
            return new ByteArrayInputStream(payload);
        }
    }

    /**
     * close stream payload.
     * @throws IOException
     */
    public void closeStreamPayload() throws IOException {
        // Needs a stream set through setStreamPayload first; a byte-only message has none to
        // close.
        streamPayload.close();
    }

    public void setStreamPayload(InputStream streamPayload, int size) {
        // A size of 0 is accepted and only negative sizes are rejected. An earlier byte payload is
        // not cleared, so it still wins in getStreamPayload.
        if (size < 0) {
            throw new IllegalArgumentException("size must be larger than 0");
        }
        this.payloadFormat = STREAM_PAYLOAD;
        this.streamPayload = streamPayload;
        this.payloadSize = size;
    }

    public void setErr(Integer errCode, String errMsg) {
        this.name = ERR_MSG;
        this.put("errorCode", errCode);
        this.put("error", errMsg);
    }

    public boolean isErr() {
        // Any name other than the ack name is treated as an error, not only the error name.
        return !name.toLowerCase().equals(ACK_MSG);
    }

    public Integer getErrCode() {
        // Casting to Number accepts any numeric type that was stored, and intValue narrows it, for
        // example a Long.
        Number number = (Number) this.get("errorCode");
        return number.intValue();
    }

    public String getErrMsg() {
        return (String) this.get("error");
    }

    public void setAck() {
        this.name = ACK_MSG;
    }

    public static ACMsg getACMsg(String subAppId) {
        ACContext context;
        // Without a sub-app id, the context carries only the domain and a user id of 0; otherwise
        // a missing stored user id also defaults to 0.
        if (subAppId == null) {
            context = new ACContext(AC.majorDomain, 0L);
        } else {
            context = new ACContext(AC.majorDomain, subAppId,
                    PreferencesUtils.getLong(AC.context, ACConfiguration.KEY_USERID, 0L));
        }
        ACMsg msg = new ACMsg();
        msg.setContext(context);
        return msg;
    }


}
