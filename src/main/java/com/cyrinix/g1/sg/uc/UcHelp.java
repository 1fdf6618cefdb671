/*
 * Lazy singleton that holds the current PaymentActivity; close finishes it and requires payment to
 * have been set by that activity's onCreate.
 */
package com.cyrinix.g1.sg.uc;

public class UcHelp {
	private static UcHelp util = null;

	public static PaymentActivity payment = null;

	public static UcHelp sharedUtil() {
		if (util == null) {
			util = new UcHelp();
		}
		return util;
	}

	public void close() {
		payment.close();
	}
}
