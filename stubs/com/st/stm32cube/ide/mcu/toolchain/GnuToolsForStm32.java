/* Stand-in for ST's tool-chain plug-in (see README): the GNU tools for STM32 and their build definitions. */
package com.st.stm32cube.ide.mcu.toolchain;

import static org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyManager.*;

import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions;
import org.eclipse.cdt.managedbuilder.internal.core.ProjectType;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;

public class GnuToolsForStm32 implements IToolChainInfo, IToolChainInfoProvider {
	private static final String P = "com.st.stm32cube.ide.mcu.gnu.managedbuild."; //$NON-NLS-1$
	/** The options naming the tool-chain a configuration was set up with */
	static final String TOOLCHAIN_OPTION = "com.st.stm32cube.ide.mcu.option.internal.toolchain."; //$NON-NLS-1$

	/** Declares the tool-chain's build definitions to CDT, as its plugin.xml does in the IDE. */
	public GnuToolsForStm32() {
		ToolChain base = new ToolChain(null, getBaseId());
		options(base, IOption.STRING, getBuildOptionMcuId(), getBuildOptionCpuId(), getBuildOptionCoreId(),
				getBuildOptionBoardId(), getBuildOptionDefaultsId(), getBuildOptionPathId(), TOOLCHAIN_OPTION + "type", //$NON-NLS-1$
				TOOLCHAIN_OPTION + "version"); //$NON-NLS-1$
		base.createOption(getBuildOptionPrefixId(), IOption.STRING, "arm-none-eabi-"); //$NON-NLS-1$
		base.createOption(TOOLCHAIN_OPTION + "default", IOption.BOOLEAN, null); //$NON-NLS-1$
		options(base, IOption.ENUMERATED, getBuildOptionFpuId(), getBuildOptionFloatabiId(), getBuildOptionInstructionSetId());
		compiler(base.createTool(getToolCCompilerId()), getToolCCompilerOptimizationlevelValueOg());
		compiler(base.createTool(getToolCppCompilerId()), getToolCppCompilerOptimizationlevelValueOg());
		assembler(base.createTool(getToolAssemblerId()));
		linker(base.createTool(getToolCLinkerId()));
		linker(base.createTool(getToolCppLinkerId()));
		ManagedBuildManager.addExtensionToolChain(base);

		for (boolean lib : new boolean[] { false, true }) {
			ProjectType type = new ProjectType(lib ? getMcuToolchainLibProjectId() : getMcuToolchainExeProjectId());
			for (boolean debug : new boolean[] { true, false }) {
				Configuration config = new Configuration(type, base, P + "config." + (lib ? "lib" : "exe") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ (debug ? ".debug" : ".release"), debug ? "Debug" : "Release"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				config.getBuildProperties().setProperty(BUILD_TYPE_PROPERTY_ID, debug ? BUILD_TYPE_PROPERTY_DEBUG : BUILD_TYPE_PROPERTY_RELEASE);
				config.getBuildProperties().setProperty(BUILD_ARTEFACT_TYPE_PROPERTY_ID, lib ? getBuildStaticLibId() : getBuildExecutableId());
				config.setArtifactExtension(lib ? getBuildStaticLibExtension() : getBuildExecutableExtension());
			}
			ManagedBuildManager.addExtensionProjectType(type);
		}
	}

	private static void options(HoldsOptions holder, int valueType, String... ids) {
		for (String id : ids)
			holder.createOption(id, valueType, null);
	}

	/** Declares a compiler's options: the assembler's symbols and include paths, and its own. */
	private static void compiler(Tool tool, String optimizationDefault) {
		String id = tool.getId();
		assembler(tool);
		options(tool, IOption.ENUMERATED, id + ".option.languagestandard"); //$NON-NLS-1$
		options(tool, IOption.BOOLEAN, id + ".option.secure"); //$NON-NLS-1$
		tool.createOption(id + ".option.optimization.level", IOption.ENUMERATED, optimizationDefault); //$NON-NLS-1$
	}

	private static void assembler(Tool tool) {
		options(tool, IOption.PREPROCESSOR_SYMBOLS, tool.getId() + ".option.definedsymbols"); //$NON-NLS-1$
		options(tool, IOption.INCLUDE_PATH, tool.getId() + ".option.includepaths"); //$NON-NLS-1$
	}

	private static void linker(Tool tool) {
		String id = tool.getId();
		options(tool, IOption.STRING, id + ".option.script", id + ".option.securelibrary"); //$NON-NLS-1$ //$NON-NLS-2$
		options(tool, IOption.LIBRARIES, id + ".option.libraries"); //$NON-NLS-1$
		options(tool, IOption.LIBRARY_PATHS, id + ".option.directories"); //$NON-NLS-1$
		options(tool, IOption.OBJECTS, id + ".option.additionalobjs"); //$NON-NLS-1$
	}

	@Override
	public IToolChainInfo getToolChainInfo() {
		return this;
	}

	@Override
	public Map<Supplier<String>, Supplier<String>> getCCppSiblings() {
		return Map.<Supplier<String>, Supplier<String>>of(this::getToolCLinkerScriptId, this::getToolCppLinkerScriptId,
				this::getToolCLinkerLibrariesId, this::getToolCppLinkerLibrariesId,
				this::getToolCLinkerLibrarysearchId, this::getToolCppLinkerLibrarysearchId,
				this::getToolCLinkerAdditionalobjectsId, this::getToolCppLinkerAdditionalobjectsId,
				this::getToolCLinkerSecureLibraryGeneratorId, this::getToolCppLinkerSecureLibraryGeneratorId);
	}

	// Identity and build definitions
	@Override public String getId() { return "com.st.stm32cube.ide.mcu.gnu-tools-for-stm32"; } //$NON-NLS-1$
	@Override public String getVersion() { return "12.3.rel1"; } //$NON-NLS-1$
	@Override public String getBaseId() { return P + "toolchain.base"; } //$NON-NLS-1$
	@Override public String getMcuToolchainExeProjectId() { return P + "target.exe"; } //$NON-NLS-1$
	@Override public String getMcuToolchainLibProjectId() { return P + "target.lib"; } //$NON-NLS-1$
	@Override public String getMcuConfigExeDebugId() { return P + "config.exe.debug"; } //$NON-NLS-1$
	@Override public String getMcuConfigExeReleaseId() { return P + "config.exe.release"; } //$NON-NLS-1$
	@Override public String getMcuConfigLibDebugId() { return P + "config.lib.debug"; } //$NON-NLS-1$
	@Override public String getMcuConfigLibReleaseId() { return P + "config.lib.release"; } //$NON-NLS-1$
	@Override public String getBuildExecutableId() { return BUILD_ARTEFACT_TYPE_PROPERTY_EXE; }
	@Override public String getBuildStaticLibId() { return BUILD_ARTEFACT_TYPE_PROPERTY_STATICLIB; }
	@Override public String getBuildExecutableExtension() { return "elf"; } //$NON-NLS-1$
	@Override public String getBuildStaticLibExtension() { return "a"; } //$NON-NLS-1$

	// Tool-chain options
	@Override public String getBuildOptionMcuId() { return P + "option.target_mcu"; } //$NON-NLS-1$
	@Override public String getBuildOptionCpuId() { return P + "option.target_cpuid"; } //$NON-NLS-1$
	@Override public String getBuildOptionCoreId() { return P + "option.target_coreid"; } //$NON-NLS-1$
	@Override public String getBuildOptionBoardId() { return P + "option.target_board"; } //$NON-NLS-1$
	@Override public String getBuildOptionDefaultsId() { return P + "option.defaults"; } //$NON-NLS-1$
	@Override public String getBuildOptionPathId() { return P + "option.path"; } //$NON-NLS-1$
	@Override public String getBuildOptionPrefixId() { return P + "option.prefix"; } //$NON-NLS-1$
	@Override public String getBuildOptionFpuId() { return P + "option.fpu"; } //$NON-NLS-1$
	@Override public String getBuildOptionFloatabiId() { return P + "option.floatabi"; } //$NON-NLS-1$
	@Override public String getBuildOptionFloatabiValueHard() { return getBuildOptionFloatabiId() + ".value.hard"; } //$NON-NLS-1$
	@Override public String getBuildOptionFloatabiValueSoft() { return getBuildOptionFloatabiId() + ".value.soft"; } //$NON-NLS-1$
	@Override public String getBuildOptionInstructionSetId() { return P + "option.instructionset"; } //$NON-NLS-1$
	@Override public String getBuildOptionInstructionSetValueThumb2() { return getBuildOptionInstructionSetId() + ".value.thumb2"; } //$NON-NLS-1$

	// C compiler
	@Override public String getToolCCompilerId() { return P + "tool.c.compiler"; } //$NON-NLS-1$
	@Override public String getToolCCompilerSymbolsId() { return getToolCCompilerId() + ".option.definedsymbols"; } //$NON-NLS-1$
	@Override public String getToolCCompilerIncludepathId() { return getToolCCompilerId() + ".option.includepaths"; } //$NON-NLS-1$
	@Override public String getToolCCompilerLanguagestandardId() { return getToolCCompilerId() + ".option.languagestandard"; } //$NON-NLS-1$
	@Override public String getToolCCompilerSecureId() { return getToolCCompilerId() + ".option.secure"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelId() { return getToolCCompilerId() + ".option.optimization.level"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelValueO0() { return getToolCCompilerOptimizationlevelId() + ".value.o0"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelValueO1() { return getToolCCompilerOptimizationlevelId() + ".value.o1"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelValueO2() { return getToolCCompilerOptimizationlevelId() + ".value.o2"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelValueO3() { return getToolCCompilerOptimizationlevelId() + ".value.o3"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelValueOg() { return getToolCCompilerOptimizationlevelId() + ".value.og"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelValueOs() { return getToolCCompilerOptimizationlevelId() + ".value.os"; } //$NON-NLS-1$
	@Override public String getToolCCompilerOptimizationlevelValueOfast() { return getToolCCompilerOptimizationlevelId() + ".value.ofast"; } //$NON-NLS-1$

	// C++ compiler
	@Override public String getToolCppCompilerId() { return P + "tool.cpp.compiler"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerSymbolsId() { return getToolCppCompilerId() + ".option.definedsymbols"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerIncludepathId() { return getToolCppCompilerId() + ".option.includepaths"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerLanguagestandardId() { return getToolCppCompilerId() + ".option.languagestandard"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerSecureId() { return getToolCppCompilerId() + ".option.secure"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelId() { return getToolCppCompilerId() + ".option.optimization.level"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelValueO0() { return getToolCppCompilerOptimizationlevelId() + ".value.o0"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelValueO1() { return getToolCppCompilerOptimizationlevelId() + ".value.o1"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelValueO2() { return getToolCppCompilerOptimizationlevelId() + ".value.o2"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelValueO3() { return getToolCppCompilerOptimizationlevelId() + ".value.o3"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelValueOg() { return getToolCppCompilerOptimizationlevelId() + ".value.og"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelValueOs() { return getToolCppCompilerOptimizationlevelId() + ".value.os"; } //$NON-NLS-1$
	@Override public String getToolCppCompilerOptimizationlevelValueOfast() { return getToolCppCompilerOptimizationlevelId() + ".value.ofast"; } //$NON-NLS-1$

	// Assembler
	@Override public String getToolAssemblerId() { return P + "tool.assembler"; } //$NON-NLS-1$
	@Override public String getToolAssemblerSymbolsId() { return getToolAssemblerId() + ".option.definedsymbols"; } //$NON-NLS-1$
	@Override public String getToolAssemblerIncludepathId() { return getToolAssemblerId() + ".option.includepaths"; } //$NON-NLS-1$

	// C and C++ linkers
	@Override public String getToolCLinkerId() { return P + "tool.c.linker"; } //$NON-NLS-1$
	@Override public String getToolCLinkerScriptId() { return getToolCLinkerId() + ".option.script"; } //$NON-NLS-1$
	@Override public String getToolCLinkerLibrariesId() { return getToolCLinkerId() + ".option.libraries"; } //$NON-NLS-1$
	@Override public String getToolCLinkerLibrarysearchId() { return getToolCLinkerId() + ".option.directories"; } //$NON-NLS-1$
	@Override public String getToolCLinkerAdditionalobjectsId() { return getToolCLinkerId() + ".option.additionalobjs"; } //$NON-NLS-1$
	@Override public String getToolCLinkerSecureLibraryGeneratorId() { return getToolCLinkerId() + ".option.securelibrary"; } //$NON-NLS-1$
	@Override public String getToolCppLinkerId() { return P + "tool.cpp.linker"; } //$NON-NLS-1$
	@Override public String getToolCppLinkerScriptId() { return getToolCppLinkerId() + ".option.script"; } //$NON-NLS-1$
	@Override public String getToolCppLinkerLibrariesId() { return getToolCppLinkerId() + ".option.libraries"; } //$NON-NLS-1$
	@Override public String getToolCppLinkerLibrarysearchId() { return getToolCppLinkerId() + ".option.directories"; } //$NON-NLS-1$
	@Override public String getToolCppLinkerAdditionalobjectsId() { return getToolCppLinkerId() + ".option.additionalobjs"; } //$NON-NLS-1$
	@Override public String getToolCppLinkerSecureLibraryGeneratorId() { return getToolCppLinkerId() + ".option.securelibrary"; } //$NON-NLS-1$
}
