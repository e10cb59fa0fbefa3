/*
 * Holds a package-private static build number that is not final, so code can reassign it.
 */
package com.norvonia.android.sdk;

final class BuildInfo {

	static int SDK_SVN_REVISION = 5855;
	
}
