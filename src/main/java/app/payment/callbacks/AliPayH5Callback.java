/*
 * Implements the H5 payment result callback and keeps the pay URL and payment service it was built
 * with in final public fields, fixed once at construction.
 */
package app.payment.callbacks;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.util.H5PayResultModel;
import com.torlanix.module.shoppingcart.payment.AliPayService;

public final class AliPayH5Callback implements H5PayCallback {

  public final String payUrl;
  public final AliPayService aliPayService;

  public AliPayH5Callback(String payUrl, AliPayService aliPayService) {
    this.payUrl = payUrl;
    this.aliPayService = aliPayService;
  }

  @Override
  public void onPayResult(final H5PayResultModel result) {
  }
}
