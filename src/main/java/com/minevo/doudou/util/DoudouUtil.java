/*
 * Provides a static init method whose body is empty, so calling it has no effect.
 */
package com.minevo.doudou.util;

public class DoudouUtil {
    public static void init(){
    }
}
