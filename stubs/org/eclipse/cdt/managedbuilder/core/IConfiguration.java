/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;

public interface IConfiguration {
	/** @return the id of the extension configuration this one derives from */
	String getBaseId();

	String getName();

	IManagedProject getManagedProject();

	IToolChain getToolChain();

	ITool[] getTools();

	ITool[] getToolsBySuperClassId(String id);

	IBuilder getBuilder();

	IBuilder getEditableBuilder();

	IBuildObjectProperties getBuildProperties();

	IBuildPropertyValue getBuildArtefactType();

	void setBuildArtefactType(String id) throws BuildException;

	String getArtifactExtension();

	void setArtifactExtension(String extension);

	ICSourceEntry[] getSourceEntries();

	void setSourceEntries(ICSourceEntry[] entries);
}
