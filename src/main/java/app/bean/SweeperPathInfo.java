package app.bean;

/**
 * The cloud paths of the current map and route of a sweeper.
 */
public class SweeperPathInfo {
    private String mapPath, routePath;

    public String getPath() { return mapPath; }
    public String getPathName() { return mapPath; }
    public void setMapPath(String mapPath) { this.mapPath = mapPath; }
    public String getRoutePath() { return routePath; }
    public void setRoutePath(String routePath) { this.routePath = routePath; }
}
