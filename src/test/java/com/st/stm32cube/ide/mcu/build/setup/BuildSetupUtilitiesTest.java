/*
 * Exercises the build setup calls that create configurations and set target options, each test on
 * a new project made by InPlatform.project with Debug and Release configurations for the F407. A
 * setter is called either on an IProject, which reaches both configurations in these tests, or on
 * a single IConfiguration. The result is then checked with a getter or with a raw toolchain option
 * read through the option helper. Bad arguments must fail with a CoreException carrying the
 * matching UiMessages text. The enum helpers must map level names and type keys to the values that
 * TC reports.
 */
package com.st.stm32cube.ide.mcu.build.setup;

import static org.junit.jupiter.api.Assertions.*;

import com.st.stm32cube.common.projectcreation.core.ProjectLanguageEnum;
import com.st.stm32cube.ide.mcu.build.InPlatform;
import com.st.stm32cube.ide.mcu.build.UiMessages;
import com.st.stm32cube.ide.mcu.build.setup.BuildSetupUtilities.BuildType;
import com.st.stm32cube.ide.mcu.productdb.MCUProductDbResources;
import com.st.stm32cube.ide.mcu.productdb.core.Board;
import com.st.stm32cube.ide.mcu.productdb.core.Core;
import com.st.stm32cube.ide.mcu.productdb.core.Fpu;
import com.st.stm32cube.ide.mcu.productdb.core.FpuCoreEnum;
import com.st.stm32cube.ide.mcu.targetadapter.core.CpuCoreMode;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

class BuildSetupUtilitiesTest extends InPlatform {

	/**
	 * Reads a string option by its superclass id from the configuration's toolchain, the level
	 * that holds target options such as toolchain type, path, FPU and instruction set.
	 */
	private static String option(IConfiguration config, String id) throws Exception {
		return config.getToolChain().getOptionBySuperClassId(id).getStringValue();
	}

	@Test
	void optimizationLevelsMapToTheToolChainValues() {
		// Debug is the default level, and fromString ignores case, since each upper-cased name
		// must map back to the same constant; an unknown name or null throws
		// IllegalArgumentException.
		assertEquals(BuildOptimizationLevelEnum.Debug, BuildOptimizationLevelEnum.getDefault());
		for (BuildOptimizationLevelEnum level : BuildOptimizationLevelEnum.values())
			assertSame(level, BuildOptimizationLevelEnum.fromString(level.toString().toUpperCase()));
		assertThrows(IllegalArgumentException.class, () -> BuildOptimizationLevelEnum.fromString("fastest"));
		assertThrows(IllegalArgumentException.class, () -> BuildOptimizationLevelEnum.fromString(null));

		// Each level maps to the value of the given language's compiler option: None to O0 and
		// Size to Os for C, Most to O3 and Speed to Ofast for C++.
		assertEquals(TC.getToolCCompilerOptimizationlevelValueO0(), BuildOptimizationLevelEnum.None.getToolCompilerOptimizationlevelValue(TC, ProjectLanguageEnum.C));
		assertEquals(TC.getToolCCompilerOptimizationlevelValueOs(), BuildOptimizationLevelEnum.Size.getToolCompilerOptimizationlevelValue(TC, ProjectLanguageEnum.C));
		assertEquals(TC.getToolCppCompilerOptimizationlevelValueO3(), BuildOptimizationLevelEnum.Most.getToolCompilerOptimizationlevelValue(TC, ProjectLanguageEnum.CPP));
		assertEquals(TC.getToolCppCompilerOptimizationlevelValueOfast(), BuildOptimizationLevelEnum.Speed.getToolCompilerOptimizationlevelValue(TC, ProjectLanguageEnum.CPP));
		// With no language there is no compiler to pick, so the lookup returns null instead of
		// failing.
		assertNull(BuildOptimizationLevelEnum.Debug.getToolCompilerOptimizationlevelValue(TC, null));
	}

	@Test
	void addsDebugAndReleaseConfigurationsToACProject() throws Exception {
		IProject project = project("Configs", false);
		ICProjectDescription description = CoreModel.getDefault().getProjectDescription(project);
		// A new project holds exactly the Debug and Release configurations, with Debug active and
		// each based on TC's executable debug or release id.
		assertEquals(2, description.getConfigurations().length);
		IConfiguration debug = ManagedBuildManager.getConfigurationForDescription(description.getActiveConfiguration());
		assertEquals("Debug", debug.getName());
		assertEquals(TC.getMcuConfigExeDebugId(), debug.getBaseId());
		assertEquals(TC.getMcuConfigExeReleaseId(), config(project, "Release").getBaseId());
		// The internal toolchain type option records TC's id.
		assertEquals(TC.getId(), option(debug, "com.st.stm32cube.ide.mcu.option.internal.toolchain.type"));

		// A new set of configurations replaces the old one
		BuildSetupUtilities.addBuildConfiguration(project, BuildType.StaticLibrary, "Lib", false, TC, false);
		// Read once the new configurations are added; the size check proves the iterator's first
		// configuration is also the only one.
		IConfiguration lib = BuildSetupUtilities.getConfigs(project).iterator().next();
		assertEquals(1, BuildSetupUtilities.getConfigs(project).size());
		// The remaining configuration is based on TC's library release id and carries the given
		// name and TC's static library extension.
		assertEquals(TC.getMcuConfigLibReleaseId(), lib.getBaseId());
		assertEquals("Lib", lib.getName());
		assertEquals(TC.getBuildStaticLibExtension(), lib.getArtifactExtension());
	}

	@Test
	void configurationsNeedACdtProjectAndABase() throws Exception {
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("Plain");
		// The project is created and opened but never given a C nature, so it is not a CDT
		// project.
		plain.create(null);
		plain.open(null);
		// Adding configurations to it fails with the non-CDT message and leaves it with none.
		assertError(UiMessages.BuildSetup_NonCdtProject_Error_Text,
				() -> BuildSetupUtilities.addBuildConfiguration(plain, BuildType.Executable, "Debug", true, TC, false));
		assertTrue(BuildSetupUtilities.getConfigs(plain).isEmpty());

		// Collects the toolchain's extension configurations for the executable project type only,
		// so none of them can serve as a static library base.
		IConfiguration[] exeConfigs = ManagedBuildManager.getExtensionConfigurations(
				ManagedBuildManager.getExtensionToolChain(TC.getBaseId()), ManagedBuildManager.getProjectType(BuildType.Executable.getId(TC.getId())));
		// Searching these executable configurations for a static library base finds nothing and
		// returns null.
		assertNull(BuildSetupUtilities.getBaseConfiguration(exeConfigs, BuildType.StaticLibrary, true, TC));
		// addConfig with null references fails with the configuration reference message as a
		// CoreException, not some other exception.
		assertError(UiMessages.BuildSetup_ConfigurationRef_Error_Text, () -> BuildSetupUtilities.addConfig(null, null, null, "Debug", TC));
	}

	@Test
	void buildTypesByKey() {
		// Keys match regardless of case, an unknown key gives null, and the supported keys are
		// listed in lower case.
		assertSame(BuildType.Executable, BuildType.fromKey("EXE"));
		assertSame(BuildType.StaticLibrary, BuildType.fromKey("lib"));
		assertNull(BuildType.fromKey("so"));
		assertEquals(Set.of("exe", "lib"), BuildType.getSupportedKeys());
		// The extension is looked up by toolchain id, and for the executable type it matches the
		// one TC reports.
		assertEquals(TC.getBuildExecutableExtension(), BuildType.Executable.getExtension(TC.getId()));
	}

	@Test
	void targetOptionsAreSetThenReadBack() throws Exception {
		IProject project = project("Target", false);
		IConfiguration config = config(project, "Debug");
		// The product data returns the same Mcu object each time, so identity holds; the F407's
		// core reads back as a Cortex-M4.
		assertSame(F407, BuildSetupUtilities.getMcu(config));
		assertEquals("Cortex-M4", BuildSetupUtilities.getCore(config).getName());

		// On the H745, core 1 of CPU 0 is set on Debug only. Release keeps core 0, which setMcu on
		// the project leaves selected.
		Core m4 = H745.getCpu("0").getCore("1");
		BuildSetupUtilities.setMcu(project, H745);
		BuildSetupUtilities.setCore(config, m4);
		assertSame(H745, BuildSetupUtilities.getMcu(config));
		assertSame(m4, BuildSetupUtilities.getCore(config));
		assertSame(H745.getCpu("0").getCore("0"), BuildSetupUtilities.getCore(config(project, "Release")));

		// Board, prefix, defaults and path are each written on the project and read back from
		// Debug unchanged; the prefix comes back wrapped in an Optional.
		Board board = MCUProductDbResources.getInstance().getBoard("NUCLEO-F030R8");
		BuildSetupUtilities.setBoard(project, board);
		assertSame(board, BuildSetupUtilities.getBoard(config));
		BuildSetupUtilities.setPrefix(project, "arm-st-eabi-");
		assertEquals(Optional.of("arm-st-eabi-"), BuildSetupUtilities.getPrefix(config));
		BuildSetupUtilities.setDefaults(project, "{}");
		assertEquals("{}", BuildSetupUtilities.getDefaults(config));
		BuildSetupUtilities.setPath(project, "/opt/st/bin");
		assertEquals("/opt/st/bin", option(config, TC.getBuildOptionPathId()));
		// The instruction set takes no argument and gets TC's Thumb2 value.
		BuildSetupUtilities.setInstructionSet(project);
		assertEquals(TC.getBuildOptionInstructionSetValueThumb2(), option(config, TC.getBuildOptionInstructionSetId()));

		// An FPV5_D16 unit gives the FPU option its id plus .value.fpv5-d16 and selects the hard
		// float ABI; an FPU of None then switches the ABI to soft.
		BuildSetupUtilities.setFpu(project, new Fpu(FpuCoreEnum.FPV5_D16));
		assertEquals(TC.getBuildOptionFpuId() + ".value.fpv5-d16", option(config, TC.getBuildOptionFpuId()));
		assertEquals(TC.getBuildOptionFloatabiValueHard(), option(config, TC.getBuildOptionFloatabiId()));
		BuildSetupUtilities.setFpu(config, new Fpu(FpuCoreEnum.None));
		assertEquals(TC.getBuildOptionFloatabiValueSoft(), option(config, TC.getBuildOptionFloatabiId()));

		// When the MCU is replaced after a core was set, getCore finds no matching core and
		// answers null instead of failing.
		BuildSetupUtilities.setMcu(config, F030);
		assertNull(BuildSetupUtilities.getCore(config), "the F030 has no core 1");
	}

	@Test
	void targetOptionsRefuseMissingArguments() throws Exception {
		IConfiguration config = config(project("Refusals", false), "Debug");
		// Only a handle is taken and the project is never created, so it has no managed build
		// info.
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("NoBuildInfo");
		// The casts pick the IConfiguration or IProject overload, and each kind of null argument
		// has its own message.
		assertError(UiMessages.BuildSetup_NullConfiguration_Error_Text, () -> BuildSetupUtilities.setMcu((IConfiguration) null, F407));
		assertError(UiMessages.BuildSetup_NullProject_Error_Text, () -> BuildSetupUtilities.setMcu((IProject) null, F407));
		// A project without build info is refused with a message distinct from the one for a null
		// project.
		assertError(UiMessages.BuildSetup_NullBuildInfo_Error_Text, () -> BuildSetupUtilities.setMcu(plain, F407));
		assertError(UiMessages.BuildSetup_NullMcu_Error_Text, () -> BuildSetupUtilities.setMcu(config, null));
		assertError(UiMessages.BuildSetup_NullCore_Error_Text, () -> BuildSetupUtilities.setCore(config, null));
		// A null FPU reuses the null-MCU message, and later the defaults setter refuses an empty
		// string with the null-defaults one.
		assertError(UiMessages.BuildSetup_NullMcu_Error_Text, () -> BuildSetupUtilities.setFpu(config, null));
		assertError(UiMessages.BuildSetup_NullBoard_Error_Text, () -> BuildSetupUtilities.setBoard(config, null));
		assertError(UiMessages.BuildSetup_NullCmdPath_Error_Text, () -> BuildSetupUtilities.setPath(config, null));
		// An empty path is refused with a message of its own, apart from the one for a null path.
		assertError(UiMessages.BuildSetup_EmptyCmdPath_Error_Text, () -> BuildSetupUtilities.setPath(config, ""));
		assertError(UiMessages.BuildSetup_NullPrefix_Error_Text, () -> BuildSetupUtilities.setPrefix(config, null));
		assertError(UiMessages.BuildSetup_NullDefaults_Error_Text, () -> BuildSetupUtilities.setDefaults(config, ""));
	}

	@Test
	void toolchainIdentityAndCubeIdeConfigurations() throws Exception {
		IProject project = project("Identity", false);
		IConfiguration config = config(project, "Debug");
		ICConfigurationDescription description = CoreModel.getDefault().getProjectDescription(project).getConfigurations()[0];
		// A fresh configuration counts as using the fixed default toolchain until setToolchain
		// gives it TC explicitly; that call also records TC's version.
		assertTrue(BuildSetupUtilities.isFixedDefaultToolchain(description));
		BuildSetupUtilities.setToolchain(config, TC, false);
		assertFalse(BuildSetupUtilities.isFixedDefaultToolchain(description));
		assertEquals(TC.getVersion(), option(config, "com.st.stm32cube.ide.mcu.option.internal.toolchain.version"));
		// The two-argument setToolchain refuses a null toolchain.
		assertError(UiMessages.BuildSetup_NullInToolchain_Error_Text, () -> BuildSetupUtilities.setToolchain(config, null));

		// The CubeIDE configuration ids are TC's executable and library ids for debug and release,
		// four in all, compared as sets so order is ignored; Set.of also throws if the returned
		// array holds a duplicate.
		assertEquals(Set.of(TC.getMcuConfigExeDebugId(), TC.getMcuConfigExeReleaseId(), TC.getMcuConfigLibDebugId(), TC.getMcuConfigLibReleaseId()),
				Set.of(BuildSetupUtilities.getCubeIDEBuildConfigIds()));
		assertTrue(BuildSetupUtilities.isCubeIDEBuildConfiguration(description));
		// A null configuration is answered with false rather than an exception.
		assertFalse(BuildSetupUtilities.isCubeIDEBuildConfiguration((IConfiguration) null));
	}

	@Test
	void configurationsOfACore() throws Exception {
		IProject project = project("DualCore", false);
		// Core 0 (m7) goes to both configurations through the project, then Release alone is moved
		// to core 1 (m4).
		Core m7 = H745.getCpu("0").getCore("0");
		Core m4 = H745.getCpu("0").getCore("1");
		BuildSetupUtilities.setMcu(project, H745);
		BuildSetupUtilities.setCore(project, m7);
		BuildSetupUtilities.setCore(config(project, "Release"), m4);
		// getConfigs by core mode returns only the configurations set to that core, and
		// List.copyOf turns the collection into a list for comparison.
		assertEquals(List.of(config(project, "Debug")), List.copyOf(BuildSetupUtilities.getConfigs(project, new CpuCoreMode(m7))));
		assertEquals(List.of(config(project, "Release")), List.copyOf(BuildSetupUtilities.getConfigs(project, new CpuCoreMode(m4))));
		// A project that does not exist yields an empty result for any core rather than an error.
		assertTrue(BuildSetupUtilities.getConfigs(ResourcesPlugin.getWorkspace().getRoot().getProject("None"), new CpuCoreMode(m4)).isEmpty());
	}

	@Test
	void parallelBuildIsOptimalByDefault() throws Exception {
		IConfiguration config = config(project("Parallel", false), "Debug");
		// Parallel build starts off. The default provider then enables it in optimal mode, which
		// the builder reports as parallelization number -1 rather than a job count.
		assertFalse(BuildSetupUtilities.isParallelBuildEnabled(config));
		BuildSetupUtilities.setInfoParallelBuild(config);
		assertTrue(BuildSetupUtilities.isParallelBuildEnabled(config));
		assertEquals(-1, config.getBuilder().getParallelizationNum());
	}
}
