/*
 * Checked exception that carries an integer error code alongside the usual message or cause.
 * Callers read the code with getErrorCode to tell kinds of failure apart. The SDK-side codes run
 * consecutively from 1984 to 1999.
 */
package com.bradalin.service;

/**
 * AC 异常
 */
public class ACException extends Exception {

    public static int CHECK_CRC_FAILURE = 1984;
    public static int CONNECTED_FIRST = 1985;
    public static int NO_WIFI_CONNECTED = 1986;
    public static int NO_NETWORK_AVAILABLE = 1987;
    public static int LOCAL_DEVICE_OFFLINE = 1988;
    public static int INVALID_PAYLOAD = 1989;
    public static int ENTRY_EMPTY = 1990;
    public static int INVALID_PARAMETERS = 1991;
    public static int NO_LOGIN = 1992;
    public static int TIMEOUT = 1993;
    public static int MARSHALLER_EMPTY = 1994;
    public static int MARSHAL_ERROR = 1995;
    public static int UNMARSHAL_ERROR = 1996;
    public static int WRONG_PAYLOAD_FORMAT = 1997;
    public static int INTERNET_ERROR = 1998;
    public static int INTERNAL_ERROR = 1999;

    /**
     * Set by every constructor and never by a setter, so the code stays fixed once the exception
     * exists.
     */
    private int errorCode;

    public ACException(int errorCode) {
        this.errorCode = errorCode;
    }

    public ACException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ACException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
