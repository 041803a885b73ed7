/*
 * Holds a store response code and its message from a billing call; isSuccess counts only code 0 as
 * success, and toString joins the message and the code.
 */
package cn.welnovel.lhzm.util.pay;

/**
 * The outcome of a billing operation: the store's response code (0 is success) and a message.
 */
public class PayResult2 {
    private final int response;
    private final String message;

    public PayResult2(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "PayResult2: " + message + " (response " + response + ")";
    }
}
