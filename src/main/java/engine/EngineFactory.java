package engine;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public interface EngineFactory {

    Object newInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
