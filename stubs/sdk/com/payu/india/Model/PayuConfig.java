// Stands in for com.payu.india.Model.PayuConfig: which payment environment to use; no payment is
// taken here, so it is not kept.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {

	public void setEnvironment(int environment) {
	}
}
