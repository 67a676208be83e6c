package com.orange.heart;

/**
 * 空占位类
 */
public final class EmptyHeartMarker {
}
