// Stands in for PayU's PayUChecksum; the app only declares a field of this type.
package com.payu.india.Extras;

public class PayUChecksum {
}
