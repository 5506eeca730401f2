/*
 * Collects the outcome of a call: success stores the value and error stores code, message and
 * details; neither clears the other's fields, so both can end up set.
 */
package reply;

public final class ReplyResult {

    public Object value;

    public String errorCode;

    public String errorMessage;

    public Object errorDetails;

    public void success(Object result) {
        this.value = result;
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetails = errorDetails;
    }
}
