/*
 * Stand-in for the TV's sign-in service, which is not rebuilt here: a user is signed in only while
 * User holds a nick, which only a test's own call sets.
 */
package com.yunos.tv.core.account;

import com.yunos.tv.core.common.User;

public class LoginHelperImpl {
    private static final LoginHelperImpl sJuLoginHelper = new LoginHelperImpl();

    public static LoginHelperImpl getJuLoginHelper() {
        return sJuLoginHelper;
    }

    public boolean isLogin() {
        return User.getNick() != null;
    }
}
