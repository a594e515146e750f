/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICProjectDescriptionManager {
	/** @return the project's stored description, or null */
	ICProjectDescription getProjectDescription(IProject project, boolean write);

	/** @return a new description, stored once it is set */
	ICProjectDescription createProjectDescription(IProject project, boolean loadIfExists) throws CoreException;

	void setProjectDescription(IProject project, ICProjectDescription des, boolean force, IProgressMonitor monitor)
			throws CoreException;
}
