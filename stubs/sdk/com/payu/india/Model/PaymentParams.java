// Stands in for com.payu.india.Model.PaymentParams: the details of one payment, of which the
// payment screen reads only the transaction id.
package com.payu.india.Model;

import java.io.Serializable;

public class PaymentParams implements Serializable {
	private String txnId;

	/**
	 * Only txnId is kept; the library keeps every value.
	 */
	public void setKey(String key) { }
	public void setAmount(String amount) { }
	public void setProductInfo(String productInfo) { }
	public void setFirstName(String firstName) { }
	public void setEmail(String email) { }
	public void setTxnId(String txnId) { this.txnId = txnId; }
	public void setSurl(String surl) { }
	public void setFurl(String furl) { }
	public void setUdf1(String udf1) { }
	public void setUdf2(String udf2) { }
	public void setUdf3(String udf3) { }
	public void setUdf4(String udf4) { }
	public void setUdf5(String udf5) { }
	public void setHash(String hash) { }

	public String getTxnId() {
		return txnId;
	}
}
