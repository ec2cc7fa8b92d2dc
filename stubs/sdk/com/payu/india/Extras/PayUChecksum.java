// Stands in for com.payu.india.Extras.PayUChecksum; the app only declares a field of this type.
package com.payu.india.Extras;

public class PayUChecksum {
}
