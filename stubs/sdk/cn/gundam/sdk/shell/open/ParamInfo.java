// Stand-in for the UC game SDK (not served by any registry): see README, "Stand-ins".
package cn.gundam.sdk.shell.open;

/** The game's id and orientation for initSdk. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "gameId=" + gameId + " orientation=" + orientation;
    }
}
