/* Stand-in for ST's logger plug-in (see README): writes what it is given to the error stream. */
package com.st.stm32cube.common.logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MCULoggerPlugin {
	public static final String PLUGIN_ID = "com.st.stm32cube.common.logger"; //$NON-NLS-1$

	public static String getUniqueIdentifier() {
		return PLUGIN_ID;
	}

	public static void log(IStatus status) {
		System.err.println(status);
	}

	public static void logException(String pluginId, Throwable e) {
		log(new Status(IStatus.ERROR, pluginId, e.getMessage(), e));
	}

	public static void logInfoMessage(String pluginId, String message) {
		log(new Status(IStatus.INFO, pluginId, message));
	}
}
