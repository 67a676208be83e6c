/*
 * Keeps a recent-account history per account type as a LinkedList of AccountBean, stored as Gson
 * JSON under one preferences key. readAllAccount must run first: it sets which key typeName names
 * and creates the cached list. The add, update and remove methods change that list under the
 * instance lock and then write the whole list back through saveAccount. Asking readAllAccount for
 * another type discards the cached list and reloads.
 */
package com.orange.core.datasave.accounthistory;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.orange.core.datasave.SharedPreferencesUtils;
import com.orange.core.utils.GsonUtil;

import java.util.LinkedList;

/**
 * <h3>账户数据管理</h3>
 * <p/>
 * <pre>
 * 		以双向链表的形式管理历史账户数据
 * </pre>
 */
public class AccountData {

    /**
     * Null until readAllAccount runs; addAccount and removeAccount(String) throw while it is still
     * null.
     */
    private LinkedList<AccountBean> list = null;

    /**
     * typeName is the preferences key used by saveAccount, set when readAllAccount loads a list.
     */
    private String typeName;

    public enum AccountType {
        PHONE_NUMBER("phoneNumberData"), USER_ACCOUNT("userAccountData");

        private String typeName;

        AccountType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return this.typeName;
        }
    }

    /**
     * 添加一个用户账户，最多保留5个
     * 
     * @param bean 账户信息实体类
     */
    public void addAccount(AccountBean bean) {
        synchronized (this) {
            if (null == list){
                throw new NullPointerException("must call readAllAccount method first.");
            }

            // Entries with an empty username are ignored and nothing is saved.
            if (TextUtils.isEmpty(bean.getUsername()))
                return;

            // 删除之前有的
            int index = selectPointInList(bean.getUsername());
            // Dropping any earlier entry with the same username makes a re-added account move to
            // the tail and never appear twice.
            if (index >= 0) {
                list.remove(index);
            }

            // The oldest entry sits at index 0 and is dropped when five are held, e.g. A,B,C,D,E
            // plus F becomes B,C,D,E,F.
            if (list.size() >= 5) {
                list.remove(0);
            }
            list.add(bean);
            saveAccount();
        }
    }

    /**
     * 更新已有的账户信息
     * 
     * @param bean
     */
    public LinkedList<AccountBean> updateAccount(AccountBean bean) {
        synchronized (this) {
            // 在原位置替换已有的
            int index = -1;
            // Matches by username; when nothing matches, the list is unchanged but still saved.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUsername().equals(bean.getUsername())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0){
                list.remove(index);
                // Re-inserting at the same index keeps the entry's place in the history order.
                list.add(index, bean);
            }
            saveAccount();
            return list;
        }
    }

    /**
     * The cached list is returned only for the type it was loaded for; another type loads its own
     * list, and later saves go under that type's key.
     */
    public LinkedList<AccountBean> readAllAccount(AccountType accountType) {
        synchronized (this) {
            if (list != null && accountType.getTypeName().equals(typeName)) {
                return list;
            }
            typeName = accountType.getTypeName();
            // Cleared before parsing so an empty or failed read ends in a fresh empty list, not
            // the other type's entries.
            list = null;
            String str = SharedPreferencesUtils.getString(typeName);
            if (!TextUtils.isEmpty(str)) {
                try {
                    // Builds the LinkedList<AccountBean> type at runtime so Gson creates
                    // AccountBean elements rather than generic maps.
                    list = GsonUtil.getInstance().fromJson(str, TypeToken.getParameterized(LinkedList.class, AccountBean.class).getType());
                } catch (Throwable e) {
                    list = null;// 解析异常，置空，重新处理
                }
            }

            if (list == null) {
                list = new LinkedList<AccountBean>();
            }

            return list;
        }
    }

    /**
     * 移除一个帐号
     * 
     * @param bean
     */
    public LinkedList<AccountBean> removeAccount(AccountBean bean) {
        return removeAccount(bean.getUsername());
    }

    /**
     * 保存，列表为空时存空字符串
     */
    public void saveAccount() {
        // No lock of its own; the changing methods call it while holding the lock, and list and
        // typeName must already be set by readAllAccount.
        String str = "";
        if (list.size() > 0) {
            str = GsonUtil.getInstance().toJson(list);
        }
        SharedPreferencesUtils.setString(typeName, str);
    }

    /**
     * Linear scan returning the first index whose username equals the argument, or -1; the
     * argument must be non-null.
     */
    public int selectPointInList(String username) {
        for (int i = 0; i < list.size(); i++) {
            if (username.equals(list.get(i).getUsername())) {
                return i;
            }
        }
        return -1;
    }

    public LinkedList<AccountBean> removeAccount(String username) {
        synchronized (this) {
            // An empty username returns the list as it is, before the null check, so this can
            // return null when nothing has been read yet.
            if (TextUtils.isEmpty(username))
                return list;
            if (null == list){
                throw new NullPointerException("must call readAllAccount method first.");
            }
            // 删除之前有的
            int index = selectPointInList(username);
            // Writes back only when an entry was actually removed.
            if (index >= 0) {
                list.remove(index);
                saveAccount();
            }
            return list;
        }
    }

}
