/*
 * Stand-in for the sign-in service's user: nobody is signed in until setNick is called.
 */
package com.yunos.tv.core.common;

public class User {
    private static String sNick;

    public static String getNick() {
        return sNick;
    }

    public static void setNick(String nick) {
        sNick = nick;
    }
}
