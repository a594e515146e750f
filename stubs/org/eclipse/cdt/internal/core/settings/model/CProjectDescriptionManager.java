/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.internal.core.settings.model;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/** Keeps each project's CDT description once it is set. */
public class CProjectDescriptionManager implements ICProjectDescriptionManager {
	private final Map<IProject, ICProjectDescription> descriptions = new HashMap<>();

	@Override
	public synchronized ICProjectDescription getProjectDescription(IProject project, boolean write) {
		// The stored instance itself; CDT gives a writable copy instead.
		return descriptions.get(project);
	}

	@Override
	public ICProjectDescription createProjectDescription(IProject project, boolean loadIfExists) {
		return new CProjectDescription(project);
	}

	@Override
	public synchronized void setProjectDescription(IProject project, ICProjectDescription des, boolean force,
			IProgressMonitor monitor) {
		descriptions.put(project, des);
	}
}
