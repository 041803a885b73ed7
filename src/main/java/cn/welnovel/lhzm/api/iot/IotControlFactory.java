/*
 * Creates a new AwsIotControllerImpl on each call, whatever type is passed.
 */
package cn.welnovel.lhzm.api.iot;

public class IotControlFactory {

    public static IotControl createControl(int type) {
        switch (type) {
            case 1:
                return new AwsIotControllerImpl();
            default:
                return new AwsIotControllerImpl();
        }
    }

}
