package reply;

import channel.ResultSink;

public final class ReplyResult implements ResultSink {

    public Object value;

    public String errorCode;

    public String errorMessage;

    public Object errorDetails;

    @Override
    public void success(Object result) {
        this.value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetails = errorDetails;
    }
}
