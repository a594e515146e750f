/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.Arrays;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IResource;

/** The managed build view of a project's CDT description. */
public class ManagedProject implements IManagedProject {
	private final ICProjectDescription description;

	public ManagedProject(ICProjectDescription description) {
		this.description = description;
	}

	@Override
	public IResource getOwner() {
		return description.getProject();
	}

	/** @return the configuration behind each configuration description */
	@Override
	public IConfiguration[] getConfigurations() {
		return Arrays.stream(description.getConfigurations()).map(ManagedBuildManager::getConfigurationForDescription)
				.toArray(IConfiguration[]::new);
	}

	public String getDefaultArtifactName() {
		return "${ProjName}"; //$NON-NLS-1$
	}
}
