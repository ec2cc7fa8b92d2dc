// Stands in for PayU's PayuConfig: which payment environment to use.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {
	private int environment;

	public void setEnvironment(int environment) {
		this.environment = environment;
	}
}
