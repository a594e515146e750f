/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.macros;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class BuildMacroException extends CoreException {
	private static final long serialVersionUID = 1L;

	public BuildMacroException(IStatus status) {
		super(status);
	}
}
