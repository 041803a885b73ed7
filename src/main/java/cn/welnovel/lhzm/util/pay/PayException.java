package cn.welnovel.lhzm.util.pay;

/**
 * Exception that carries an associated PayResult2 describing the error.
 * Call {@link #getResult()} to get it.
 */

public class PayException extends Exception {
    PayResult2 result;

    public PayException(PayResult2 r) {
        this(r, null);
    }

    public PayException(int response, String message) {
        this(new PayResult2(response, message));
    }

    public PayException(int response, String message, Exception cause) {
        this(new PayResult2(response, message), cause);
    }

    /**
     * The exception message is taken from the result, so a null result throws a
     * NullPointerException here.
     */
    public PayException(PayResult2 r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }
    public PayResult2 getResult() { return result; }
}
