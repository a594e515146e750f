/*
 * Checks the calls that edit per-tool options on the configurations of new C or C++ projects:
 * linker script, optimization, dialect, artefact type, symbols, include paths, libraries and
 * secure settings. Most cases run on both kinds of project, because these calls choose the
 * compiler or linker of the project's language and either leave the other language's tool alone or
 * change both. The option helper fetches one option of the first tool with a superclass id, and
 * values casts that option's value to a list.
 */
package com.st.stm32cube.ide.mcu.build.setup;

import static org.junit.jupiter.api.Assertions.*;

import com.st.stm32cube.ide.mcu.build.InPlatform;
import com.st.stm32cube.ide.mcu.build.UiMessages;
import com.st.stm32cube.ide.mcu.build.setup.BuildSetupUtilities.BuildType;

import java.util.List;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;

/** The tool-level jobs, on configurations made by addBuildConfiguration. */
class ToolOptionsTest extends InPlatform {

	/**
	 * Takes the first tool with that superclass id; an index error means the configuration has no
	 * such tool.
	 */
	private static IOption option(IConfiguration config, String toolId, String optionId) {
		return config.getToolsBySuperClassId(toolId)[0].getOptionBySuperClassId(optionId);
	}

	private static List<?> values(IConfiguration config, String toolId, String optionId) {
		// The cast holds only for options whose value is a list, such as symbols, include paths,
		// search folders and libraries.
		return (List<?>) option(config, toolId, optionId).getValue();
	}

	@Test
	void linkScriptIsReadBackResolved() throws Exception {
		IProject c = project("Scripted", false);
		// The script is stored with its macros and read back resolved. ${ProjName} and
		// ${ConfigName} become Scripted and Debug, and ${Unknown} becomes empty, giving
		// Scripted/Debug.ld.
		BuildSetupUtilities.setLinkScript(c, "${ProjName}/${ConfigName}${Unknown}.ld");
		assertEquals("Scripted/Debug.ld", BuildSetupUtilities.getLinkScript(config(c, "Debug")));
		// In a C project only the C linker gets the script, and the C++ linker option stays empty.
		assertEquals("", option(config(c, "Debug"), TC.getToolCppLinkerId(), TC.getToolCppLinkerScriptId()).getStringValue());

		IProject cpp = project("ScriptedCpp", true);
		BuildSetupUtilities.setLinkScript(config(cpp, "Release"), "flash.ld");
		assertEquals("flash.ld", BuildSetupUtilities.getLinkScript(config(cpp, "Release")));
		// In a C++ project it is the other way round: the C linker option stays empty.
		assertEquals("", option(config(cpp, "Release"), TC.getToolCLinkerId(), TC.getToolCLinkerScriptId()).getStringValue());
		// An empty script is refused with the null-script message.
		assertError(UiMessages.BuildSetup_NullLinkScript_Error_Text, () -> BuildSetupUtilities.setLinkScript(config(cpp, "Debug"), ""));
	}

	@Test
	void optimizationLevelIsSetOnTheProjectsCompilers() throws Exception {
		IProject c = project("Optimized", false);
		// Size is written to the C compiler as its Os value, while the C++ compiler of a C project
		// keeps its Og value.
		BuildSetupUtilities.setOptimizationLevel(c, BuildOptimizationLevelEnum.Size);
		assertEquals(TC.getToolCCompilerOptimizationlevelValueOs(), BuildSetupUtilities.getOptimization(config(c, "Debug")));
		assertEquals(TC.getToolCppCompilerOptimizationlevelValueOg(),
				option(config(c, "Debug"), TC.getToolCppCompilerId(), TC.getToolCppCompilerOptimizationlevelId()).getSelectedEnum());

		IConfiguration cpp = config(project("OptimizedCpp", true), "Release");
		// In a C++ project, Speed reaches both the C++ and the C compiler as their Ofast values.
		BuildSetupUtilities.setOptimizationLevel(cpp, BuildOptimizationLevelEnum.Speed);
		assertEquals(TC.getToolCppCompilerOptimizationlevelValueOfast(), BuildSetupUtilities.getOptimization(cpp));
		assertEquals(TC.getToolCCompilerOptimizationlevelValueOfast(),
				option(cpp, TC.getToolCCompilerId(), TC.getToolCCompilerOptimizationlevelId()).getSelectedEnum());
		// A null level reuses the null-MCU message.
		assertError(UiMessages.BuildSetup_NullMcu_Error_Text, () -> BuildSetupUtilities.setOptimizationLevel(cpp, null));
	}

	@Test
	void defaultDialectLeavesTheStandardsAlone() throws Exception {
		IConfiguration config = config(project("Dialect", false), "Debug");
		// With nothing contributed, the default provider answers empty, so no standard is changed
		// and getDialect reads empty.
		BuildSetupUtilities.setDialect(config);
		assertEquals("", BuildSetupUtilities.getDialect(config));
	}

	@Test
	void artefactTypeAndExtension() throws Exception {
		IProject project = project("Artefact", false);
		IConfiguration config = config(project, "Debug");
		// Type and extension are separate steps, and the second call derives the extension from
		// the type set just before.
		BuildSetupUtilities.setBuildArtifactType(project, BuildType.StaticLibrary);
		assertEquals(TC.getBuildStaticLibId(), config.getBuildArtefactType().getId());
		BuildSetupUtilities.setBuildArtefactExtension(project);
		assertEquals(TC.getBuildStaticLibExtension(), config.getArtifactExtension());

		// Applied to one configuration, the same pair of calls turns Debug back into an executable
		// with the executable extension.
		BuildSetupUtilities.setBuildArtifactType(config, BuildType.Executable);
		BuildSetupUtilities.setBuildArtefactExtension(config);
		assertEquals(TC.getBuildExecutableExtension(), config.getArtifactExtension());
	}

	@Test
	void cSymbolsAreAddedAndRemoved() throws Exception {
		IConfiguration config = config(project("Symbols", false), "Debug");
		// With the flag true, DEBUG is added along with the given symbols; the assembler test
		// shows that a false flag adds nothing more.
		BuildSetupUtilities.addCSymbols(config, true, List.of("STM32F407xx", "USE_HAL_DRIVER"));
		assertEquals(Set.of("STM32F407xx", "USE_HAL_DRIVER", "DEBUG"), BuildSetupUtilities.getCSymbols(config));
		// Removal takes only the listed symbol and keeps DEBUG.
		BuildSetupUtilities.removeCSymbols(config, List.of("USE_HAL_DRIVER"));
		assertEquals(Set.of("STM32F407xx", "DEBUG"), BuildSetupUtilities.getCSymbols(config));
		// A null symbol list fails with its own message.
		assertError(UiMessages.BuildSetup_NullSymbolCol_Error_Text, () -> BuildSetupUtilities.addCSymbols(config, false, null));

		IConfiguration cpp = config(project("SymbolsCpp", true), "Release");
		// In a C++ project the symbols go to the C++ compiler, and getCSymbols reads them from
		// there.
		BuildSetupUtilities.addCSymbols(cpp, false, List.of("CORE_CM4"));
		assertEquals(List.of("CORE_CM4"), values(cpp, TC.getToolCppCompilerId(), TC.getToolCppCompilerSymbolsId()));
		assertEquals(Set.of("CORE_CM4"), BuildSetupUtilities.getCSymbols(cpp));
	}

	@Test
	void asmSymbolsGoToTheAssembler() throws Exception {
		IConfiguration config = config(project("AsmSymbols", false), "Debug");
		// Assembler symbols stay on the assembler: with the flag false no DEBUG is added, and the
		// C symbols stay empty.
		BuildSetupUtilities.addASMSymbols(config, false, List.of("ASM_ONLY", "VECT_TAB"));
		assertEquals(Set.of("ASM_ONLY", "VECT_TAB"), BuildSetupUtilities.getASMSymbols(config));
		assertTrue(BuildSetupUtilities.getCSymbols(config).isEmpty());
		BuildSetupUtilities.removeASMSymbols(config, List.of("VECT_TAB"));
		assertEquals(Set.of("ASM_ONLY"), BuildSetupUtilities.getASMSymbols(config));
	}

	@Test
	void includePathsAreAddedOnceAndRemoved() throws Exception {
		IProject project = project("Includes", false);
		IConfiguration config = config(project, "Debug");
		// The second call skips Core/Inc, which is already present, and the empty path, so the
		// list keeps two entries in their order.
		BuildSetupUtilities.addCIncludePaths(project, List.of("Core/Inc", "Drivers/Inc"));
		BuildSetupUtilities.addCIncludePaths(config, List.of("Core/Inc", ""));
		assertEquals(List.of("Core/Inc", "Drivers/Inc"), values(config, TC.getToolCCompilerId(), TC.getToolCCompilerIncludepathId()));
		// Removing through the project reaches Release as well, which is left with Core/Inc only.
		BuildSetupUtilities.removeCIncludePaths(project, List.of("Drivers/Inc"));
		assertEquals(Set.of("Core/Inc"), BuildSetupUtilities.getCIncludePaths(config(project, "Release")));
		BuildSetupUtilities.removeCIncludePaths(config, List.of("Core/Inc"));
		assertTrue(BuildSetupUtilities.getCIncludePaths(config).isEmpty());
		assertError(UiMessages.BuildSetup_NullIncludePathCol_Error_Text, () -> BuildSetupUtilities.addCIncludePaths(config, null));

		// Assembler include paths work the same way at project and configuration level, and Debug
		// holds both before removal.
		BuildSetupUtilities.addASMIncludePaths(project, List.of("Startup"));
		BuildSetupUtilities.addASMIncludePaths(config, List.of("Asm/Inc"));
		assertEquals(Set.of("Startup", "Asm/Inc"), BuildSetupUtilities.getASMIncludePaths(config));
		BuildSetupUtilities.removeASMIncludePaths(project, List.of("Startup"));
		BuildSetupUtilities.removeASMIncludePaths(config, List.of("Asm/Inc"));
		assertTrue(BuildSetupUtilities.getASMIncludePaths(config).isEmpty());

		IConfiguration cpp = config(project("IncludesCpp", true), "Debug");
		// A C++ project keeps its C include paths on the C++ compiler.
		BuildSetupUtilities.addCIncludePaths(cpp, List.of("Inc"));
		assertEquals(List.of("Inc"), values(cpp, TC.getToolCppCompilerId(), TC.getToolCppCompilerIncludepathId()));
		assertEquals(Set.of("Inc"), BuildSetupUtilities.getCIncludePaths(cpp));
	}

	@Test
	void librariesAndObjectsAreLinked() throws Exception {
		IProject project = project("Libraries", true);
		IConfiguration config = config(project, "Debug");
		// The workspace temp folder exists on disk and Missing does not, which decides what
		// removal leaves below.
		String existing = workspace.getAbsolutePath();
		// Each path is split into its folder, added to the search path, and its file name, added
		// as a colon plus the name; the second call adds nothing new.
		BuildSetupUtilities.addLinkedLibraryPaths(project, List.of("Missing/libfoo.a", existing + "/libbar.a"));
		BuildSetupUtilities.addLinkedLibraryPaths(config, List.of("Missing/libfoo.a"));
		// In a C++ project both the C and C++ linkers receive the same search folders and
		// libraries.
		for (String[] linker : new String[][] { { TC.getToolCLinkerId(), TC.getToolCLinkerLibrarysearchId(), TC.getToolCLinkerLibrariesId() },
				{ TC.getToolCppLinkerId(), TC.getToolCppLinkerLibrarysearchId(), TC.getToolCppLinkerLibrariesId() } }) {
			assertEquals(List.of("Missing", existing), values(config, linker[0], linker[1]));
			assertEquals(List.of(":libfoo.a", ":libbar.a"), values(config, linker[0], linker[2]));
		}

		// A search folder is dropped with its library only when it is missing
		BuildSetupUtilities.removeLinkedLibraryPaths(project, List.of("Missing/libfoo.a", existing + "/libbar.a"));
		// Only the existing folder is left in the search path, and the C++ libraries list is
		// emptied.
		assertEquals(List.of(existing), values(config, TC.getToolCLinkerId(), TC.getToolCLinkerLibrarysearchId()));
		assertEquals(List.of(), values(config, TC.getToolCppLinkerId(), TC.getToolCppLinkerLibrariesId()));
		// A null list passed for removal is refused with the linked-library message.
		assertError(UiMessages.BuildSetup_NullLinkedLibraryPathCol_Error_Text, () -> BuildSetupUtilities.removeLinkedLibraryPaths(config, null));

		// Additional objects go unchanged to both linkers.
		BuildSetupUtilities.addLinkedAdditionalObjectPaths(config, List.of("startup.o"));
		assertEquals(List.of("startup.o"), values(config, TC.getToolCLinkerId(), TC.getToolCLinkerAdditionalobjectsId()));
		assertEquals(List.of("startup.o"), values(config, TC.getToolCppLinkerId(), TC.getToolCppLinkerAdditionalobjectsId()));
		assertError(UiMessages.BuildSetup_NullLinkedAdditionalObjectPathCol_Error_Text, () -> BuildSetupUtilities.addLinkedAdditionalObjectPaths(config, null));
	}

	@Test
	void secureModeAndLibrary() throws Exception {
		IConfiguration c = config(project("Secure", false), "Debug");
		// Secure mode is set on both compilers, even in a C project.
		BuildSetupUtilities.setSecureMode(c);
		assertTrue(option(c, TC.getToolCCompilerId(), TC.getToolCCompilerSecureId()).getBooleanValue());
		assertTrue(option(c, TC.getToolCppCompilerId(), TC.getToolCppCompilerSecureId()).getBooleanValue());
		// The secure library goes only to the C linker in a C project, and to the C++ linker in a
		// C++ project, as the next block checks.
		BuildSetupUtilities.setSecureLibrary(c, "secure_nsclib.o");
		assertEquals("secure_nsclib.o", option(c, TC.getToolCLinkerId(), TC.getToolCLinkerSecureLibraryGeneratorId()).getStringValue());
		assertEquals("", option(c, TC.getToolCppLinkerId(), TC.getToolCppLinkerSecureLibraryGeneratorId()).getStringValue());

		IConfiguration cpp = config(project("SecureCpp", true), "Debug");
		BuildSetupUtilities.setSecureLibrary(cpp, "secure_nsclib.o");
		assertEquals("secure_nsclib.o", option(cpp, TC.getToolCppLinkerId(), TC.getToolCppLinkerSecureLibraryGeneratorId()).getStringValue());
		// An empty library name is refused with the null-library message.
		assertError(UiMessages.BuildSetup_NullSecureLibrary_Error_Text, () -> BuildSetupUtilities.setSecureLibrary(cpp, ""));
	}
}
