/*
 * Stand-in for STM32CubeIDE's launcher and new-project wizard (see README): starts the Eclipse platform
 * with this plug-in, sets up a C project's Debug and Release configurations for an MCU and prints them.
 */
package com.st.stm32cube.ide.launcher;

import com.st.stm32cube.common.projectcreation.core.ProjectUtilities;
import com.st.stm32cube.ide.mcu.build.setup.BuildSetupUtilities;
import com.st.stm32cube.ide.mcu.build.setup.BuildSetupUtilities.BuildType;
import com.st.stm32cube.ide.mcu.productdb.MCUProductDbResources;
import com.st.stm32cube.ide.mcu.productdb.core.Core;
import com.st.stm32cube.ide.mcu.productdb.core.Mcu;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.launch.Framework;

public class Launcher {
	private static Framework framework;

	/** Starts the platform, once per JVM, with its configuration area and workspace in the given folder. */
	public static synchronized IWorkspace start(File workspace) throws BundleException {
		if (framework == null) {
			framework = Atomos.newAtomos().newFramework(Map.of(
					"osgi.configuration.area", new File(workspace, ".configuration").getAbsolutePath(), //$NON-NLS-1$ //$NON-NLS-2$
					"osgi.instance.area", workspace.getAbsolutePath())); //$NON-NLS-1$
			framework.start();
			// Resources starts before the runtime it needs, and stays resolved: start it again
			for (Bundle bundle : framework.getBundleContext().getBundles()) {
				if (ResourcesPlugin.PI_RESOURCES.equals(bundle.getSymbolicName()))
					bundle.start();
			}
		}
		return ResourcesPlugin.getWorkspace();
	}

	public static synchronized void stop() throws BundleException, InterruptedException {
		framework.stop();
		framework.waitForStop(30000);
		framework = null;
	}

	/**
	 * Creates or opens a project of those natures, adds its Debug and Release configurations and sets its MCU,
	 * core and FPU, as the new-project wizard does.
	 */
	public static IProject newProject(String name, Mcu mcu, String... natureIds) throws CoreException, BuildException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(name);
		if (!project.exists()) {
			IProjectDescription description = workspace.newProjectDescription(name);
			description.setNatureIds(natureIds);
			project.create(description, null);
		}
		project.open(null);
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfoProviders().get(0).getToolChainInfo();
		BuildSetupUtilities.addBuildConfiguration(project, BuildType.Executable, "Debug", true, tcInfo, false); //$NON-NLS-1$
		BuildSetupUtilities.addBuildConfiguration(project, BuildType.Executable, "Release", false, tcInfo, true); //$NON-NLS-1$
		Core core = mcu.getCpu("0").getCore("0"); //$NON-NLS-1$ //$NON-NLS-2$
		BuildSetupUtilities.setMcu(project, mcu);
		BuildSetupUtilities.setCore(project, core);
		BuildSetupUtilities.setFpu(project, core.getFpu());
		return project;
	}

	/** Arguments: the workspace folder, the project name and the MCU name. */
	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("Usage: Launcher <workspace folder> <project name> <MCU name>"); //$NON-NLS-1$
			System.exit(2);
		}
		Mcu mcu = MCUProductDbResources.getInstance().getMcu(args[2].toLowerCase(Locale.ENGLISH));
		if (mcu == null) {
			System.err.println("Unknown MCU: " + args[2]); //$NON-NLS-1$
			System.exit(2);
		}
		start(new File(args[0]));
		try {
			IProject project = newProject(args[1], mcu, ProjectUtilities.C_NATURE);
			for (IConfiguration config : BuildSetupUtilities.getConfigs(project)) {
				System.out.println(project.getName() + " " + config.getName() + ": MCU " //$NON-NLS-1$ //$NON-NLS-2$
						+ BuildSetupUtilities.getMcu(config).getName() + ", core " //$NON-NLS-1$
						+ BuildSetupUtilities.getCore(config).getName() + ", tool prefix " //$NON-NLS-1$
						+ BuildSetupUtilities.getPrefix(config).orElse("") + ", base " + config.getBaseId()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} finally {
			stop();
		}
	}
}
