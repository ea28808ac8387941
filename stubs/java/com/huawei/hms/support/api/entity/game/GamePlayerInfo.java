/*
 * Stand-in for HMS game: the role info saved for a player.
 */
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String rank;
    public String role;
    public String area;
    public String sociaty;
}
