package l3;

/**
 * The one shared holder of the ad overlay's helpers.
 */
public final class AdsRegistry {

    public static final AdsRegistry instance = new AdsRegistry();

    public final DisplayUtils displayUtils = new DisplayUtils();
}
