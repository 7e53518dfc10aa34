/*
 * Stand-in for the VHall SDK's signed-in user (com.vhall.business.data.UserInfo): only the
 * platform user id that login answers with.
 */
package com.vhall.business.data;

public class UserInfo {
    public String user_id;
}
