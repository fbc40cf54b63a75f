/*
 * Holds three fixed int constants with no behavior or instances beyond the class itself.
 */
package com.unity3d.services.core.lifecycle.wTra.xdgfngtozongoogggkgofto;

public final class LifecycleConstants {

	public final static int FIRST_VALUE = 0x917f4c23;

	public final static int SECOND_VALUE = 0x43ec1384;

	public final static int THIRD_VALUE = 0x0ea27080;
}
