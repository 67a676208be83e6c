// Stand-in for the UC game SDK (not served by any registry): see README, "Stand-ins".
package cn.gundam.sdk.shell.even;

/** Base of the game's event receiver; its @Subscribe methods get the events. */
public abstract class SDKEventReceiver {
}
