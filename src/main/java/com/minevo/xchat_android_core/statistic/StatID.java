/*
 * String identifiers kept as constants, each value a lowercase form of its name, e.g. CUTE_CIRCLE
 * is cute_circle.
 */
package com.minevo.xchat_android_core.statistic;

public interface StatID {
    String HOME = "home";
    String SEX = "sex";

    String ROOM = "room";
    String BOX = "box";
    String MY_COIN = "my_coin";

    String LOGIN = "login";
    String NEW_USER = "newuser";

    String FIND = "find";

    String INFORMATION = "information";

    String CUTE_CIRCLE = "cute_circle";
}
