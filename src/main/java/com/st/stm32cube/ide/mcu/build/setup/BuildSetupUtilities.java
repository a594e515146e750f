/*
 * Reads and writes the managed-build settings of C/C++ projects for microcontroller targets:
 * device, core, FPU, board, tool path and prefix, linker script, symbols, include paths,
 * libraries, source entries, parallel build and toolchain identity. Most setters come in two
 * forms. The configuration form looks up option ids in the configuration's IToolChainInfo and
 * writes them with ManagedBuildManager.setOption. The project form repeats that for each
 * configuration in the project's managed build info. Language-dependent helpers update only the C
 * tools for C projects, and both the C and C++ tools for C++ projects.
 */
package com.st.stm32cube.ide.mcu.build.setup;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.common.projectcreation.core.ProjectLanguageEnum;
import com.st.stm32cube.common.projectcreation.core.ProjectUtilities;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.build.UiMessages;
import com.st.stm32cube.ide.mcu.build.core.MCUBuildDefaultsFactory;
import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildDialectDefaultProvider;
import com.st.stm32cube.ide.mcu.productdb.MCUProductDbResources;
import com.st.stm32cube.ide.mcu.productdb.core.Board;
import com.st.stm32cube.ide.mcu.productdb.core.Core;
import com.st.stm32cube.ide.mcu.productdb.core.Cpu;
import com.st.stm32cube.ide.mcu.productdb.core.Fpu;
import com.st.stm32cube.ide.mcu.productdb.core.FpuCoreEnum;
import com.st.stm32cube.ide.mcu.productdb.core.Mcu;
import com.st.stm32cube.ide.mcu.targetadapter.core.CpuCoreMode;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfoProvider;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.cdt.build.core.scannerconfig.CfgInfoContext;
import org.eclipse.cdt.build.core.scannerconfig.ICfgScannerConfigBuilderInfo2Set;
import org.eclipse.cdt.build.internal.core.scannerconfig2.CfgScannerConfigProfileManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.make.core.scannerconfig.IScannerConfigBuilderInfo2;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildProperty;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyManager;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObjectProperties;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IMultiConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Holds only static methods and no fields, so it keeps no state between calls. A later write to
 * the same option overwrites an earlier one.
 */
public class BuildSetupUtilities {

	/**
	 * Stores the MCU name, not an object id, in the toolchain-level MCU option. getMcu later reads
	 * that raw string back and lower-cases it to look the MCU up in the product database.
	 */
	public static void setMcu(IConfiguration config, Mcu mcu) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(mcu == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullMcu_Error_Text));

		IToolChain toolchain = config.getToolChain();
		// The option id comes from the configuration's toolchain info, so each toolchain can use
		// its own id for the MCU option.
		IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(config).getBuildOptionMcuId());
		ManagedBuildManager.setOption(config, toolchain, option, mcu.getName());
	}

	/**
	 * Applies setMcu to each configuration in turn. A failure in one configuration stops the loop
	 * and leaves the earlier configurations already changed. The other project-level overloads in
	 * this class follow the same pattern.
	 */
	public static void setMcu(IProject project, Mcu mcu) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setMcu(config, mcu);
		}
	}

	/**
	 * Writes two toolchain options, first the CPU option and then the core option. The CPU option
	 * gets the id of the core's parent CPU, and the core option gets the core's own id. getCore
	 * reads both back to find the Core again through the MCU, so both must be set for that round
	 * trip to succeed.
	 */
	public static void setCore(IConfiguration config, Core core) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(core == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullCore_Error_Text));

		IToolChain toolchain = config.getToolChain();

		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		IOption option = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionCpuId());

		ManagedBuildManager.setOption(config, toolchain, option, core.getCpu().getId());

		option = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionCoreId());
		ManagedBuildManager.setOption(config, toolchain, option, core.getId());
	}

	/**
	 * Runs the configuration overload for each configuration of the project. It throws a
	 * CoreException when the project has no managed build info.
	 */
	public static void setCore(IProject project, Core core) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setCore(config, core);
		}
	}

	/**
	 * Builds an enumerated option value id from the option's base id and the name of the FPU core
	 * enum. For example, base "B" and an FPU core whose toString is "X" give "B.value.X".
	 */
	private static String getFpuOptionValue(String base, Fpu fpu) {
		return base + ".value." + fpu.getFpuCore().toString();
	}

	/**
	 * Writes the linker script only into the linker tools of the project's language: the C linker
	 * for C projects and the C++ linker for C++ projects. For any other language the configuration
	 * is left unchanged. Tools that lack the script option are skipped, and a null or empty script
	 * is rejected before anything is written.
	 */
	public static void setLinkScript(IConfiguration config, String linkScript) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if((linkScript == null) || linkScript.isEmpty())
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullLinkScript_Error_Text));

		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		IToolChain toolchain = config.getToolChain();
		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(config))) {
			for(ITool tool : toolchain.getToolsBySuperClassId(tcInfo.getToolCLinkerId())) {
				IOption optScript = tool.getOptionBySuperClassId(tcInfo.getToolCLinkerScriptId());
				if(optScript != null) {
					ManagedBuildManager.setOption(config, tool, optScript, linkScript);
				}
			}
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(config))) {
			for(ITool tool : toolchain.getToolsBySuperClassId(tcInfo.getToolCppLinkerId())) {
				IOption optScript = tool.getOptionBySuperClassId(tcInfo.getToolCppLinkerScriptId());
				if(optScript != null) {
					ManagedBuildManager.setOption(config, tool, optScript, linkScript);
				}
			}
		}
	}

	/**
	 * Sets the same script in every configuration of the project and stops at the first failing
	 * one.
	 */
	public static void setLinkScript(IProject project, String linkScript) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setLinkScript(config, linkScript);
		}
	}

	/**
	 * Reads the script option from the first linker tool of the project's language and expands
	 * build macros in it against this configuration, so the result is the resolved value rather
	 * than the stored text. Returns null when the language is neither C nor C++, when no linker
	 * tool exists, or when the tool has no script option.
	 */
	public static String getLinkScript(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		// The managed project's owner is cast to IProject, and the project language is taken from
		// it.
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		IToolChain toolchain = config.getToolChain();

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))){
			ITool[] toolsC = toolchain.getToolsBySuperClassId(tcInfo.getToolCLinkerId());
			if(toolsC.length > 0) {
				ITool toolC = toolsC[0];
				IOption optScript = toolC.getOptionBySuperClassId(tcInfo.getToolCLinkerScriptId());
				if(optScript != null) {
					// The empty string is used for macros that cannot be resolved, list values are
					// joined with a single space, and the configuration is the context for
					// resolution.
					return ManagedBuildManager.getBuildMacroProvider().resolveValue(optScript.getStringValue(),"", " ", IBuildMacroProvider.CONTEXT_CONFIGURATION, config);
				}
			}
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))){
			ITool[] toolsCPP = toolchain.getToolsBySuperClassId(tcInfo.getToolCppLinkerId());
			if(toolsCPP.length > 0) {
				ITool toolCPP = toolsCPP[0];
				IOption optScript = toolCPP.getOptionBySuperClassId(tcInfo.getToolCppLinkerScriptId());
				if(optScript != null) {
					return ManagedBuildManager.getBuildMacroProvider().resolveValue(optScript.getStringValue(),"", " ", IBuildMacroProvider.CONTEXT_CONFIGURATION, config);
				}
			}
		}

		return null;
	}

	/**
	 * Sets the FPU option to the value id built by getFpuOptionValue and chooses the float ABI to
	 * match. Any FPU core other than FpuCoreEnum.None gets the toolchain's hard ABI value. None
	 * gets the soft value. Both branches write the FPU option the same way; only the ABI value
	 * differs.
	 */
	public static void setFpu(IConfiguration config, Fpu fpu) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(fpu == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullMcu_Error_Text));

		IToolChain toolchain = config.getToolChain();

		if (fpu != null) {
			IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

			String fpuBaseId = tcInfo.getBuildOptionFpuId();

			if (!fpu.getFpuCore().equals(FpuCoreEnum.None) ) {

				IOption option = toolchain.getOptionBySuperClassId(fpuBaseId);

				ManagedBuildManager.setOption(config, toolchain, option, getFpuOptionValue(fpuBaseId, fpu));

				option = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionFloatabiId());

				ManagedBuildManager.setOption(config, toolchain, option, tcInfo.getBuildOptionFloatabiValueHard());
			}
			else {
				IOption option = toolchain.getOptionBySuperClassId(fpuBaseId);

				ManagedBuildManager.setOption(config, toolchain, option, getFpuOptionValue(fpuBaseId, fpu));

				option = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionFloatabiId());

				ManagedBuildManager.setOption(config, toolchain, option, tcInfo.getBuildOptionFloatabiValueSoft());
			}
		}
	}

	/**
	 * Applies setFpu to each configuration of the project.
	 */
	public static void setFpu(IProject project, Fpu fpu) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setFpu(config, fpu);
		}
	}

	/**
	 * Stores the board name in the board option. getBoard looks it up again without changing its
	 * case, whereas getMcu lower-cases the MCU name.
	 */
	public static void setBoard(IConfiguration config, Board board) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(board == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBoard_Error_Text));
		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(config).getBuildOptionBoardId());
		ManagedBuildManager.setOption(config, toolchain, option, board.getName());
	}

	/**
	 * Writes the board into every configuration of the project.
	 */
	public static void setBoard(IProject project, Board board) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setBoard(config,board);
		}
	}

	/**
	 * Rejects a null path and an empty path with separate messages, then stores the string
	 * unchanged in the toolchain path option. It does not check that the path exists.
	 */
	public static void setPath(IConfiguration config, String cmdPath) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(cmdPath == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullCmdPath_Error_Text));
		if(cmdPath.isEmpty())
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_EmptyCmdPath_Error_Text));

		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(config).getBuildOptionPathId());
		ManagedBuildManager.setOption(config, toolchain, option, cmdPath);
	}

	/**
	 * Sets the same command path in every configuration of the project.
	 */
	public static void setPath(IProject project, String cmdPath) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setPath(config, cmdPath);
		}
	}

	/**
	 * Returns the raw, unresolved value of the prefix option. A BuildException while reading it is
	 * logged and becomes an empty Optional instead of propagating. Callers therefore get an empty
	 * result both for an unset value and for a read failure.
	 */
	public static Optional<String> getPrefix(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(config).getBuildOptionPrefixId());
		try {
			return Optional.ofNullable(option.getStringValue());
		} catch (BuildException e) {
			MCUBuildPlugin.getDefault().getLog().log(new Status(Status.ERROR, MCUBuildPlugin.PLUGIN_ID, "Failed to get tool prefix from configuration", e));
			return Optional.empty();
		}
	}

	/**
	 * Accepts an empty prefix and rejects only null, unlike setPath. setScannerDiscovery later
	 * uses the stored prefix to rewrite the discovery run command.
	 */
	public static void setPrefix(IConfiguration config, String prefix) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(prefix == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullPrefix_Error_Text));
		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(config).getBuildOptionPrefixId());
		ManagedBuildManager.setOption(config, toolchain, option, prefix);
	}

	/**
	 * Writes the prefix into each configuration of the project.
	 */
	public static void setPrefix(IProject project, String prefix) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setPrefix(config, prefix);
		}
	}

	/**
	 * Always writes the toolchain's Thumb2 instruction-set value; there is no parameter to choose
	 * another set.
	 */
	public static void setInstructionSet(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		IToolChain toolchain = config.getToolChain();

		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		IOption option = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionInstructionSetId());
		ManagedBuildManager.setOption(config, toolchain, option, tcInfo.getBuildOptionInstructionSetValueThumb2());
	}

	/**
	 * Sets the instruction set in every configuration of the project.
	 */
	public static void setInstructionSet(IProject project) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setInstructionSet(config);
		}
	}

	/**
	 * Reads the preferred C and C++ dialect ids once from a new dialect default provider, then
	 * scans every tool and sets whichever language-standard option the tool carries. An empty id
	 * leaves the matching option unchanged. A tool that has only the C option is therefore not
	 * affected by the C++ id, and the reverse also holds.
	 */
	public static void setDialect(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		IMCUBuildDialectDefaultProvider dialectProvider = MCUBuildDefaultsFactory.createBuildDialectDefaultProvider();

		String userCDialectId = dialectProvider.isCDialectCProjectMustBeChanged();
		String userCPPDialectId = dialectProvider.isCPPDialectCPPProjectMustBeChanged();

		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		// config.getTools() returns every tool of the configuration, so compiler tools of both
		// languages are updated without checking the project language.
		for(ITool tool : config.getTools()) {
			// set C dialect
			IOption optionC = tool.getOptionBySuperClassId(tcInfo.getToolCCompilerLanguagestandardId());
			if(optionC != null && !userCDialectId.isEmpty()) {
				ManagedBuildManager.setOption(config, tool, optionC, userCDialectId);
			}

			// set C++ Dialect
			IOption optionCpp = tool.getOptionBySuperClassId(tcInfo.getToolCppCompilerLanguagestandardId());
			if(optionCpp != null && !userCPPDialectId.isEmpty()) {
				ManagedBuildManager.setOption(config, tool, optionCpp, userCPPDialectId);
			}
		}
	}

	/**
	 * Applies setDialect to each configuration of the project.
	 */
	public static void setDialect(IProject project) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setDialect(config);
		}
	}

	/**
	 * Sets the C compiler's optimization option whatever the project language, and the C++
	 * compiler's option only for C++ projects. Only the first matching tool of each kind gets a
	 * value. The enum supplies the per-language value through
	 * getToolCompilerOptimizationlevelValue. A null level is rejected.
	 */
	public static void setOptimizationLevel(IConfiguration config, BuildOptimizationLevelEnum optimizationLevel) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(optimizationLevel == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullMcu_Error_Text));
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		IToolChain toolchain = config.getToolChain();

		ITool[] toolsC = toolchain.getToolsBySuperClassId(tcInfo.getToolCCompilerId());
		if(toolsC.length > 0) {
			ITool toolC = toolsC[0];
			IOption option = toolC.getOptionBySuperClassId(tcInfo.getToolCCompilerOptimizationlevelId());
			if(option != null) {
				ManagedBuildManager.setOption(config, toolC, option, optimizationLevel.getToolCompilerOptimizationlevelValue(tcInfo, ProjectLanguageEnum.C));
			}
		}

		if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(config))){
			ITool[] toolsCPP = toolchain.getToolsBySuperClassId(tcInfo.getToolCppCompilerId());
			if(toolsCPP.length > 0) {
				ITool toolCPP = toolsCPP[0];
				IOption option = toolCPP.getOptionBySuperClassId(tcInfo.getToolCppCompilerOptimizationlevelId());
				if(option != null) {
					ManagedBuildManager.setOption(config, toolCPP, option, optimizationLevel.getToolCompilerOptimizationlevelValue(tcInfo, ProjectLanguageEnum.CPP));
				}
			}
		}
	}

	/**
	 * Applies the same optimization level to every configuration of the project.
	 */
	public static void setOptimizationLevel(IProject project, BuildOptimizationLevelEnum optimizationLevel) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setOptimizationLevel(config, optimizationLevel);
		}
	}

	/**
	 * Chooses the toolchain's executable or static-library extension from the artefact type
	 * already stored, so setBuildArtifactType must run first. When isBuildArtifactExecutable
	 * throws because the type is missing or not recognized, the CoreException is caught and the
	 * extension is left as it was. Callers never see that failure.
	 */
	public static void setBuildArtefactExtension(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		boolean isBuildArtefactExecutable;
		try {
			isBuildArtefactExecutable = isBuildArtifactExecutable(config);
			if(isBuildArtefactExecutable)
				config.setArtifactExtension(ToolChainHelper.getToolChainInfo(config).getBuildExecutableExtension());
			else
				config.setArtifactExtension(ToolChainHelper.getToolChainInfo(config).getBuildStaticLibExtension());
		} catch (CoreException e) {
		}
	}

	/**
	 * Updates the artefact extension in each configuration of the project.
	 */
	public static void setBuildArtefactExtension(IProject project) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setBuildArtefactExtension(config);
		}
	}

	/**
	 * Maps the enum to the toolchain's executable or static-library artefact type id. A
	 * BuildException from setBuildArtefactType is logged and not rethrown. Only a null
	 * configuration or an enum constant without a case here raises a CoreException.
	 */
	public static void setBuildArtifactType(IConfiguration config, BuildType type) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		try {
			switch (type) {
			case Executable:
				config.setBuildArtefactType(ToolChainHelper.getToolChainInfo(config).getBuildExecutableId());
				break;
			case StaticLibrary:
				config.setBuildArtefactType(ToolChainHelper.getToolChainInfo(config).getBuildStaticLibId());
				break;
			default:
				// Reached only by a BuildType constant that has no case in this switch; its name
				// goes into the error message.
				throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), String.format(UiMessages.BuildSetup_NonSupportedArtifactType_Error_Text, type.toString())));
			}
		} catch (BuildException e) {
			MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e);
		}
	}

	/**
	 * Sets the artefact type in every configuration of the project.
	 */
	public static void setBuildArtifactType(IProject project, BuildType type) throws CoreException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setBuildArtifactType(config, type);
		}
	}

	/**
	 * Classifies the artefact type by a substring of its lower-cased name. "exe" is tested first
	 * and gives true; "static" then gives false. For example, a type named "Executable" gives true
	 * and "Static Library" gives false. A name containing neither, or no artefact type at all,
	 * throws.
	 */
	private static boolean isBuildArtifactExecutable(IConfiguration config) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(config.getBuildArtefactType() != null) {
			if(config.getBuildArtefactType().getName().toLowerCase().contains("exe")) {
				return true;
			} else if(config.getBuildArtefactType().getName().toLowerCase().contains("static")) {
				return false;
			}
		}
		throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_UnsupportedBuildArtefactType_Error_Text));
	}

	/**
	 * Uses the JVM's available-processor count and keeps one processor free on macOS when there is
	 * more than one. For example, 8 processors give 7 jobs on macOS and 8 elsewhere, while a
	 * single processor gives 1 everywhere.
	 */
	private static int getOptimalParallelJobNum() {
		int processors = Runtime.getRuntime().availableProcessors();
		if (processors > 1) {
			if (Platform.getOS().equals(Platform.OS_MACOSX)) 
				return (processors - 1);
		}
		return processors;
	}

	/**
	 * Applies the parallel-build preferences from the build performance default provider. Nothing
	 * changes unless parallel build is enabled. The job count is then set by three mode flags
	 * checked in the order optimal, fixed count, unlimited, and each later one overwrites an
	 * earlier one. If all three were true, the count ends as Integer.MAX_VALUE. The same value
	 * goes to the configuration and to its builder.
	 */
	public static void setInfoParallelBuild(IConfiguration config) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		// A new provider object is created for each preference read; the five reads do not share
		// an instance.
		boolean bParallelEnable = MCUBuildDefaultsFactory.createBuildPerformanceDefaultProvider().isParallelBuildEnabled();
		boolean bParallelOptimalEnable = MCUBuildDefaultsFactory.createBuildPerformanceDefaultProvider().isOptimalParallelBuildEnabled();
		boolean bParallelNbJobsEnable = MCUBuildDefaultsFactory.createBuildPerformanceDefaultProvider().isParallelBuildJobCountEnabled();
		String parallelBuildUserJobCount = MCUBuildDefaultsFactory.createBuildPerformanceDefaultProvider().getParallelBuildJobCount();
		boolean bParallelUnlimitedEnable = MCUBuildDefaultsFactory.createBuildPerformanceDefaultProvider().isParallelBuildUnlimitedJobCountEnabled();
		
		// The count is computed even when parallel build is off. An empty user count falls back to
		// getOptimalParallelJobNum. Any other text goes through Integer.parseInt and must be a
		// decimal integer; otherwise a NumberFormatException ends the call before any setting is
		// written.
		int parallelBuildJobCount;
		if (parallelBuildUserJobCount.isEmpty())
			parallelBuildJobCount = getOptimalParallelJobNum();
		else
			parallelBuildJobCount = Integer.parseInt(parallelBuildUserJobCount);

		if(bParallelEnable) {
			IBuilder bld = config.getBuilder(); 
			bld.setParallelBuildOn(bParallelEnable);
			// The casts reach parallel-build setters that the concrete Configuration and
			// IMultiConfiguration types provide. A configuration of neither type has only its
			// builder updated.
			if(config instanceof Configuration){
				((Configuration)config).setParallelDef(bParallelEnable);
			}
			if(config instanceof IMultiConfiguration){
				((IMultiConfiguration)config).setParallelDef(bParallelEnable);
			}
			// -1 is the number written for the optimal mode, both to the configuration and to the
			// builder.
			if (bParallelOptimalEnable) {
				if(config instanceof Configuration){
					((Configuration)config).setParallelNumber(-1);
				}
				if(config instanceof IMultiConfiguration){
					((IMultiConfiguration)config).setParallelNumber(-1);
				}
				bld.setParallelizationNum(-1);
			}
			if (bParallelNbJobsEnable) {
				if(config instanceof Configuration){
					((Configuration)config).setParallelNumber(parallelBuildJobCount);
				}
				if(config instanceof IMultiConfiguration){
					((IMultiConfiguration)config).setParallelNumber(parallelBuildJobCount);
				}
				bld.setParallelizationNum(parallelBuildJobCount);
			}
			// Being checked last, the unlimited mode overrides both the optimal and the fixed
			// count when several flags are on.
			if (bParallelUnlimitedEnable) {
				if(config instanceof Configuration){
					((Configuration)config).setParallelNumber(Integer.MAX_VALUE);
				}
				if(config instanceof IMultiConfiguration){
					((IMultiConfiguration)config).setParallelNumber(Integer.MAX_VALUE);
				}
				bld.setParallelizationNum(Integer.MAX_VALUE);
			}
		}
	}

	/**
	 * Applies the parallel-build preferences to every configuration of the project.
	 */
	public static void setInfoParallelBuild(IProject project) throws CoreException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setInfoParallelBuild(config);
		}
	}

	/**
	 * Routes to setSymbols with the toolchain's assembler tool id and its symbols option id.
	 */
	private static void setASMSymbols(IConfiguration config, boolean isDebugConfiguration, Collection<String> symbolCol, boolean remove) throws CoreException, BuildException {
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		setSymbols(config, isDebugConfiguration, tcInfo.getToolAssemblerId(), tcInfo.getToolAssemblerSymbolsId(), symbolCol, remove);
	}

	/**
	 * Merges the given symbols into the assembler symbols, and also adds DEBUG when the
	 * configuration is flagged as debug.
	 */
	public static void addASMSymbols(IConfiguration config, boolean isDebugConfiguration, Collection<String> symbolCol) throws CoreException, BuildException {
		setASMSymbols(config, isDebugConfiguration, symbolCol, false);
	}

	/**
	 * Passes false for the debug flag, which setSymbols ignores when removing. DEBUG itself is
	 * removed only if symbolCol contains it.
	 */
	public static void removeASMSymbols(IConfiguration config, Collection<String> symbolCol) throws CoreException, BuildException {
		setASMSymbols(config, false, symbolCol, true);
	}

	/**
	 * Returns the defined symbols of the first tool, among those derived from toolId, that has the
	 * option; later tools are not read. The result is a new HashSet, so duplicates collapse, order
	 * is lost and callers may change it freely. With no such tool or option the set is empty.
	 */
	private static Collection<String> getSymbols(IConfiguration config, String toolId, String optionId) throws BuildException, CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		for(ITool tool : config.getToolChain().getToolsBySuperClassId(toolId)) {
			IOption option = tool.getOptionBySuperClassId(optionId);
			if(option != null) {
				return new HashSet<>(Arrays.asList(option.getDefinedSymbols()));
			}
		}
		return new HashSet<>();
	}

	/**
	 * Reads the assembler symbols through getSymbols.
	 */
	public static Collection<String> getASMSymbols(IConfiguration config) throws CoreException, BuildException {
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		return getSymbols(config, tcInfo.getToolAssemblerId(), tcInfo.getToolAssemblerSymbolsId());
	}
	/**
	 * C projects read only the C compiler. C++ projects combine the C and C++ compiler symbols, so
	 * a symbol defined in both appears once. Any other language, including null, gives an empty
	 * set.
	 */
	public static Collection<String> getCSymbols(IConfiguration config) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			return getSymbols(config, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerSymbolsId());
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))) {
			Set<String> symbols = new HashSet<>();
			symbols.addAll(getSymbols(config, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerSymbolsId()));
			symbols.addAll(getSymbols(config, tcInfo.getToolCppCompilerId(), tcInfo.getToolCppCompilerSymbolsId()));
			return symbols;
		} else {
			return new HashSet<>();
		}
	}

	/**
	 * Works like getSymbols but reads include paths: the first tool with the option supplies a new
	 * HashSet of its paths, and with no match the set is empty.
	 */
	private static Collection<String> getIncludePaths(IConfiguration config, String toolId, String optionId) throws BuildException, CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		for(ITool tool : config.getToolChain().getToolsBySuperClassId(toolId)) {
			IOption option = tool.getOptionBySuperClassId(optionId);
			if(option != null) {
				return new HashSet<>(Arrays.asList(option.getIncludePaths()));
			}
		}
		return new HashSet<>();
	}

	/**
	 * Reads the assembler include paths through getIncludePaths.
	 */
	public static Collection<String> getASMIncludePaths(IConfiguration config) throws CoreException, BuildException {
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		return getIncludePaths(config, tcInfo.getToolAssemblerId(), tcInfo.getToolAssemblerIncludepathId());
	}

	/**
	 * Uses the same language rule as getCSymbols: C reads the C compiler, C++ combines both
	 * compilers into one set without duplicates, and any other language gives an empty set.
	 */
	public static Collection<String> getCIncludePaths(IConfiguration config) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			return getIncludePaths(config, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerIncludepathId());
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))) {
			Set<String> includePaths = new HashSet<>();
			includePaths.addAll(getIncludePaths(config, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerIncludepathId()));
			includePaths.addAll(getIncludePaths(config, tcInfo.getToolCppCompilerId(), tcInfo.getToolCppCompilerIncludepathId()));
			return includePaths;
		} else {
			return new HashSet<>();
		}
	}

	/**
	 * Rewrites the symbols option of every tool derived from toolId. Adding merges symbolCol into
	 * the current set and, for a debug configuration, also adds DEBUG. Removing drops each listed
	 * symbol. Because the values pass through a HashSet, duplicates collapse and order is not
	 * kept. For example, current [A, B] plus [B, C] in a debug configuration gives A, B, C and
	 * DEBUG in any order.
	 */
	private static void setSymbols(IConfiguration config, boolean isDebugConfiguration, String toolId, String optionId, Collection<String> symbolCol, boolean remove) throws BuildException, CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(symbolCol == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullSymbolCol_Error_Text));

		for(ITool tool : config.getToolChain().getToolsBySuperClassId(toolId)) {

			IOption option = tool.getOptionBySuperClassId(optionId);
			if(option != null) {
				Set<String> symbolSet = new HashSet<>(Arrays.asList(option.getDefinedSymbols()));

				if(!remove){
					symbolSet.addAll(symbolCol);
					if(isDebugConfiguration) { symbolSet.add("DEBUG"); }
				} else {
					symbolSet.removeAll(symbolCol);
				}

				ManagedBuildManager.setOption(config, tool, option, symbolSet.toArray(new String[0]));

			}
		}
	}

	/**
	 * Changes C compiler symbols for C projects and both compilers' symbols for C++ projects; any
	 * other language changes nothing.
	 */
	private static void setCSymbols(IConfiguration config, boolean isDebugConfiguration, Collection<String> symbolCol, boolean remove) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			setSymbols(config, isDebugConfiguration, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerSymbolsId(), symbolCol, remove);
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))) {
			setSymbols(config, isDebugConfiguration, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerSymbolsId(), symbolCol, remove);
			setSymbols(config, isDebugConfiguration, tcInfo.getToolCppCompilerId(), tcInfo.getToolCppCompilerSymbolsId(), symbolCol, remove);
		}
	}

	/**
	 * Adds symbols to the compilers of the project language, plus DEBUG for a debug configuration.
	 */
	public static void addCSymbols(IConfiguration config, boolean isDebugConfiguration, Collection<String> symbolCol) throws CoreException, BuildException { 
		setCSymbols(config, isDebugConfiguration, symbolCol, false);
	}

	/**
	 * Removes the listed symbols from the compilers of the project language.
	 */
	public static void removeCSymbols(IConfiguration config, Collection<String> symbolCol) throws CoreException, BuildException {
		setCSymbols(config, false, symbolCol, true);
	}

	/**
	 * Keeps include paths in an ordered list, unlike setSymbols: the existing order stays and new
	 * paths are appended in the collection's iteration order. When adding, null, empty and already
	 * present paths are skipped. For example, current [a, b] plus [b, "", c] gives [a, b, c].
	 * Removal drops every occurrence of each listed path.
	 */
	private static void setIncludePaths(IConfiguration config, String toolId, String optionId, Collection<String> includePathCol, boolean remove) throws BuildException, CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(includePathCol == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullIncludePathCol_Error_Text));

		for(ITool tool : config.getToolChain().getToolsBySuperClassId(toolId)) {
			IOption option = tool.getOptionBySuperClassId(optionId);
			if(option != null) {
				List<String> includePathSet = new ArrayList<>(Arrays.asList(option.getIncludePaths()));

				if(!remove){
					for(String includePath : includePathCol) {
						if((includePath != null) && (!includePath.isEmpty()) && (!includePathSet.contains(includePath))) {
							includePathSet.add(includePath);
						}
					}
				} else {
					includePathSet.removeAll(includePathCol);
				}

				ManagedBuildManager.setOption(config, tool, option, includePathSet.toArray(new String[0]));

			}
		}
	}

	/**
	 * Updates the C compiler include paths for C projects and both compilers' paths for C++
	 * projects; any other language changes nothing.
	 */
	private static void setCIncludePaths(IConfiguration config, Collection<String> includePathCol, boolean remove) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			setIncludePaths(config, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerIncludepathId(), includePathCol, remove);
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))) {
			setIncludePaths(config, tcInfo.getToolCCompilerId(), tcInfo.getToolCCompilerIncludepathId(), includePathCol, remove);
			setIncludePaths(config, tcInfo.getToolCppCompilerId(), tcInfo.getToolCppCompilerIncludepathId(), includePathCol, remove);
		}
	}

	/**
	 * Applies the configuration-level helper to each configuration of the project.
	 */
	private static void setCIncludePaths(IProject project, Collection<String> includePathCol, boolean remove) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setCIncludePaths(config, includePathCol, remove);
		}
	}

	/**
	 * Updates the assembler include paths for any project whose language ProjectUtilities can
	 * determine. A null language skips the update without an error.
	 */
	private static void setASMIncludePaths(IConfiguration config, Collection<String> includePathCol, boolean remove) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		if(ProjectUtilities.getProjectLanguage(project) != null) {
			setIncludePaths(config, tcInfo.getToolAssemblerId(), tcInfo.getToolAssemblerIncludepathId(), includePathCol, remove);
		}
	}

	/**
	 * Runs the assembler include-path update for each configuration of the project.
	 */
	private static void setASMIncludePaths(IProject project, Collection<String> includePathCol, boolean remove) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setASMIncludePaths(config, includePathCol, remove);
		}
	}

	/**
	 * Appends include paths to the compilers of the project language, without duplicates and
	 * skipping null or empty entries.
	 */
	public static void addCIncludePaths(IConfiguration config, Collection<String> includePathCol) throws CoreException, BuildException {
		setCIncludePaths(config, includePathCol, false);
	}

	public static void addCIncludePaths(IProject project, Collection<String> includePathCol) throws CoreException, BuildException {
		setCIncludePaths(project, includePathCol, false);
	}

	/**
	 * Removes every occurrence of the listed include paths from the compilers of the project
	 * language.
	 */
	public static void removeCIncludePaths(IConfiguration config, Collection<String> includePathCol) throws CoreException, BuildException {
		setCIncludePaths(config, includePathCol, true);
	}

	public static void removeCIncludePaths(IProject project, Collection<String> includePathCol) throws CoreException, BuildException {
		setCIncludePaths(project, includePathCol, true);
	}

	/**
	 * Appends the paths to the assembler include-path option.
	 */
	public static void addASMIncludePaths(IConfiguration config, Collection<String> includePathCol) throws CoreException, BuildException {
		setASMIncludePaths(config, includePathCol, false);
	}

	public static void addASMIncludePaths(IProject project, Collection<String> includePathCol) throws CoreException, BuildException {
		setASMIncludePaths(project, includePathCol, false);
	}

	/**
	 * Drops the listed paths from the assembler include-path option.
	 */
	public static void removeASMIncludePaths(IConfiguration config, Collection<String> includePathCol) throws CoreException, BuildException {
		setASMIncludePaths(config, includePathCol, true);
	}

	public static void removeASMIncludePaths(IProject project, Collection<String> includePathCol) throws CoreException, BuildException {
		setASMIncludePaths(project, includePathCol, true);
	}



	/**
	 * Keeps each tool's library search paths and library names in step with a collection of
	 * library file paths. Each entry is split with java.io.File into its parent folder, whose
	 * separators become forward slashes, and its file name, which gets a colon prefix. For
	 * example, "lib/libfoo.a" gives search path "lib" and library ":libfoo.a". When adding, each
	 * part is appended only if it is not already listed, so the existing order is kept.
	 */
	private static void setLinkedLibraryPaths(IConfiguration config,String toolId,String linkedLibrarySearchPathOptionId, String linkedLibraryOptionId, Collection<String> linkedLibraryCol, boolean remove) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(linkedLibraryCol == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullLinkedLibraryPathCol_Error_Text));

		// Each tool that matches toolId builds its own copies of both lists from its current
		// option values.
		for(ITool tool : config.getToolChain().getToolsBySuperClassId(toolId)) {
			List<String> currentLinkedLibraryPaths = new ArrayList<> ();
			IOption pathOption = tool.getOptionBySuperClassId(linkedLibrarySearchPathOptionId);
			if(pathOption != null) {
				currentLinkedLibraryPaths.addAll(Arrays.asList(pathOption.getLibraryPaths()));
			}
			List<String> currentLinkedLibraries = new ArrayList<> ();
			IOption libOption = tool.getOptionBySuperClassId(linkedLibraryOptionId);
			if(libOption != null) {
				currentLinkedLibraries.addAll(Arrays.asList(libOption.getLibraries()));
			}
			
			List<String> newLinkedLibraryPaths = new ArrayList<> ();
			List<String> newLinkedLibraries = new ArrayList<> ();
			newLinkedLibraryPaths.addAll(currentLinkedLibraryPaths);
			newLinkedLibraries.addAll(currentLinkedLibraries);
			
			// Each entry must include a directory part, because its parent file is used without a
			// check.
			for(String libraryEntry : linkedLibraryCol) {
				File linkedLibraryFile = new File(libraryEntry);
				String linkedLibraryPath = BuildSetupUtilities.separatorsToUnix(linkedLibraryFile.getParentFile().getPath());
				String linkedLibrary = ":" + linkedLibraryFile.getName();

				// Removal always drops the library name but drops the search path only when the
				// parent folder no longer exists on disk. A folder that still exists keeps its
				// search-path entry even after its last library has been removed.
				if(remove) {
					newLinkedLibraries.remove(linkedLibrary);
					if(!linkedLibraryFile.getParentFile().exists()) {
						newLinkedLibraryPaths.remove(linkedLibraryPath);
					}
				} else {
					if(!newLinkedLibraries.contains(linkedLibrary)) {
						newLinkedLibraries.add(linkedLibrary);
					}
					if(!newLinkedLibraryPaths.contains(linkedLibraryPath)) {
						newLinkedLibraryPaths.add(linkedLibraryPath);
					}
				}
			}

			// Both options are written back even when nothing changed, the search paths first and
			// then the libraries.
			ManagedBuildManager.setOption(config, tool, pathOption, newLinkedLibraryPaths.toArray(new String[0]));
			ManagedBuildManager.setOption(config, tool, libOption, newLinkedLibraries.toArray(new String[0]));
		}
	}
	
	/**
	 * Replaces every backslash with a forward slash; null and backslash-free strings are returned
	 * as they are. For example, a\b\c becomes a/b/c.
	 */
	private static String separatorsToUnix(String path) {
		if (path == null || path.indexOf('\\') == -1) {
			return path;
		}
		return path.replace('\\', '/');
	}

	/**
	 * Uses the C linker's search-path and library options for C projects, and both linkers'
	 * options for C++ projects; any other language changes nothing.
	 */
	private static void setLinkedLibraryPaths(IConfiguration config, Collection<String> linkedLibraryCol, boolean remove) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			setLinkedLibraryPaths(config, tcInfo.getToolCLinkerId(), tcInfo.getToolCLinkerLibrarysearchId(), tcInfo.getToolCLinkerLibrariesId(), linkedLibraryCol, remove);
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))) {
			setLinkedLibraryPaths(config, tcInfo.getToolCLinkerId(), tcInfo.getToolCLinkerLibrarysearchId(), tcInfo.getToolCLinkerLibrariesId(), linkedLibraryCol, remove);
			setLinkedLibraryPaths(config, tcInfo.getToolCppLinkerId(), tcInfo.getToolCppLinkerLibrarysearchId(), tcInfo.getToolCppLinkerLibrariesId(), linkedLibraryCol, remove);
		}
	}

	/**
	 * Runs the configuration-level library update for every configuration of the project.
	 */
	private static void setLinkedLibraryPaths(IProject project, Collection<String> linkedLibraryCol, boolean remove) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setLinkedLibraryPaths(config, linkedLibraryCol, remove);
		}
	}

	/**
	 * Adds libraries and their folders to the linkers of the project language.
	 */
	public static void addLinkedLibraryPaths(IConfiguration config, Collection<String> linkedLibraryCol) throws CoreException, BuildException {
		setLinkedLibraryPaths(config, linkedLibraryCol, false);
	}

	public static void addLinkedLibraryPaths(IProject project, Collection<String> linkedLibraryCol) throws CoreException, BuildException {
		setLinkedLibraryPaths(project, linkedLibraryCol, false);
	}

	/**
	 * Removes the library names, and any folders that no longer exist, from the linkers of the
	 * project language.
	 */
	public static void removeLinkedLibraryPaths(IConfiguration config, Collection<String> linkedLibraryCol) throws CoreException, BuildException {
		setLinkedLibraryPaths(config, linkedLibraryCol, true);
	}


	public static void removeLinkedLibraryPaths(IProject project, Collection<String> linkedLibraryCol) throws CoreException, BuildException {
		setLinkedLibraryPaths(project, linkedLibraryCol, true);
	}

	/**
	 * Merges the given objects into, or removes them from, the additional-objects option of each
	 * matching linker tool. A HashSet is used, so the existing order is lost and duplicates
	 * collapse. Entries are not filtered, unlike include paths.
	 */
	private static void setLinkedAdditionalObjectPaths(IConfiguration config,String toolId, String linkedAdditionalObjectPathOptionId, Collection<String> linkedAdditionalObjectCol, boolean remove) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(linkedAdditionalObjectCol == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullLinkedAdditionalObjectPathCol_Error_Text));

		for(ITool tool : config.getToolChain().getToolsBySuperClassId(toolId)) {
			IOption option = tool.getOptionBySuperClassId(linkedAdditionalObjectPathOptionId);
			if(option != null) {
				Set<String> linkedAdditionalObjectPathSet = new HashSet<>(Arrays.asList(option.getUserObjects()));

				if(!remove){
					linkedAdditionalObjectPathSet.addAll(linkedAdditionalObjectCol);
				} else {
					linkedAdditionalObjectPathSet.removeAll(linkedAdditionalObjectCol);
				}

				ManagedBuildManager.setOption(config, tool, option, linkedAdditionalObjectPathSet.toArray(new String[linkedAdditionalObjectPathSet.size()]));
			}
		}
	}

	/**
	 * Adds the objects to the C linker for C projects and to both linkers for C++ projects; any
	 * other language changes nothing.
	 */
	public static void addLinkedAdditionalObjectPaths(IConfiguration config, Collection<String> linkedAdditionalObjectCol) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			setLinkedAdditionalObjectPaths(config, tcInfo.getToolCLinkerId(), tcInfo.getToolCLinkerAdditionalobjectsId(), linkedAdditionalObjectCol, false);
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))) {
			setLinkedAdditionalObjectPaths(config, tcInfo.getToolCLinkerId(), tcInfo.getToolCLinkerAdditionalobjectsId(), linkedAdditionalObjectCol, false);
			setLinkedAdditionalObjectPaths(config, tcInfo.getToolCppLinkerId(), tcInfo.getToolCppLinkerAdditionalobjectsId(), linkedAdditionalObjectCol, false);
		}
	}


	/**
	 * Applies setExcludedPath to each path in list order. Each call reads and then rewrites the
	 * configuration's source entries, so a later path sees the result of the earlier ones.
	 */
	private static void setExcludedPaths(IConfiguration config, List<IPath> excludeList, boolean remove) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(excludeList == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullExcludeCol_Error_Text));
		for (IPath path : excludeList) {
			setExcludedPath(config, path, remove);
		}
	}

	/**
	 * Asks CDataUtil.setExcluded for a new source-entry array in which the path is excluded
	 * (remove false) or included again (remove true), and stores that array. Whether the path is a
	 * folder is read from the workspace. A path with no existing resource is treated as a file,
	 * the same as an actual file.
	 */
	private static void setExcludedPath(IConfiguration config, IPath path, boolean remove) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(path == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullExcludeResource_Error_Text));
		ICSourceEntry[] newEntries = CDataUtil.setExcluded(path, ResourcesPlugin.getWorkspace().getRoot().findMember(path) instanceof IFolder, !remove, config.getSourceEntries());
		config.setSourceEntries(newEntries);
	}

	/**
	 * Turns OS-style strings into workspace paths. Absolute paths are kept; relative ones are
	 * placed under the project's full path. For example, "Src/a.c" in project P becomes
	 * /P/Src/a.c.
	 */
	private static void setExcludedPaths(IConfiguration config, Collection<String> excludeCol, boolean remove) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if(excludeCol == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullExcludeCol_Error_Text));

		List<IPath> excludeResourceList = new ArrayList<> ();
		IProject project = (IProject) config.getManagedProject().getOwner();

		for(String fileName : excludeCol) {
			IPath location = Path.fromOSString(fileName);
			excludeResourceList.add(location.isAbsolute() ? location : project.getFullPath().append(location));
		}

		setExcludedPaths(config, excludeResourceList, remove);
	}

	/**
	 * Applies the exclusion change to each configuration of the project.
	 */
	private static void setExcludedPaths(IProject project, Collection<String> excludeCol, boolean remove) throws CoreException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setExcludedPaths(config, excludeCol, remove);
		}
	}

	/**
	 * Excludes the given files or folders from the build of this configuration.
	 */
	public static void addExcludedPaths(IConfiguration config, Collection<String> excludeCol) throws CoreException {
		setExcludedPaths(config, excludeCol, false);
	}

	public static void addExcludedPaths(IProject project, Collection<String> excludeCol) throws CoreException {
		setExcludedPaths(project, excludeCol, false);
	}

	/**
	 * Includes the given files or folders in the build again.
	 */
	public static void removeExcludedPaths(IConfiguration config, Collection<String> excludeCol) throws CoreException {
		setExcludedPaths(config, excludeCol, true);
	}

	public static void removeExcludedPaths(IProject project, Collection<String> excludeCol) throws CoreException {
		setExcludedPaths(project, excludeCol, true);
	}


	/**
	 * Adds or removes source folders given as project-relative strings. The strings are first
	 * reduced by compressEntryFolder. Each remaining folder becomes a CSourceEntry with no
	 * exclusions, adjusted to the project by CDataUtil.adjustEntries. Entries are compared by full
	 * path: an added folder that is already present is skipped, and a removed folder drops any
	 * entry with the same full path.
	 */
	private static void setSourceEntries(IConfiguration config, Set<String> entryFolderSet, boolean remove) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		// Compression can widen the request. Two folders under one top-level folder turn into that
		// top-level folder, so removing [Core/Src, Core/Inc] removes a Core entry, not the two
		// subfolders.
		Set<String> entryFolderCompressedSet = compressEntryFolder(entryFolderSet);

		IProject project = (IProject) config.getManagedProject().getOwner();

		Set<IFolder> entryIFolderSet = new HashSet<>();
		for(String entryFolder : entryFolderCompressedSet) {
			IFolder folder = project.getFolder(entryFolder);
			if(folder == null)
				throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullSourceEntriesFolder_Error_Text));
			entryIFolderSet.add(folder);
		}

		Set<ICSourceEntry> newSourceEntrySet = new HashSet<>();
		for(IFolder folder : entryIFolderSet) {
			newSourceEntrySet.add(
				CDataUtil.adjustEntries(
					new ICSourceEntry[] { new CSourceEntry(folder, null, 0) },
					false,
					project
				)[0]
			);
		}

		// Current entries with an empty name are left out and are not carried into the new array.
		Set<ICSourceEntry> currentSourceEntrySet = new HashSet<>();
		for(ICSourceEntry srcEntry : Arrays.asList(config.getSourceEntries())) {
			if(!srcEntry.getName().isEmpty())
				currentSourceEntrySet.add(srcEntry);
		}

		Set<ICSourceEntry> sourceEntrySet = new HashSet<>();
		if(!remove){
			sourceEntrySet.addAll(currentSourceEntrySet);


			for(ICSourceEntry entry : newSourceEntrySet) {
				// When a new entry and an existing entry share a full path, the existing entry is
				// kept together with its exclusion patterns.
				if(currentSourceEntrySet.stream().
						anyMatch(e -> (e.getFullPath().equals(entry.getFullPath())))) {
					continue;
				} else {
					sourceEntrySet.add(entry);
				}
			}
		} else {
			sourceEntrySet.addAll(currentSourceEntrySet);
			sourceEntrySet.removeIf(e -> newSourceEntrySet.stream().anyMatch(entry -> entry.getFullPath().equals(e.getFullPath())));
		}

		// Removes any null element so that no null ends up in the stored array.
		sourceEntrySet.remove(null);
		// The array order comes from a HashSet and is therefore unspecified.
		config.setSourceEntries(sourceEntrySet.toArray(new ICSourceEntry[sourceEntrySet.size()]));
	}

	/**
	 * Applies the source-entry change to every configuration of the project.
	 */
	private static void setSourceEntries(IProject project, Set<String> entryFolderSet, boolean remove) throws CoreException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setSourceEntries(config, entryFolderSet, remove);
		}
	}

	/**
	 * Adds the given folders, after compression, as source entries of this configuration.
	 */
	public static void addSourceEntries(IConfiguration config, Set<String> entryFolderSet) throws CoreException {
		setSourceEntries(config, entryFolderSet, false);
	}

	public static void addSourceEntries(IProject project, Set<String> entryFolderSet) throws CoreException {
		setSourceEntries(project, entryFolderSet, false);
	}

	/**
	 * Removes source entries whose full path matches one of the compressed folders.
	 */
	public static void removeSourceEntries(IConfiguration config, Set<String> entryFolderSet) throws CoreException {
		setSourceEntries(config, entryFolderSet, true);
	}

	public static void removeSourceEntries(IProject project, Set<String> entryFolderSet) throws CoreException {
		setSourceEntries(project, entryFolderSet, true);
	}

	/**
	 * Works on the editable builder; when there is none, the call does nothing.
	 */
	public static void setManagedMakefile(IConfiguration config, boolean isManagedMakefile) throws CoreException {
		IBuilder bld = config.getEditableBuilder();
		if (bld != null)
			bld.setManagedBuildOn(isManagedMakefile);
	}

	/**
	 * Turns scanner auto-discovery on or off for every context in the configuration's
	 * scanner-config map and makes the "specsFile" provider's run command start with the toolchain
	 * prefix. A command that lacks the prefix is cut after its last '-' and the prefix is put in
	 * front. For example, with prefix "p-" both "a-gcc" and "gcc" become "p-gcc". A command that
	 * already contains the prefix, or no command at all, is left alone.
	 */
	public static void setScannerDiscovery(IConfiguration config, boolean isAutoDiscoveryEnabled) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		IProject project = (IProject) config.getManagedProject().getOwner();

		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));


		ICfgScannerConfigBuilderInfo2Set cbi    = CfgScannerConfigProfileManager.getCfgScannerConfigBuildInfo(config);

		IToolChain toolchain	= config.getToolChain();
		IOption option	= toolchain.
				getOptionBySuperClassId(
						ToolChainHelper.getToolChainInfo(config).getBuildOptionPrefixId()
						);

		// The prefix is read unresolved from the option, as getPrefix does.
		String prefix = option.getStringValue();

		Map<CfgInfoContext, IScannerConfigBuilderInfo2> map = cbi.getInfoMap();

		for (CfgInfoContext cfgInfoContext : map.keySet()) {
			IScannerConfigBuilderInfo2 bi = map.get(cfgInfoContext);

			bi.setAutoDiscoveryEnabled(isAutoDiscoveryEnabled);

			String providerId = "specsFile";

			String runCommand = bi.getProviderRunCommand(providerId);

			if(runCommand != null && !runCommand.contains(prefix)) {
				if(runCommand.contains("-")) {
					runCommand = runCommand.substring(runCommand.lastIndexOf("-") + 1);
				}
				bi.setProviderRunCommand(providerId, prefix + runCommand);
			}

			// Each context's info is saved separately. A save failure is logged and rethrown, so
			// the remaining contexts are not processed.
			try {
				bi.save();
			} catch (CoreException e) {
				MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e);
				throw e;
			}
		}
	}

	/**
	 * Creates one new build configuration in a C/C++ project from the toolchain's template
	 * configurations. A writable project description is taken, or created if missing. If one
	 * existed and incremental is false, all its configurations are removed first, so the project
	 * ends with only the new one. The template is chosen by type and debug flag and cloned under
	 * configName. The first debug-typed configuration is made active, and the description is
	 * written back.
	 */
	public static void addBuildConfiguration(IProject cdtProject, BuildType type, String configName, boolean isDebug, IToolChainInfo tcInfo, boolean incremental) throws CoreException, BuildException {

		// A null language means the project is not a C/C++ project, and nothing is changed.
		if(ProjectUtilities.getProjectLanguage(cdtProject) == null) {
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NonCdtProject_Error_Text));
		}

		ICProjectDescriptionManager mngr = CoreModel.getDefault().getProjectDescriptionManager();
		
		ICProjectDescription description = mngr.getProjectDescription(cdtProject, true);

		if(description == null) {
			description = mngr.createProjectDescription(cdtProject, false);
		} else if (!incremental){
			for(ICConfigurationDescription cfgDes : description.getConfigurations()) {
				description.removeConfiguration(cfgDes);
			}
		}

		// A new ManagedProject wraps the description and owns the configuration created below.
		ManagedProject mProj = new ManagedProject(description);

		// The templates are the extension configurations for the toolchain's base id and for the
		// project type id that BuildType.getId derives from the toolchain id.
		IConfiguration[] configs = ManagedBuildManager.getExtensionConfigurations(
				ManagedBuildManager.getExtensionToolChain(tcInfo.getBaseId()),
				ManagedBuildManager.getProjectType(
						type.getId(tcInfo.getId())
						)
				);

		// getBaseConfiguration returns null when no template matches; addConfig then throws before
		// the description is written.
		Configuration baseConfig = getBaseConfiguration(configs, type, isDebug, tcInfo);
		addConfig(baseConfig, mProj, description, configName, tcInfo);

		setActiveProjectConfiguration(description);

		// The changes are persisted only by this call, so an exception earlier leaves the stored
		// project description as it was.
		mngr.setProjectDescription(cdtProject, description, true, null);
	}

	/**
	 * Marks each configuration with the toolchain's id and version, with the default flag set to
	 * true.
	 */
	public static void setToolchain(IConfiguration[] configs, IToolChainInfo tcInfo) throws CoreException {
		for(IConfiguration config : configs) {
			setToolchain(config, tcInfo);
		}
	}
	/**
	 * Uses true for the default flag.
	 */
	public static void setToolchain(IConfiguration config, IToolChainInfo tcInfo) throws CoreException {
		setToolchain(config, tcInfo, true);
	}
	
	/**
	 * Records the toolchain info's id and version, and the default flag, in three internal
	 * toolchain options found by fixed superclass ids. isFixedDefaultToolchain reads the default
	 * flag back.
	 */
	public static void setToolchain(IConfiguration config, IToolChainInfo tcInfo, boolean def) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		if(tcInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullInToolchain_Error_Text));

		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.st.stm32cube.ide.mcu.option.internal.toolchain.type");
		ManagedBuildManager.setOption(config, toolchain, option, tcInfo.getId());
		option = toolchain.getOptionBySuperClassId("com.st.stm32cube.ide.mcu.option.internal.toolchain.version");
		ManagedBuildManager.setOption(config, toolchain, option, tcInfo.getVersion());
		option = toolchain.getOptionBySuperClassId("com.st.stm32cube.ide.mcu.option.internal.toolchain.default");
		ManagedBuildManager.setOption(config, toolchain, option, def);
	}

	/**
	 * Maps the description to its managed configuration and returns the boolean default option
	 * written by setToolchain.
	 */
	public static boolean isFixedDefaultToolchain(ICConfigurationDescription config) throws CoreException, BuildException { 
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(config);

		IToolChain toolchain = cfg.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.st.stm32cube.ide.mcu.option.internal.toolchain.default");
		return option.getBooleanValue();
	}
	
	/**
	 * Activates the first configuration, in the description's order, whose build type property is
	 * the debug build type. If none is debug, the active configuration stays as it was.
	 */
	public static void setActiveProjectConfiguration(ICProjectDescription description) throws CoreException {
		for(ICConfigurationDescription icconfDesc : description.getConfigurations()) {
			IBuildObjectProperties buildProperties = ManagedBuildManager.getConfigurationForDescription(icconfDesc).getBuildProperties();
			IBuildProperty buildProperty = buildProperties.getProperty(IBuildPropertyManager.BUILD_TYPE_PROPERTY_ID);
			if(buildProperty != null && IBuildPropertyManager.BUILD_TYPE_PROPERTY_DEBUG.equals(buildProperty.getValue().getId())) {
				icconfDesc.setActive();
				break;
			}
		}		
	}

	/**
	 * Clones baseConfig into the managed project under a child id derived from the base id. It
	 * then creates a matching configuration description with the managed-build data provider and
	 * links that description back into the configuration. After that it exports the artifact info,
	 * sets the name, gives the configuration the project's default artifact name, and marks it
	 * with the toolchain as the default.
	 */
	public static Configuration addConfig(Configuration baseConfig, ManagedProject mProj, ICProjectDescription description, String configName, IToolChainInfo tcInfo) throws CoreException {
		if(baseConfig == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_ConfigurationRef_Error_Text));
		String id =  ManagedBuildManager.calculateChildId(baseConfig.getId(), null);
		Configuration config = new Configuration(mProj, baseConfig, id, false, true);
		ICConfigurationDescription cfgDes = description.createConfiguration(
				ManagedBuildManager.CFG_DATA_PROVIDER_ID,
				config.getConfigurationData());

		config.setConfigurationDescription(cfgDes);
		config.exportArtifactInfo();

		config.setName(configName);

		config.setArtifactName(mProj.getDefaultArtifactName());

		setToolchain(config, tcInfo);
		return config;
	}

	/**
	 * Returns the template whose base id matches the toolchain info's id for the requested type
	 * and build: exe or lib, debug or release. If several match, the last one in the array wins;
	 * if none match, the result is null. Every element must be a Configuration; otherwise a
	 * CoreException is thrown as soon as that element is reached.
	 */
	public static Configuration getBaseConfiguration(IConfiguration[] configs, BuildType type, boolean isDebugConfiguration, IToolChainInfo tcInfo) throws CoreException, BuildException {
		Configuration baseConfig = null;
		for(IConfiguration config : configs) {
			if(!(config instanceof Configuration))
				throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_ConfigurationRef_Error_Text));
			switch (type) {
			case Executable:
				if(isDebugConfiguration && tcInfo.getMcuConfigExeDebugId().equals(config.getBaseId())) {
					baseConfig  = (Configuration) config;
				}
				else if(!isDebugConfiguration && tcInfo.getMcuConfigExeReleaseId().equals(config.getBaseId())) {
					baseConfig = (Configuration) config;
				}
				break;
			case StaticLibrary:
				if(isDebugConfiguration && tcInfo.getMcuConfigLibDebugId().equals(config.getBaseId())) {
					baseConfig = (Configuration) config;
				}
				else if(!isDebugConfiguration && tcInfo.getMcuConfigLibReleaseId().equals(config.getBaseId())) {
					baseConfig = (Configuration) config;
				}
				break;

			default:
				break;
			}

		}
		return baseConfig;
	}

	/**
	 * Scans every tool of the toolchain and sets to true any C or C++ compiler secure option it
	 * has. A tool may carry either option, both, or neither.
	 */
	public static void setSecureMode(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		IToolChain toolchain = config.getToolChain();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		for(ITool t : toolchain.getTools()) {
			if(t.getOptionBySuperClassId(tcInfo.getToolCCompilerSecureId()) != null) {
				IOption opt = t.getOptionBySuperClassId(tcInfo.getToolCCompilerSecureId());
				if(opt != null) ManagedBuildManager.setOption(config, t, opt, true);
			}
			if(t.getOptionBySuperClassId(tcInfo.getToolCppCompilerSecureId()) != null) {
				IOption opt = t.getOptionBySuperClassId(tcInfo.getToolCppCompilerSecureId());
				if(opt != null) ManagedBuildManager.setOption(config, t, opt, true);
			}
		}
	}

	/**
	 * Writes the secure-library generator value into every tool derived from toolId that has that
	 * option. A null or empty value is rejected.
	 */
	private static void setSecureLibrary(IConfiguration config,String toolId, String linkerSecureLibraryGeneratorId, String secureLibrary) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if( (secureLibrary == null) || secureLibrary.isEmpty())
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullSecureLibrary_Error_Text));

		for(ITool tool : config.getToolChain().getToolsBySuperClassId(toolId)) {
			IOption option = tool.getOptionBySuperClassId(linkerSecureLibraryGeneratorId);
			if(option != null) {
				ManagedBuildManager.setOption(config, tool, option, secureLibrary);
			}
		}
	}

	/**
	 * Uses the C linker for C projects and both linkers for C++ projects; any other language
	 * changes nothing.
	 */
	public static void setSecureLibrary(IConfiguration config, String secureLibrary) throws CoreException, BuildException {
		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			setSecureLibrary(config, tcInfo.getToolCLinkerId(), tcInfo.getToolCLinkerSecureLibraryGeneratorId(), secureLibrary);
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))){
			setSecureLibrary(config, tcInfo.getToolCLinkerId(), tcInfo.getToolCLinkerSecureLibraryGeneratorId(), secureLibrary);
			setSecureLibrary(config, tcInfo.getToolCppLinkerId(), tcInfo.getToolCppLinkerSecureLibraryGeneratorId(), secureLibrary);
		}
	}

	/**
	 * Rejects a null or empty value, then stores it in the toolchain's defaults option.
	 * getDefaults reads the stored value back unresolved.
	 */
	public static void setDefaults(IConfiguration config, String defaults) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));
		if((defaults == null) || defaults.isEmpty())
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullDefaults_Error_Text));
		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(config).getBuildOptionDefaultsId());
		ManagedBuildManager.setOption(config, toolchain, option, defaults);
	}

	/**
	 * Writes the defaults into every configuration of the project.
	 */
	public static void setDefaults(IProject project, String defaults) throws CoreException, BuildException {
		if(project == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullProject_Error_Text));
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullBuildInfo_Error_Text));
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			setDefaults(config, defaults);
		}
	}

	/**
	 * Returns the stored string of a toolchain option without expanding macros. The option must
	 * exist on the toolchain.
	 */
	private static String getUnResolvedBuildAttribute(IConfiguration config, String id) throws BuildException {
		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(id);
		return option.getStringValue();
	}

	/**
	 * Looks the option up the same way but expands build macros in the configuration context, as
	 * getLinkScript does.
	 */
	private static String getResolvedBuildAttribute(IConfiguration config, String id) throws BuildException, BuildMacroException {
		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(id);
		return ManagedBuildManager.getBuildMacroProvider().resolveValue(option.getStringValue(),"", " ", IBuildMacroProvider.CONTEXT_CONFIGURATION, config);
	}

	/**
	 * Looks the stored board name up in the product database exactly as stored.
	 */
	public static Board getBoard(IConfiguration config) throws BuildException {
		return MCUProductDbResources.getInstance().getBoard(getUnResolvedBuildAttribute(config, ToolChainHelper.getToolChainInfo(config).getBuildOptionBoardId()));
	}

	/**
	 * The stored MCU name is lower-cased before the lookup, so a stored "ABC" and a stored "abc"
	 * look up the same key.
	 */
	public static Mcu getMcu(IConfiguration config) throws BuildException {
		return MCUProductDbResources.getInstance().getMcu(getUnResolvedBuildAttribute(config, ToolChainHelper.getToolChainInfo(config).getBuildOptionMcuId()).toLowerCase());
	}

	/**
	 * Rebuilds the Core from the stored ids. The MCU is found from its option, the CPU within it
	 * by the CPU id, and the core within that CPU by the core id. Returns null when the MCU is not
	 * found or when reading an option throws a BuildException.
	 */
	public static Core getCore(IConfiguration config) throws BuildException {

		String cpuId = "0"; //$NON-NLS-1$
		String coreId = "0"; //$NON-NLS-1$

		try {
			IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

			cpuId = getUnResolvedBuildAttribute(config, tcInfo.getBuildOptionCpuId());
			coreId = getUnResolvedBuildAttribute(config, tcInfo.getBuildOptionCoreId());

			Mcu mcu = getMcu(config);
			if(mcu == null) return null;
			
			Cpu cpu = mcu.getCpu(cpuId);
			return cpu.getCore(coreId);
		} catch (BuildException e) {
			return null;
		}
	}

	public static String getDefaults(IConfiguration config) throws BuildException {
		return getUnResolvedBuildAttribute(config, ToolChainHelper.getToolChainInfo(config).getBuildOptionDefaultsId());
	}

	/**
	 * Collects the four template configuration ids of each registered toolchain info provider into
	 * a set, so ids shared by providers appear once. The array order is unspecified.
	 */
	public static String[] getCubeIDEBuildConfigIds() {
		HashSet<String> ids = new HashSet<>();
		for(IToolChainInfoProvider p : ToolChainHelper.getToolChainInfoProviders()) {
			IToolChainInfo tcInfo = p.getToolChainInfo();
			ids.add(tcInfo.getMcuConfigExeDebugId());
			ids.add(tcInfo.getMcuConfigExeReleaseId());
			ids.add(tcInfo.getMcuConfigLibDebugId());
			ids.add(tcInfo.getMcuConfigLibReleaseId());
		}
		return ids.toArray(new String[ids.size()]);
	}

	/**
	 * Returns true when the configuration's base id is one of those ids, and false for a null
	 * configuration. The id list is rebuilt on every call.
	 */
	public static boolean isCubeIDEBuildConfiguration(IConfiguration config) {
		if (config != null) {
			String needle = config.getBaseId();
			return Arrays.stream(getCubeIDEBuildConfigIds()).anyMatch(id -> id.equals(needle));
		}
		return false;
	}

	/**
	 * Maps the description to its managed configuration and then applies the same base-id test.
	 */
	public static boolean isCubeIDEBuildConfiguration(ICConfigurationDescription configDescription) {
		return isCubeIDEBuildConfiguration(
				ManagedBuildManager.getConfigurationForDescription(configDescription)
			);
	}

	/**
	 * Project kinds that can be created. The lib flag chooses between a toolchain's library and
	 * executable ids and extensions; the label and key come from UiMessages.
	 */
	public enum BuildType {
		Executable(false, 
				UiMessages.BuildSetup_BinaryType_Executable_Label,
				UiMessages.BuildSetup_BinaryType_Executable_Key
				), 
		StaticLibrary(true, 
				UiMessages.BuildSetup_BinaryType_StaticLibrary_Label,
				UiMessages.BuildSetup_BinaryType_StaticLibrary_Key
				);

		private boolean lib;
		private String label;
		private String key;

		private BuildType(boolean lib, String label, String key) {
			this.lib = lib;
			this.label = label;
			this.key = key;
		}

		/**
		 * Looks the toolchain info up by its internal id on every call and returns its library or
		 * executable project-type id. addBuildConfiguration passes the result to
		 * ManagedBuildManager.getProjectType.
		 */
		public String getId(String internalToolchainId) {
			if(lib) {
				return ToolChainHelper.getToolChainInfoFromIntId(internalToolchainId).getMcuToolchainLibProjectId();
			}
			return ToolChainHelper.getToolChainInfoFromIntId(internalToolchainId).getMcuToolchainExeProjectId();
		}

		/**
		 * Returns the static-library or executable extension of the toolchain found by its
		 * internal id.
		 */
		public String getExtension(String internalToolchainId) {
			if(lib) {
				return ToolChainHelper.getToolChainInfoFromIntId(internalToolchainId).getBuildStaticLibExtension();
			}
			return ToolChainHelper.getToolChainInfoFromIntId(internalToolchainId).getBuildExecutableExtension();			
		}

		public String getLabel() {
			return label;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Returns every constant's key in a new set.
		 */
		public static Collection<String> getSupportedKeys() {
			Set<String> supportedSet = new HashSet<>();
			for (BuildType type : BuildType.values()) {
				supportedSet.add(type.key);
			}
			return supportedSet;
		}

		/**
		 * Matches the key case-insensitively against each constant. Returns null when nothing
		 * matches, including for a null key.
		 */
		public static BuildType fromKey(String key) {
			for (BuildType type : BuildType.values()) {
				if(type.key.equalsIgnoreCase(key)) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * Normalizes separators, counts how many distinct paths share each first segment, and replaces
	 * every path whose first segment is shared with that segment alone. For example, {Core/Src,
	 * Core\Inc, Drivers/X} gives the counts Core=2 and Drivers=1, and the result {Core,
	 * Drivers/X}. Empty strings are dropped. A path consisting only of its first segment also
	 * counts, so {Core, Core/Src} gives {Core}.
	 */
	private static Set<String> compressEntryFolder(Set<String> entryFolderSet) {
		Set<String> normalizedFolderSet = new HashSet<>();
		for(String path : entryFolderSet) {
			normalizedFolderSet.add(separatorsToUnix(path));
		}
		Map<String, Integer> elemsMap = new HashMap<>();
		for (String path : normalizedFolderSet) {
			if (path.isEmpty()) {
				continue;
			}
			// Pattern.quote makes the slash a literal split token. A path starting with "/" has an
			// empty first segment, and all such paths share that segment.
			String elem = path.split(Pattern.quote("/"))[0];
			int count= 1;
			if(elemsMap.containsKey(elem)) {
				count+=elemsMap.get(elem);
			}
			elemsMap.put(elem, count);
		}
		Set<String> newEntryFolderSet = new HashSet<>();
		for (String path : normalizedFolderSet) {
			if (path.isEmpty()) {
				continue;
			}
			String newEntry = path;
			String elem = path.split(Pattern.quote("/"))[0];
			if (elemsMap.get(elem) > 1) {
				newEntry = elem;
			}
			newEntryFolderSet.add(newEntry);
		}
		return newEntryFolderSet;
	}
	

	/**
	 * Returns the project's configurations as a new set, which is empty when the project has no
	 * managed build info.
	 */
	public static Collection<IConfiguration> getConfigs(IProject project) {
		Set<IConfiguration> configSet = new HashSet<>();
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo != null) {
			configSet.addAll(Arrays.asList(buildInfo.getManagedProject().getConfigurations()));
		}
		return configSet;
	}
	
	/**
	 * Keeps the configurations whose core, as rebuilt by getCore, equals the core of coreMode. A
	 * configuration whose core cannot be resolved gives null and is left out.
	 */
	public static Collection<IConfiguration> getConfigs(IProject project, CpuCoreMode coreMode) throws BuildException {
		Set<IConfiguration> configSet = new HashSet<>();
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if(buildInfo != null) {
			for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
				if(coreMode.getCore().equals(BuildSetupUtilities.getCore(config))) {
					configSet.add(config);
				}
			}
		} else {
			return configSet;
		}
		return configSet;
	}
	
	/**
	 * Moves a C project's settings to the C++ side. In each configuration that has both linker
	 * tools, each C/C++ sibling option pair from the toolchain info has the C value copied into
	 * the C++ option. After saving, the gcc language setting's include paths, macros, library
	 * files and library paths are copied to the g++ setting in each configuration description. The
	 * g++ macro files are cleared. Finally the description is written back, the project refreshed,
	 * and the elapsed time in milliseconds logged.
	 */
	public static void convertToCpp(IProject project) throws CoreException, BuildException {
		long begin = System.currentTimeMillis();
		
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);			
		if(buildInfo == null) return;
		
		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {
			
			IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
			
			ITool[] toolsC = config.getToolsBySuperClassId(tcInfo.getToolCLinkerId());
			ITool[] toolsCpp = config.getToolsBySuperClassId(tcInfo.getToolCppLinkerId());
			
			// Only the first C linker and the first C++ linker take part; a configuration missing
			// either one is skipped.
			if(toolsC.length > 0 && toolsCpp.length > 0) {
				ITool toolC = toolsC[0];
				ITool toolCpp = toolsCpp[0];
				
				// The sibling ids are suppliers, each called to get an option superclass id. A
				// pair in which either option is missing is skipped.
				tcInfo.getCCppSiblings().forEach((cId,cppId) -> {					
					IOption optC = toolC.getOptionBySuperClassId(cId.get());
					IOption optCpp = toolCpp.getOptionBySuperClassId(cppId.get());
					if( (optC != null) && (optCpp != null)) {
						// A failure on one option pair is logged, and the loop continues with the
						// next pair.
						try {
							// Boolean, single-string and list-valued types map onto the three
							// setOption overloads; any other value type is logged and skipped.
							switch (optC.getValueType()) {
							case IOption.BOOLEAN:
								ManagedBuildManager.setOption(config, toolCpp, optCpp, optC.getBooleanValue());
								break;
							case IOption.ENUMERATED:
							case IOption.STRING:
							case IOption.TREE:
								ManagedBuildManager.setOption(config, toolCpp, optCpp, optC.getStringValue());
								break;
							case IOption.STRING_LIST:
							case IOption.INCLUDE_PATH:
							case IOption.PREPROCESSOR_SYMBOLS:
							case IOption.LIBRARIES:
							case IOption.OBJECTS:
							case IOption.INCLUDE_FILES:
							case IOption.LIBRARY_PATHS:
							case IOption.LIBRARY_FILES:
							case IOption.MACRO_FILES:
							case IOption.UNDEF_INCLUDE_PATH:
							case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
							case IOption.UNDEF_INCLUDE_FILES:
							case IOption.UNDEF_LIBRARY_PATHS:
							case IOption.UNDEF_LIBRARY_FILES:
							case IOption.UNDEF_MACRO_FILES:
							{
								@SuppressWarnings("unchecked")
								List<String> list = (List<String>)optC.getValue(); 
								ManagedBuildManager.setOption(config, toolCpp, optCpp, list.toArray(new String[list.size()]));
								break;
							} 
							default:
								MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), new Exception("Unsupported value type " + optC.getValueType())); 
								break;
							}
						} catch (BuildException e1) {
							MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e1);
						}
					}
				});
			}
		}
		
		// The build info is saved before the project description is read, so the option changes
		// above are stored first.
		ManagedBuildManager.saveBuildInfo(project, true);	
		
		ICProjectDescription cdesc = CoreModel.getDefault().getProjectDescription(project);
		for(ICConfigurationDescription conf : cdesc.getConfigurations()) {
			// Language settings are found by language id on the root folder. When there is no g++
			// setting, this configuration's entries are not copied.
			ICLanguageSetting clang = getLanguageSetting(conf, "org.eclipse.cdt.core.gcc");
			
			List<ICLanguageSettingEntry> projectIncludePaths = clang.getSettingEntriesList(ICLanguageSettingEntry.INCLUDE_PATH);
			List<ICLanguageSettingEntry> listMacro = clang.getSettingEntriesList(ICLanguageSettingEntry.MACRO);	
			List<ICLanguageSettingEntry> listLibFile = clang.getSettingEntriesList(ICLanguageSettingEntry.LIBRARY_FILE);
			List<ICLanguageSettingEntry> listLibPath = clang.getSettingEntriesList(ICLanguageSettingEntry.LIBRARY_PATH);
				
			ICLanguageSetting cpplang = getLanguageSetting(conf, "org.eclipse.cdt.core.g++");
			if(cpplang != null) {
				if(projectIncludePaths != null) cpplang.setSettingEntries(ICLanguageSettingEntry.INCLUDE_PATH, projectIncludePaths);
				if(listMacro != null) cpplang.setSettingEntries(ICLanguageSettingEntry.MACRO, listMacro);
				if(listLibFile != null) cpplang.setSettingEntries(ICLanguageSettingEntry.LIBRARY_FILE, listLibFile);
				if(listLibPath != null) cpplang.setSettingEntries(ICLanguageSettingEntry.LIBRARY_PATH, listLibPath);
				// The macro-file entries are cleared rather than copied from gcc.
				cpplang.setSettingEntries(ICLanguageSettingEntry.MACRO_FILE, new ArrayList<>());
			}
		}
		
		CoreModel.getDefault().setProjectDescription(project, cdesc, true, null);
		// A refresh failure is only logged; by this point the conversion is already stored.
		try {
			project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e);
		}
		
		MCULoggerPlugin.logInfoMessage(MCUBuildPlugin.getUniqueIdentifier(), String.format("Converted project %s to C++ in %d (ms)", project.getName(), (System.currentTimeMillis() - begin)));
	}
	
	/**
	 * Mirrors convertToCpp for the option step: for each sibling pair, the C++ linker option's
	 * value is written into the C option. Any exception on a pair is logged and the next pair
	 * follows. After saving, the language-setting step is the same as in convertToCpp, copying
	 * from the gcc setting to the g++ setting and clearing the g++ macro files.
	 */
	public static void convertToC(IProject project) throws CoreException, BuildException {
		long begin = System.currentTimeMillis();

		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);			
		if(buildInfo == null) return;

		for(IConfiguration config : buildInfo.getManagedProject().getConfigurations()) {

			IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

			ITool[] toolsC = config.getToolsBySuperClassId(tcInfo.getToolCLinkerId());
			ITool[] toolsCpp = config.getToolsBySuperClassId(tcInfo.getToolCppLinkerId());

			if(toolsC.length > 0 && toolsCpp.length > 0) {
				ITool toolC = toolsC[0];
				ITool toolCpp = toolsCpp[0];

				tcInfo.getCCppSiblings().forEach((cId,cppId) -> {
					IOption optC = toolC.getOptionBySuperClassId(cId.get());
					IOption optCpp = toolCpp.getOptionBySuperClassId(cppId.get());
					if( (optC != null) && (optCpp != null)) {
						try {
							// Here the switch follows the value type of the C++ option, which is
							// the source of the copy.
							switch (optCpp.getValueType()) {
							case IOption.BOOLEAN:
								ManagedBuildManager.setOption(config, toolC, optC, optCpp.getBooleanValue());
								break;
							case IOption.ENUMERATED:
							case IOption.STRING:
							case IOption.TREE:
								ManagedBuildManager.setOption(config, toolC, optC, optCpp.getStringValue());
								break;
							case IOption.STRING_LIST:
							case IOption.INCLUDE_PATH:
							case IOption.PREPROCESSOR_SYMBOLS:
							case IOption.LIBRARIES:
							case IOption.OBJECTS:
							case IOption.INCLUDE_FILES:
							case IOption.LIBRARY_PATHS:
							case IOption.LIBRARY_FILES:
							case IOption.MACRO_FILES:
							case IOption.UNDEF_INCLUDE_PATH:
							case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
							case IOption.UNDEF_INCLUDE_FILES:
							case IOption.UNDEF_LIBRARY_PATHS:
							case IOption.UNDEF_LIBRARY_FILES:
							case IOption.UNDEF_MACRO_FILES:
							{
								@SuppressWarnings("unchecked")
								List<String> list = (List<String>)optCpp.getValue(); 
								ManagedBuildManager.setOption(config, toolC, optC, list.toArray(new String[list.size()]));
								break;
							} 
							default:
								MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), new Exception("Unsupported value type " + optC.getValueType())); 
								break;
							}
						} catch (Exception e1) {
							MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e1);
						}
					}
				});
			}
		}

		ManagedBuildManager.saveBuildInfo(project, true);

		ICProjectDescription cdesc = CoreModel.getDefault().getProjectDescription(project);
		for(ICConfigurationDescription conf : cdesc.getConfigurations()) {
			ICLanguageSetting clang = getLanguageSetting(conf, "org.eclipse.cdt.core.gcc");

			List<ICLanguageSettingEntry> projectIncludePaths = clang.getSettingEntriesList(ICLanguageSettingEntry.INCLUDE_PATH);
			List<ICLanguageSettingEntry> listMacro = clang.getSettingEntriesList(ICLanguageSettingEntry.MACRO);	
			List<ICLanguageSettingEntry> listLibFile = clang.getSettingEntriesList(ICLanguageSettingEntry.LIBRARY_FILE);
			List<ICLanguageSettingEntry> listLibPath = clang.getSettingEntriesList(ICLanguageSettingEntry.LIBRARY_PATH);

			ICLanguageSetting cpplang = getLanguageSetting(conf, "org.eclipse.cdt.core.g++");
			if(cpplang != null) {
				if(projectIncludePaths != null) cpplang.setSettingEntries(ICLanguageSettingEntry.INCLUDE_PATH, projectIncludePaths);
				if(listMacro != null) cpplang.setSettingEntries(ICLanguageSettingEntry.MACRO, listMacro);
				if(listLibFile != null) cpplang.setSettingEntries(ICLanguageSettingEntry.LIBRARY_FILE, listLibFile);
				if(listLibPath != null) cpplang.setSettingEntries(ICLanguageSettingEntry.LIBRARY_PATH, listLibPath);
				cpplang.setSettingEntries(ICLanguageSettingEntry.MACRO_FILE, new ArrayList<>());
			}
		}

		CoreModel.getDefault().setProjectDescription(project, cdesc, true, null);
		try {
			project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e);
		}

		MCULoggerPlugin.logInfoMessage(MCUBuildPlugin.getUniqueIdentifier(), String.format("Converted project %s to C in %d (ms)", project.getName(), (System.currentTimeMillis() - begin)));
	}

	/**
	 * Returns the first language setting of the root folder whose language id equals
	 * langSettingId, or null if none does.
	 */
	private static ICLanguageSetting getLanguageSetting(ICConfigurationDescription conf, String langSettingId) {
		ICFolderDescription folderDescription = conf.getRootFolderDescription();
		for(ICLanguageSetting langSetting : folderDescription.getLanguageSettings()) {
			if(langSetting.getLanguageId() != null && langSetting.getLanguageId().equals(langSettingId))
				return langSetting;
		}
		return null;
	}

	/**
	 * Returns the selected enum id of the optimization option on the first compiler tool of the
	 * project language: the C compiler for C and the C++ compiler for C++. Returns null when the
	 * language is neither, or when the tool or the option is missing.
	 */
	public static String getOptimization(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		IToolChain toolchain = config.getToolChain();

		ITool[] toolsC = toolchain.getToolsBySuperClassId(tcInfo.getToolCCompilerId());
		ITool[] toolsCPP = toolchain.getToolsBySuperClassId(tcInfo.getToolCppCompilerId());

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			if(toolsC.length > 0) {
				ITool toolC = toolsC[0];
				IOption optOptimizationLevel = toolC.getOptionBySuperClassId(tcInfo.getToolCCompilerOptimizationlevelId());
				if(optOptimizationLevel != null) {
					return optOptimizationLevel.getSelectedEnum();
				}
			}
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))){
			if(toolsCPP.length > 0) {
				ITool toolCPP = toolsCPP[0];
				IOption optOptimizationLevel = toolCPP.getOptionBySuperClassId(tcInfo.getToolCppCompilerOptimizationlevelId());
				if(optOptimizationLevel != null) {
					return optOptimizationLevel.getSelectedEnum();
				}
			}
		}

		return null;	
	}
	
	/**
	 * Returns the selected language-standard enum id from the first compiler of the project
	 * language. Returns null for any other language or when the tool or the option is missing.
	 */
	public static String getDialect(IConfiguration config) throws CoreException, BuildException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		IProject project = (IProject) config.getManagedProject().getOwner();
		IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
		IToolChain toolchain = config.getToolChain();

		ITool[] toolsC = toolchain.getToolsBySuperClassId(tcInfo.getToolCCompilerId());
		ITool[] toolsCPP = toolchain.getToolsBySuperClassId(tcInfo.getToolCppCompilerId());

		if(ProjectLanguageEnum.C.equals(ProjectUtilities.getProjectLanguage(project))) {
			if(toolsC.length > 0) {
				ITool toolC = toolsC[0];
				IOption optLanguageStandard = toolC.getOptionBySuperClassId(tcInfo.getToolCCompilerLanguagestandardId());
				if(optLanguageStandard != null) {
					return optLanguageStandard.getSelectedEnum();
				}
			}
		} else if(ProjectLanguageEnum.CPP.equals(ProjectUtilities.getProjectLanguage(project))){
			if(toolsCPP.length > 0) {
				ITool toolCPP = toolsCPP[0];
				IOption optLanguageStandard = toolCPP.getOptionBySuperClassId(tcInfo.getToolCppCompilerLanguagestandardId());
				if(optLanguageStandard != null) {
					return optLanguageStandard.getSelectedEnum();
				}
			}
		}

		return null;	
	}
	
	/**
	 * Reports the builder's parallel-build flag, or false when the configuration has no builder.
	 */
	public static boolean isParallelBuildEnabled(IConfiguration config) throws CoreException {
		if(config == null)
			throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(), UiMessages.BuildSetup_NullConfiguration_Error_Text));

		IBuilder bld = config.getBuilder(); 
		if(bld != null) {
			return bld.isParallelBuildOn();
		}
		return false;
	}

}
