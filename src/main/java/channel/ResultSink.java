package channel;

public interface ResultSink {

    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
