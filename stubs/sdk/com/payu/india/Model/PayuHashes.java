// Stands in for com.payu.india.Model.PayuHashes: the server-made hashes sent along with a payment;
// no payment is taken here, so they are not kept.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuHashes implements Serializable {

	public void setPaymentHash(String paymentHash) {
	}

	public void setVasForMobileSdkHash(String vasForMobileSdkHash) {
	}

	public void setPaymentRelatedDetailsForMobileSdkHash(String paymentRelatedDetailsForMobileSdkHash) {
	}
}
