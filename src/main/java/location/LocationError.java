/*
 * The single location error case, with a fixed readable description.
 */
package location;

public enum LocationError {
    locationServicesDisabled;

    public String description() {
        return "Location services are disabled.";
    }
}
