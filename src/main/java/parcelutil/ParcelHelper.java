package parcelutil;

public final class ParcelHelper {

    public static int marker;
}
