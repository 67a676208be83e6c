/*
 * Returns request codes counting up from a random start.
 */
package com.orange.core.utils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成不重复的请求码(0~65535)
 */
public class RequestCodeCreator {

    private static final AtomicInteger nextCode = new AtomicInteger(new Random().nextInt(0x10000));

    public static int getRequestCode() {
        // Masking keeps the low 16 bits: after 65535 comes 0, and int overflow still lands in
        // range.
        return nextCode.getAndIncrement() & 0xFFFF;
    }
}
