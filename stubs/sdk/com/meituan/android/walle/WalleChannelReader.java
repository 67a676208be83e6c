// Stand-in for Walle's channel reader (not served by any registry): see README, "Stand-ins".
// It reads the channel block (id 0x71777777, a JSON object) from the APK signing block of the
// installed APK, and returns null when there is no APK or no such block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context, String defaultValue) {
        String channel = get(context, "channel");
        return channel == null ? defaultValue : channel;
    }

    public static String get(Context context, String key) {
        JSONObject info = readChannelInfo(context.getApplicationInfo().sourceDir);
        return info == null ? null : info.optString(key, null);
    }

    private static JSONObject readChannelInfo(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long cdOffset = centralDirectoryOffset(apk);
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            if (!MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // This stub never reads the size field at the head of the signing block, so it does
            // not check that it matches the size in the footer. Walle's own reader makes that
            // check and finds no block when the two sizes differ.
            long pairsStart = cdOffset - blockSize;
            ByteBuffer pairs = read(apk, pairsStart, (int) (cdOffset - 24 - pairsStart));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** Finds the end-of-central-directory record and returns the central directory's offset. */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        int tail = (int) Math.min(length, 22 + 0xFFFF);
        ByteBuffer buffer = read(apk, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50) {
                return buffer.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
