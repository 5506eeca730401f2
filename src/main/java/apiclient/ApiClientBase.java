package apiclient;

/**
 * Abstract base whose subclasses each expose one service object through getService.
 */
public abstract class ApiClientBase {

    public abstract Object getService();
}
