/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.internal.core.settings.model.CProjectDescriptionManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CoreModel {
	private static final CoreModel DEFAULT = new CoreModel();
	private final ICProjectDescriptionManager descriptionManager = new CProjectDescriptionManager();

	public static CoreModel getDefault() {
		return DEFAULT;
	}

	public ICProjectDescriptionManager getProjectDescriptionManager() {
		return descriptionManager;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		// Here the stored description object itself comes back, so changes to it take effect even
		// without setProjectDescription, unlike CDT, which hands out a writable copy.
		return descriptionManager.getProjectDescription(project, true);
	}

	public void setProjectDescription(IProject project, ICProjectDescription des, boolean force, IProgressMonitor monitor)
			throws CoreException {
		descriptionManager.setProjectDescription(project, des, force, monitor);
	}
}
