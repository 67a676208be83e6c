// Stand-in for the UC game SDK (not served by any registry): see README, "Stand-ins".
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named parameters of an SDK call. */
public class SDKParams extends HashMap<String, Object> {
}
