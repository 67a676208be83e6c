/*
 * Defines three known platforms plus an UNDEFINED fallback as shared instances, each carrying a
 * name and a numeric id. Two static lookups map an id or a name back to one of those instances, so
 * a found platform can be compared by identity.
 */
package com.orange.core.common;

public class PlatformDef {
    public static PlatformDef MAC = new PlatformDef("MAC", 1);
    public static PlatformDef ACCOUNT = new PlatformDef("ACCOUNT", 2);
    public static PlatformDef PHONE = new PlatformDef("PHONE", 3);
    public static PlatformDef UNDEFINED = new PlatformDef("undefined", -1);

    protected String platformName;
    protected int platformId;

    public PlatformDef(String platformName, int platformId) {
        this.platformName = platformName;
        this.platformId = platformId;
    }

    public int getPlatformId() {
        return this.platformId;
    }

    public String getPlatformName() {
        return this.platformName;
    }

    /**
     * Compares the id against the three known constants only; any other id, including -1, returns
     * UNDEFINED.
     */
    public static PlatformDef getPlatformDefById(int platformId) {
        if (platformId == MAC.getPlatformId()) {
            return MAC;
        } else if (platformId == ACCOUNT.getPlatformId()) {
            return ACCOUNT;
        } else if (platformId == PHONE.getPlatformId()) {
            return PHONE;
        }
        return UNDEFINED;
    }

    /**
     * Exact, case-sensitive match on the three known names, e.g. "mac" does not match MAC; null,
     * "undefined" or any other string returns UNDEFINED.
     */
    public static PlatformDef getPlatformDefByName(String name) {
        if (MAC.getPlatformName().equals(name)) {
            return MAC;
        } else if (ACCOUNT.getPlatformName().equals(name)) {
            return ACCOUNT;
        } else if (PHONE.getPlatformName().equals(name)) {
            return PHONE;
        }
        return UNDEFINED;
    }
}
