/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildProperty;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyManager;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.dataprovider.BuildConfigurationData;
import org.eclipse.core.runtime.Path;

public class Configuration implements IConfiguration {
	private final String id;
	private final Configuration parent;
	private final IManagedProject managedProject;
	private final ToolChain toolChain;
	private final Builder builder;
	private final BuildObjectProperties buildProperties;
	private String name;
	private String artifactExtension;
	private ICSourceEntry[] sourceEntries = { new CSourceEntry(Path.EMPTY, null, 0) };

	/** An extension configuration of a project type, on a copy of an extension tool-chain. */
	public Configuration(ProjectType projectType, ToolChain baseToolChain, String id, String name) {
		this.id = id;
		this.name = name;
		parent = null;
		managedProject = null;
		toolChain = new ToolChain(baseToolChain, id + ".toolchain"); //$NON-NLS-1$
		builder = new Builder(null);
		buildProperties = new BuildObjectProperties(null);
		projectType.addConfiguration(this);
	}

	/** A project's configuration, copying the tool-chain, tools, options, builder and properties of cloneConfig. */
	public Configuration(ManagedProject managedProject, Configuration cloneConfig, String id, boolean cloneChildren,
			boolean temporary) {
		this.id = id;
		this.managedProject = managedProject;
		parent = cloneConfig;
		name = cloneConfig.name;
		artifactExtension = cloneConfig.artifactExtension;
		toolChain = new ToolChain(cloneConfig.toolChain, ManagedBuildManager.calculateChildId(cloneConfig.toolChain.getId(), null));
		builder = new Builder(cloneConfig.builder);
		buildProperties = new BuildObjectProperties(cloneConfig.buildProperties);
	}

	public String getId() {
		return id;
	}

	@Override
	public String getBaseId() {
		return parent == null ? id : parent.getBaseId();
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public IManagedProject getManagedProject() {
		return managedProject;
	}

	@Override
	public ToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public ITool[] getTools() {
		return toolChain.getTools();
	}

	@Override
	public ITool[] getToolsBySuperClassId(String id) {
		return toolChain.getToolsBySuperClassId(id);
	}

	@Override
	public Builder getBuilder() {
		return builder;
	}

	/**
	 * Eclipse CDT takes the builder from the tool-chain and may make a separate editable one
	 * there; this stub keeps one builder per configuration, so getBuilder and getEditableBuilder
	 * give the same object.
	 */
	@Override
	public Builder getEditableBuilder() {
		return builder;
	}

	@Override
	public BuildObjectProperties getBuildProperties() {
		return buildProperties;
	}

	@Override
	public IBuildPropertyValue getBuildArtefactType() {
		IBuildProperty property = buildProperties.getProperty(IBuildPropertyManager.BUILD_ARTEFACT_TYPE_PROPERTY_ID);
		return property == null ? null : property.getValue();
	}

	@Override
	public void setBuildArtefactType(String id) throws BuildException {
		if (!buildProperties.setProperty(IBuildPropertyManager.BUILD_ARTEFACT_TYPE_PROPERTY_ID, id))
			throw new BuildException("Unsupported build artefact type " + id); //$NON-NLS-1$
	}

	@Override
	public String getArtifactExtension() {
		return artifactExtension;
	}

	@Override
	public void setArtifactExtension(String extension) {
		artifactExtension = extension;
	}

	public void setArtifactName(String name) {
		// The artefact name only names the build output, which is not made here
	}

	@Override
	public ICSourceEntry[] getSourceEntries() {
		return sourceEntries.clone();
	}

	@Override
	public void setSourceEntries(ICSourceEntry[] entries) {
		sourceEntries = entries.clone();
	}

	public CConfigurationData getConfigurationData() {
		return new BuildConfigurationData(this);
	}

	public void setConfigurationDescription(ICConfigurationDescription cfgDes) {
		// The description finds this configuration through its data
	}

	public void exportArtifactInfo() {
		// No other project references this one here
	}

	public void setParallelDef(boolean parallel) {
		builder.setParallelBuildOn(parallel);
	}

	public void setParallelNumber(int jobs) {
		builder.setParallelizationNum(jobs);
	}
}
