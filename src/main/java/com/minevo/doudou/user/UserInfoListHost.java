/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.minevo.doudou.user;

public interface UserInfoListHost {
}
