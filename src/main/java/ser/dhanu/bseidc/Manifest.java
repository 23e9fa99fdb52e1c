/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package ser.dhanu.bseidc;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE = "ser.dhanu.bseidc.permission.C2D_MESSAGE";
	}
}
