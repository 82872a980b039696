/*
 * Immutable record of build facts passed around together: cache directory, package name, app id,
 * build type, version code and the logger to use.
 */
package common;

/**
 * What the running build is: where it writes crash files, its package, token, build type and version.
 */
public class Entitlements {
    public final String cacheDir;
    public final String packageName;
    public final String appId;
    public final String buildType;
    public final int version;
    public final AppLogger logger;

    public Entitlements(String cacheDir, String packageName, String appId, String buildType, int version, AppLogger logger) {
        this.cacheDir = cacheDir;
        this.packageName = packageName;
        this.appId = appId;
        this.buildType = buildType;
        this.version = version;
        this.logger = logger;
    }
}
