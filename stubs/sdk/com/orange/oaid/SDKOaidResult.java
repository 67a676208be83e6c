// Stand-in for the device identifier (OAID) service's callback (not served by any registry): see README, "Stand-ins".
package com.orange.oaid;

public interface SDKOaidResult {
    void resultOaid(String oaid);

    void pemError();

    void otherStatus();
}
