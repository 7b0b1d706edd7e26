/*
 * Asks an NTP server for the time over UDP and keeps the result as a pair: a corrected wall-clock
 * time in milliseconds since 1970, and the elapsedRealtime tick at which it held. requestTime
 * builds a 48-byte client packet with writeTimeStamp, sends it, reads the reply into the same
 * buffer, checks it and decodes its timestamps with readTimeStamp and read32. The two fields
 * change only after a valid reply, so a failed call leaves the last good pair in place, and both
 * getters return 0 before any success.
 */
package com.norlanix.yanglaoscreen.utils;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP client (RFC 4330). After a successful requestTime, the current time is
 * getNtpTime() + SystemClock.elapsedRealtime() - getNtpTimeReference().
 */
public class SntpClient {
    private static final String TAG = "SntpClient";

    /**
     * Byte offsets of the 64-bit timestamps in the 48-byte packet; each is 32 bits of seconds
     * followed by 32 bits of fraction.
     */
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    private static final int NTP_PACKET_SIZE = 48;

    private static final int NTP_PORT = 123;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_MODE_BROADCAST = 5;
    private static final int NTP_VERSION = 3;
    private static final int NTP_LEAP_NOSYNC = 3;
    private static final int NTP_STRATUM_DEATH = 0;
    private static final int NTP_STRATUM_MAX = 15;

    // 1900-01-01 到 1970-01-01 的秒数
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long mNtpTime;
    private long mNtpTimeReference;

    /**
     * 向NTP服务器请求时间
     */
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT);
            // The first byte packs the mode into the low 3 bits and the version into bits 3 to 5:
            // 3 | (3 << 3) = 27, with the leap bits left at 0.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            // Wall time is read once, for the transmit stamp; the reply time is then derived from
            // the monotonic ticks, so a wall-clock change during the round trip does not skew it.
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(request);

            // The reply overwrites the request buffer; setSoTimeout makes receive throw after
            // timeout ms, which lands in the catch and returns false.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            int leap = (buffer[0] >> 6) & 0x3;
            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            // The server copies our transmit stamp into the originate field, so originateTime is
            // T1, receiveTime is T2 and transmitTime is T3, while responseTime is T4.
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Rejects an unsynchronised server (leap 3), a reply in neither server nor broadcast
            // mode, stratum 0 or above 15, and a zero transmit stamp.
            if (leap == NTP_LEAP_NOSYNC || (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST)
                    || stratum == NTP_STRATUM_DEATH || stratum > NTP_STRATUM_MAX || transmitTime == 0) {
                Log.e(TAG, "NTP服务器应答无效 leap=" + leap + " mode=" + mode + " stratum=" + stratum);
                return false;
            }
            // offset = ((T2 - T1) + (T3 - T4)) / 2
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            mNtpTime = responseTime + clockOffset;
            mNtpTimeReference = responseTicks;
        } catch (Exception e) {
            Log.e(TAG, "请求NTP时间失败: " + e);
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    public long getNtpTime() {
        return mNtpTime;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    private long read32(byte[] buffer, int offset) {
        // Big-endian unsigned 32-bit read; masking each byte with 0xff stops sign extension, and
        // widening the first byte to long keeps values of 2^31 and above positive.
        return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    /** NTP时间戳(1900起的秒 + 2^32分之一秒) 转为 1970起的毫秒 */
    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // An all-zero stamp means unset and maps to 0, which requestTime rejects when it is the
        // transmit field.
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // The 1900 offset is 25567 days, or 2,208,988,800 s; a fraction of 0x80000000 is half of
        // 2^32, so it adds 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    /** 1970起的毫秒 写为NTP时间戳 */
    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);
        // 500 ms gives 500 * 2^32 / 1000 = 0x80000000; only the top three fraction bytes come from
        // the time, and the lowest byte is random.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
