/*
 * Finds a system account of PSConstants.ACCOUNT_TYPE by name and reads its password through
 * AccountManager. getAccount does the lookup, and getPassword returns null when nothing matches or
 * the read fails.
 */
package cn.com.obmenix.pdk.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import cn.com.obmenix.pdk.constant.PSConstants;

public class AccountHelper {

    private static final String ACCOUNT_TYPE = PSConstants.ACCOUNT_TYPE;

    private static Account getAccount(Context context, String accountName) {
        AccountManager am = AccountManager.get(context);
        Account[] accountArr = am.getAccountsByType(ACCOUNT_TYPE);
        // Linear scan with an exact, case-sensitive name match; the first match wins, and an empty
        // array or a null name gives null.
        for (int i = 0, size = accountArr.length; i < size; i++) {
            if (accountArr[i].name.equals(accountName)) {
                return accountArr[i];
            }
        }
        return null;
    }

    public static String getPassword(Context context, String accountName) {
        Account account = getAccount(context, accountName);
        if (account != null) {
            // Any exception from the password read is caught and printed, and the method then
            // returns null.
            try {
                AccountManager am = AccountManager.get(context);
                return am.getPassword(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
