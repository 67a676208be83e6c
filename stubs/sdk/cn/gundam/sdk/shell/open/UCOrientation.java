// Stand-in for the UC game SDK (not served by any registry): see README, "Stand-ins".
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
