/* Stand-in for ST's external tools plug-in (see README): the make found on the PATH. */
package com.st.stm32cube.ide.mcu.externaltools;

import java.io.File;

public class MCUExternalToolsPlugin {

	/** @return the folder holding make on the PATH, or null */
	public static String getMakeLocation() {
		for (String folder : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) { //$NON-NLS-1$ //$NON-NLS-2$
			if (new File(folder, "make").canExecute()) //$NON-NLS-1$
				return folder;
		}
		return null;
	}
}
