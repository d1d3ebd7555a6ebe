/*
 * Describes one file transfer for the file manager: target bucket and name, content as a byte
 * array or a File, an access-control list and an optional CRC. On every call, getACL adds write
 * access for the logged-in user, reading the user id from preferences through AC.context.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.AC;
import com.bradalin.common.ACConfiguration;
import com.bradalin.utils.PreferencesUtils;

import java.io.File;

/**
 * 文件信息
 */
public class ACFileInfo {
    private String bucket;
    private String filename;
    private byte[] data;
    private File file;
    private ACACL acl;
    /**
     * Zero means no CRC was given; isCrc reports whether a non-zero value is set.
     */
    private int crc = 0;

    public ACFileInfo(String bucket, String filename) {
        this.bucket = bucket;
        this.filename = filename;
    }

    public ACFileInfo(String bucket, String filename, int crc) {
        this(bucket, filename);
        this.crc = crc;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFilename() {
        return filename;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFile(String file) {
        this.file = new File(file);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    public void setACL(ACACL acl) {
        this.acl = acl;
    }

    public ACACL getACL() {
        // Creates an empty ACL on first use, so the result is never null.
        if (acl == null) {
            acl = new ACACL();
        }
        // A stored user id above 0 (0 when nothing is stored) is granted WRITE: id 42 gets write
        // access, while a missing id adds nothing. Each call repeats the grant on the same ACL
        // object.
        if (PreferencesUtils.getLong(AC.context, ACConfiguration.KEY_USERID, 0) > 0) {
            acl.setUserAccess(ACACL.OpType.WRITE, PreferencesUtils.getLong(AC.context, ACConfiguration.KEY_USERID, 0));
        }
        return acl;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public boolean isCrc() {
        return crc != 0;
    }
}
