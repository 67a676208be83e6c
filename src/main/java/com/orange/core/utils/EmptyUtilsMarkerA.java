package com.orange.core.utils;

/**
 * 空占位类
 */
public final class EmptyUtilsMarkerA {
}
