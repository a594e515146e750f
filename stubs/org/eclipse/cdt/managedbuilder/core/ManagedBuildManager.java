/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.ProjectType;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.cdt.managedbuilder.internal.dataprovider.BuildConfigurationData;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class ManagedBuildManager {
	public static final String CFG_DATA_PROVIDER_ID = "org.eclipse.cdt.managedbuilder.core.configurationDataProvider"; //$NON-NLS-1$

	private static final Pattern MACRO = Pattern.compile("\\$\\{(\\w+)\\}"); //$NON-NLS-1$
	private static final Map<String, IToolChain> extensionToolChains = new HashMap<>();
	private static final Map<String, IProjectType> extensionProjectTypes = new HashMap<>();
	private static int childIds;

	/** Declares an extension tool-chain, as a build definitions contribution does. */
	public static void addExtensionToolChain(ToolChain toolChain) {
		extensionToolChains.put(toolChain.getId(), toolChain);
	}

	/** Declares an extension project type, as a build definitions contribution does. */
	public static void addExtensionProjectType(ProjectType projectType) {
		extensionProjectTypes.put(projectType.getId(), projectType);
	}

	public static IToolChain getExtensionToolChain(String id) {
		return extensionToolChains.get(id);
	}

	public static IProjectType getProjectType(String id) {
		return extensionProjectTypes.get(id);
	}

	/** @return the project type's extension configurations built on that tool-chain */
	public static IConfiguration[] getExtensionConfigurations(IToolChain toolChain, IProjectType type) {
		return Arrays.stream(type.getConfigurations())
				.filter(c -> ((ToolChain) c.getToolChain()).isKindOf(toolChain.getId())).toArray(IConfiguration[]::new);
	}

	/** @return the project's build information, or null when it has no CDT description */
	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		ICProjectDescription description = CoreModel.getDefault().getProjectDescription(resource.getProject());
		return description == null ? null : () -> new ManagedProject(description);
	}

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription cfgDes) {
		return ((BuildConfigurationData) cfgDes.getConfigurationData()).getConfiguration();
	}

	public static synchronized String calculateChildId(String superId, String suffix) {
		return superId + "." + (suffix != null ? suffix : Integer.toString(++childIds)); //$NON-NLS-1$
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String value) {
		((Option) option).setValue(value);
		return option;
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, boolean value) {
		((Option) option).setValue(value);
		return option;
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String[] value) {
		((Option) option).setValue(Arrays.asList(value));
		return option;
	}

	/** @return a provider resolving ${ProjName} and ${ConfigName} for a configuration */
	public static IBuildMacroProvider getBuildMacroProvider() {
		return (value, nonexistentMacrosValue, listDelimiter, contextType, contextData) -> {
			IConfiguration config = (IConfiguration) contextData;
			return MACRO.matcher(value).replaceAll(m -> Matcher.quoteReplacement(switch (m.group(1)) {
				case "ProjName" -> config.getManagedProject().getOwner().getName(); //$NON-NLS-1$
				case "ConfigName" -> config.getName(); //$NON-NLS-1$
				default -> nonexistentMacrosValue;
			}));
		};
	}

	public static boolean saveBuildInfo(IProject project, boolean force) {
		// The build information lives in the project description, kept in memory
		return true;
	}
}
