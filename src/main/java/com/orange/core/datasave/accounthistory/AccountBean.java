/*
 * Wraps one username, set in the constructor and afterwards only read through the getter.
 */
package com.orange.core.datasave.accounthistory;

/**
 * 账号历史中的一条记录
 */
public class AccountBean {
    private String username;

    public AccountBean(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
