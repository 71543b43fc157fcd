// Stand-in for the Facebook SDK's sign-in dialog error (see Facebook.java); the stand-in's sign-in has no dialog.
package com.facebook.android;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;
}
