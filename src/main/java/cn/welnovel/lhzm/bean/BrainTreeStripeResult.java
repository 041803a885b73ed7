/*
 * Holds a single payment result flag, false until setPayResult sets it, and prints it in toString.
 */
package cn.welnovel.lhzm.bean;

public class BrainTreeStripeResult {
  boolean payResult;

  public boolean isPayResult() {
    return payResult;
  }

  public void setPayResult(boolean payResult) {
    this.payResult = payResult;
  }


  @Override
  public String toString() {
    return "BrainTreeStripeResult{"
        + "payResult=" + payResult
        + '}';
  }
}
