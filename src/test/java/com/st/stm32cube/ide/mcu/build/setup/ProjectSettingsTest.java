/*
 * Checks the calls that edit a configuration's CDT settings rather than its tool options: source
 * entries and their exclusions, the managed makefile flag, scanner discovery, and conversion
 * between C and C++. Each test builds a new project and inspects the results through the CDT
 * models. Three helpers read the source entry names, the saved scanner discovery info and one
 * root-folder language setting by id. Conversion is checked by moving linker settings and language
 * entries to C++ and then back to C.
 */
package com.st.stm32cube.ide.mcu.build.setup;

import static org.junit.jupiter.api.Assertions.*;

import com.st.stm32cube.ide.mcu.build.InPlatform;
import com.st.stm32cube.ide.mcu.build.UiMessages;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.build.internal.core.scannerconfig2.CfgScannerConfigProfileManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.make.core.scannerconfig.IScannerConfigBuilderInfo2;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

/** The jobs on a project's CDT project and configuration descriptions. */
class ProjectSettingsTest extends InPlatform {

	/**
	 * Names are full workspace paths such as /Sources/Core, except the project root entry, whose
	 * name is empty.
	 */
	private static Set<String> sources(IConfiguration config) {
		return Arrays.stream(config.getSourceEntries()).map(ICSourceEntry::getName).collect(Collectors.toSet());
	}

	private static IScannerConfigBuilderInfo2 savedScannerInfo(IConfiguration config) {
		// Reads the first value of the configuration's saved scanner info map; that is the entry
		// the assertions inspect.
		return CfgScannerConfigProfileManager.getCfgScannerConfigBuildInfo(config).getInfoMap().values().iterator().next();
	}

	private static ICLanguageSetting language(ICConfigurationDescription description, String id) {
		// Picks the root folder's language setting with that id; get throws if no such language is
		// present.
		return Arrays.stream(description.getRootFolderDescription().getLanguageSettings())
				.filter(l -> l.getLanguageId().equals(id)).findFirst().get();
	}

	@Test
	void sourceFoldersAreAddedMergedAndRemoved() throws Exception {
		IProject project = project("Sources", false);
		// The folders are created first, so the entries added below refer to folders that exist.
		for (String folder : new String[] { "Core", "Core/Src", "Core/Startup", "Drivers", "Middlewares" })
			project.getFolder(folder).create(false, true, null);
		IConfiguration config = config(project, "Debug");
		// A new project has a single source entry, for the project root.
		assertEquals(Set.of(""), sources(config));

		// Core/Src and the backslash form Core\\Startup both fold into their parent Core, the root
		// entry goes, and Drivers stays: two entries from three paths.
		BuildSetupUtilities.addSourceEntries(config, Set.of("Core/Src", "Core\\Startup", "Drivers"));
		assertEquals(Set.of("/Sources/Core", "/Sources/Drivers"), sources(config));
		BuildSetupUtilities.addSourceEntries(config, Set.of("Drivers"));
		// Adding a folder that is already an entry does not duplicate it.
		assertEquals(2, config.getSourceEntries().length);
		BuildSetupUtilities.removeSourceEntries(config, Set.of("Drivers"));
		assertEquals(Set.of("/Sources/Core"), sources(config));

		// Set on the project, the change reaches Release, whose root entry is replaced by
		// Middlewares; removing it through the project leaves Debug with only Core.
		BuildSetupUtilities.addSourceEntries(project, Set.of("Middlewares"));
		assertEquals(Set.of("/Sources/Middlewares"), sources(config(project, "Release")));
		BuildSetupUtilities.removeSourceEntries(project, Set.of("Middlewares"));
		assertEquals(Set.of("/Sources/Core"), sources(config));
	}

	@Test
	void filesAreExcludedFromTheirSourceFolder() throws Exception {
		IProject project = project("Excluded", false);
		// Src is never created on disk, yet it becomes the source entry that the checks below read
		// at index 0.
		BuildSetupUtilities.addSourceEntries(project, Set.of("Src"));
		IConfiguration config = config(project, "Debug");
		BuildSetupUtilities.addExcludedPaths(project, List.of("/Excluded/Src/unused.c"));
		// A full workspace path inside the folder is stored as an exclusion pattern relative to
		// Src.
		assertArrayEquals(new Path[] { new Path("unused.c") }, config.getSourceEntries()[0].getExclusionPatterns());
		BuildSetupUtilities.removeExcludedPaths(config, List.of("/Excluded/Src/unused.c"));
		assertEquals(0, config.getSourceEntries()[0].getExclusionPatterns().length);
		// Removing the exclusion from Debug alone leaves Release's exclusion in place.
		assertEquals(1, config(project, "Release").getSourceEntries()[0].getExclusionPatterns().length);
		// A project-relative path is accepted as well and gives the same pattern.
		BuildSetupUtilities.addExcludedPaths(config, List.of("Src/unused.c"));
		assertArrayEquals(new Path[] { new Path("unused.c") }, config.getSourceEntries()[0].getExclusionPatterns());
		BuildSetupUtilities.removeSourceEntries(config, Set.of("Src"));
		assertEquals(0, config.getSourceEntries().length, "a folder holding exclusions is removed too");
		// A null collection of excluded paths fails with its own message.
		assertError(UiMessages.BuildSetup_NullExcludeCol_Error_Text, () -> BuildSetupUtilities.addExcludedPaths(config, null));
	}

	@Test
	void managedMakefileAndScannerDiscovery() throws Exception {
		IConfiguration config = config(project("Scanner", false), "Debug");
		// The flag maps straight onto the builder's managed build setting, in both directions.
		BuildSetupUtilities.setManagedMakefile(config, false);
		assertFalse(config.getBuilder().isManagedBuildOn());
		BuildSetupUtilities.setManagedMakefile(config, true);
		assertTrue(config.getBuilder().isManagedBuildOn());

		// The discovery run command is the prefix plus gcc: with no prefix set it is
		// arm-none-eabi-gcc, and after setPrefix it becomes arm-st-eabi-gcc once discovery is set
		// again.
		BuildSetupUtilities.setScannerDiscovery(config, false);
		assertFalse(savedScannerInfo(config).isAutoDiscoveryEnabled());
		assertEquals("arm-none-eabi-gcc", savedScannerInfo(config).getProviderRunCommand("specsFile"));
		BuildSetupUtilities.setPrefix(config, "arm-st-eabi-");
		BuildSetupUtilities.setScannerDiscovery(config, true);
		assertTrue(savedScannerInfo(config).isAutoDiscoveryEnabled());
		assertEquals("arm-st-eabi-gcc", savedScannerInfo(config).getProviderRunCommand("specsFile"));
	}

	@Test
	void convertsBetweenCAndCpp() throws Exception {
		IProject project = project("Convert", false);
		IConfiguration config = config(project, "Debug");
		// The script and the library are set on the C project's linker before conversion, so the
		// checks below show them carried over to the C++ linker.
		BuildSetupUtilities.setLinkScript(project, "flash.ld");
		BuildSetupUtilities.addLinkedLibraryPaths(project, List.of("Libs/libdsp.a"));
		ICConfigurationDescription description = CoreModel.getDefault().getProjectDescription(project).getConfigurations()[0];
		// Anonymous entries compare by identity, so the lists below match only if the very same
		// objects are moved.
		List<ICLanguageSettingEntry> includes = List.of(new ICLanguageSettingEntry() {
		});
		List<ICLanguageSettingEntry> macros = List.of(new ICLanguageSettingEntry() {
		});
		language(description, "org.eclipse.cdt.core.gcc").setSettingEntries(ICLanguageSettingEntry.INCLUDE_PATH, includes);
		language(description, "org.eclipse.cdt.core.gcc").setSettingEntries(ICLanguageSettingEntry.MACRO, macros);
		// The C++ language gets a macro file entry, which must be gone after conversion.
		language(description, "org.eclipse.cdt.core.g++").setSettingEntries(ICLanguageSettingEntry.MACRO_FILE, macros);
		// A file made on disk outside the workspace appears in the project only after a refresh.
		assertTrue(new File(project.getLocation().toFile(), "made-outside.c").createNewFile());

		// After conversion the C++ linker holds the script, and the library as ':libdsp.a', the
		// file name with a colon and no folder.
		BuildSetupUtilities.convertToCpp(project);
		String cppLinker = TC.getToolCppLinkerId();
		assertEquals("flash.ld", config.getToolsBySuperClassId(cppLinker)[0].getOptionBySuperClassId(TC.getToolCppLinkerScriptId()).getStringValue());
		assertEquals(List.of(":libdsp.a"), config.getToolsBySuperClassId(cppLinker)[0].getOptionBySuperClassId(TC.getToolCppLinkerLibrariesId()).getValue());
		ICLanguageSetting cpp = language(description, "org.eclipse.cdt.core.g++");
		// The C language's include and macro entries move to C++, while the earlier C++ macro file
		// entry is not kept.
		assertEquals(includes, cpp.getSettingEntriesList(ICLanguageSettingEntry.INCLUDE_PATH));
		assertEquals(macros, cpp.getSettingEntriesList(ICLanguageSettingEntry.MACRO));
		assertTrue(cpp.getSettingEntriesList(ICLanguageSettingEntry.MACRO_FILE).isEmpty());
		assertTrue(project.getFile("made-outside.c").exists(), "the project is refreshed");

		// Changing the C++ script before converting back shows that convertToC copies it to the C
		// linker, where getLinkScript then reads it.
		ManagedBuildManager.setOption(config, null,
				config.getToolsBySuperClassId(cppLinker)[0].getOptionBySuperClassId(TC.getToolCppLinkerScriptId()), "ram.ld");
		BuildSetupUtilities.convertToC(project);
		assertEquals("ram.ld", BuildSetupUtilities.getLinkScript(config));
	}
}
