/* Stand-in for ST's tool-chain plug-in (see README): the GNU tools for STM32 and their build definitions. */
package com.st.stm32cube.ide.mcu.toolchain;

import java.util.Map;
import java.util.function.Supplier;

/** A tool-chain's identity, and the ids of its build definitions, tools, options and values. */
public interface IToolChainInfo {
	String getBaseId();

	String getId();

	String getVersion();

	String getMcuToolchainExeProjectId();

	String getMcuToolchainLibProjectId();

	String getMcuConfigExeDebugId();

	String getMcuConfigExeReleaseId();

	String getMcuConfigLibDebugId();

	String getMcuConfigLibReleaseId();

	String getBuildExecutableId();

	String getBuildStaticLibId();

	String getBuildExecutableExtension();

	String getBuildStaticLibExtension();

	String getBuildOptionMcuId();

	String getBuildOptionCpuId();

	String getBuildOptionCoreId();

	String getBuildOptionBoardId();

	String getBuildOptionDefaultsId();

	String getBuildOptionPathId();

	String getBuildOptionPrefixId();

	String getBuildOptionFpuId();

	String getBuildOptionFloatabiId();

	String getBuildOptionFloatabiValueHard();

	String getBuildOptionFloatabiValueSoft();

	String getBuildOptionInstructionSetId();

	String getBuildOptionInstructionSetValueThumb2();

	String getToolCCompilerId();

	String getToolCCompilerSymbolsId();

	String getToolCCompilerIncludepathId();

	String getToolCCompilerLanguagestandardId();

	String getToolCCompilerSecureId();

	String getToolCCompilerOptimizationlevelId();

	String getToolCCompilerOptimizationlevelValueO0();

	String getToolCCompilerOptimizationlevelValueO1();

	String getToolCCompilerOptimizationlevelValueO2();

	String getToolCCompilerOptimizationlevelValueO3();

	String getToolCCompilerOptimizationlevelValueOg();

	String getToolCCompilerOptimizationlevelValueOs();

	String getToolCCompilerOptimizationlevelValueOfast();

	String getToolCppCompilerId();

	String getToolCppCompilerSymbolsId();

	String getToolCppCompilerIncludepathId();

	String getToolCppCompilerLanguagestandardId();

	String getToolCppCompilerSecureId();

	String getToolCppCompilerOptimizationlevelId();

	String getToolCppCompilerOptimizationlevelValueO0();

	String getToolCppCompilerOptimizationlevelValueO1();

	String getToolCppCompilerOptimizationlevelValueO2();

	String getToolCppCompilerOptimizationlevelValueO3();

	String getToolCppCompilerOptimizationlevelValueOg();

	String getToolCppCompilerOptimizationlevelValueOs();

	String getToolCppCompilerOptimizationlevelValueOfast();

	String getToolAssemblerId();

	String getToolAssemblerSymbolsId();

	String getToolAssemblerIncludepathId();

	String getToolCLinkerId();

	String getToolCLinkerScriptId();

	String getToolCLinkerLibrariesId();

	String getToolCLinkerLibrarysearchId();

	String getToolCLinkerAdditionalobjectsId();

	String getToolCLinkerSecureLibraryGeneratorId();

	String getToolCppLinkerId();

	String getToolCppLinkerScriptId();

	String getToolCppLinkerLibrariesId();

	String getToolCppLinkerLibrarysearchId();

	String getToolCppLinkerAdditionalobjectsId();

	String getToolCppLinkerSecureLibraryGeneratorId();

	/** @return the ids of each C linker option and of its C++ linker sibling */
	Map<Supplier<String>, Supplier<String>> getCCppSiblings();
}
