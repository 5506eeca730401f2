package randomness;

public final class RandomSource {

    public static int marker;
}
