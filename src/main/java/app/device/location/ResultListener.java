/*
 * Callback receiving a location as a string, with isSuccess reporting the outcome.
 */
package app.device.location;

public interface ResultListener {

    void onResult(String location);

    boolean isSuccess();
}
