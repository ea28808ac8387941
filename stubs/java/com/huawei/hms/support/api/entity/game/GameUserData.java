/*
 * Stand-in for HMS game: a signed-in player whose fields are made from its id.
 */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private final String playerId;
    private final String ts = String.valueOf(System.currentTimeMillis());

    public GameUserData(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return "Player " + playerId;
    }

    public int getIsAuth() {
        return 1;
    }

    public int getPlayerLevel() {
        return playerId.length();
    }

    public String getTs() {
        return ts;
    }

    /**
     * Here the sign is only a hex hash of the player id and ts, while the real class gives a
     * signature issued by the game server.
     */
    public String getGameAuthSign() {
        return Integer.toHexString((playerId + ts).hashCode());
    }
}
