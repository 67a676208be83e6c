/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.orange.view.webview.client;

public final class EmptyWebviewMarkerA { }
