package sg.bigo.game.location;

/**
 * A location fix: latitude and longitude in degrees times 1e6, how it was found and its city.
 */
public class LocationInfo {
    public int latitude;
    public int longitude;
    public int locationType;
    public String city;
}
