/*
 * Copies up to the first 8 bytes of a packet and prints them as lowercase hex; for example, bytes
 * 0x0A 0xFF print as "ACMessageHead{0aff}".
 */
package com.bradalin.service;

/**
 * 设备上报包的8字节包头，只用于日志
 */
public class ACMessageHead {
    private static final int HEAD_LENGTH = 8;

    private final byte[] head;

    private ACMessageHead(byte[] head) {
        this.head = head;
    }

    /**
     * 取出包的前8个字节(包不足8字节时取全部)
     */
    public static ACMessageHead getZMessageHead(byte[] data) {
        // Shorter packets are copied whole, so an empty array gives an empty head; a null array
        // throws NullPointerException.
        byte[] head = new byte[Math.min(HEAD_LENGTH, data.length)];
        System.arraycopy(data, 0, head, 0, head.length);
        return new ACMessageHead(head);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ACMessageHead{");
        for (byte b : head) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.append('}').toString();
    }
}
