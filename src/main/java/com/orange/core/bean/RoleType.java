/*
 * Maps each role report kind to the string name sent for it, which getTypeName returns.
 */
package com.orange.core.bean;

/**
 * 角色上报类型
 */
public enum RoleType {
    LOGIN_SERVER("loginServer"),
    ROLE_CREATED("roleCreated"),
    ROLE_LEVELUP("roleLevelUp");

    private final String typeName;

    RoleType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
