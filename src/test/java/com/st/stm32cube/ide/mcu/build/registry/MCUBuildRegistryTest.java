/*
 * Contributes test providers to each registry extension point, then checks that MCUBuildRegistry
 * keeps them and that the build setup jobs use them. The contribute step loads contributions.xml
 * into the extension registry for the build bundle before the registry singleton is first asked
 * for. It keeps whatever that first load writes to System.err in loadLog. The nested classes are
 * the contributed implementations, and their fixed answers are what the later tests expect for
 * dialect, parallel build and make location.
 */
package com.st.stm32cube.ide.mcu.build.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.st.stm32cube.common.logger.UiMessages;
import com.st.stm32cube.ide.mcu.build.InPlatform;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.build.core.MCUBuildDefaultsFactory;
import com.st.stm32cube.ide.mcu.build.setup.BuildSetupUtilities;

import java.io.InputStream;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOptionDefaultValueGenerator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The registry and the jobs that use it, with providers contributed to each extension point. */
class MCUBuildRegistryTest extends InPlatform {
	/**
	 * What the registry wrote to the error stream while loading the contributions; read by
	 * keepsOneProviderOfEachKindAndLogsTheOthers.
	 */
	private static String loadLog;

	public static class Dialect implements IMCUBuildDialectDefaultProvider {
		@Override
		public String isCDialectCProjectMustBeChanged() {
			// A dialect value is the language standard option id plus a value suffix, so the C
			// answer is that option's id followed by .value.gnu11.
			return TC.getToolCCompilerLanguagestandardId() + ".value.gnu11";
		}

		@Override
		public String isCPPDialectCPPProjectMustBeChanged() {
			return TC.getToolCppCompilerLanguagestandardId() + ".value.gnupp17";
		}
	}

	/**
	 * Turns off optimal mode and enables a fixed count of three, which
	 * parallelBuildTakesTheContributedJobCount reads back as the builder's parallelization number.
	 */
	public static class JobCount implements IMCUBuildPerformanceDefaultProvider {
		@Override
		public boolean isParallelBuildEnabled() {
			return true;
		}

		@Override
		public boolean isOptimalParallelBuildEnabled() {
			return false;
		}

		@Override
		public boolean isParallelBuildJobCountEnabled() {
			return true;
		}

		@Override
		public String getParallelBuildJobCount() {
			return "3";
		}

		@Override
		public boolean isParallelBuildUnlimitedJobCountEnabled() {
			return false;
		}
	}

	/**
	 * Selecting this mode makes getMakeLocation return null, as
	 * makeLocationIsNullWithoutToolchainBinaries asserts.
	 */
	public static class BinariesLess implements IMCUBuildSetupUtilitiesModeProvider {
		@Override
		public BuildSetupUtilitiesMode getMode() {
			return BuildSetupUtilitiesMode.TOOLCHAIN_BINARIES_LESS;
		}
	}

	/**
	 * Adds nothing to the CDT interface; only its type is checked once the registry has built it.
	 */
	public static class Generator implements IOptionDefaultValueGenerator {
	}

	@BeforeAll
	static void contribute() throws Exception {
		try (InputStream in = MCUBuildRegistryTest.class.getResourceAsStream("contributions.xml")) {
			// With persist set to false, the contribution lasts only for this platform run. A null
			// token is accepted only because InPlatform sets the registry's null-token property.
			assertTrue(Platform.getExtensionRegistry().addContribution(in,
					ContributorFactoryOSGi.createContributor(MCUBuildPlugin.getDefault().getBundle()), false, "test", null, null));
		}
		// The first getInstance reads the extension points, so its error output is captured here,
		// once for the whole class.
		loadLog = errorOutput(MCUBuildRegistry::getInstance);
	}

	@Test
	void keepsOneProviderOfEachKindAndLogsTheOthers() {
		MCUBuildRegistry registry = MCUBuildRegistry.getInstance();
		assertTrue(registry.getBuildDialectDefaultProvider() instanceof Dialect);
		assertTrue(registry.getBuildPerformanceDefaultProvider() instanceof JobCount);
		assertTrue(registry.getBuildSetupUtilitiesModeProvider() instanceof BinariesLess);
		assertEquals(1, registry.getOptionsDefaultGeneratorSet().size());
		assertTrue(registry.getOptionsDefaultGeneratorSet().iterator().next() instanceof Generator);

		// More than one provider is contributed for a kind that allows only one, and the extra is
		// reported with the build plug-in id.
		assertTrue(loadLog.contains(String.format(UiMessages.ContributionError_SingleSupportedOnly_Text, "com.st.stm32cube.ide.mcu.build")), loadLog);
		assertTrue(loadLog.contains("no.such.Generator"), loadLog);
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of ERROR occurrences. It must be exactly two: one for the surplus provider and
		// one for the class no.such.Generator, which cannot be loaded.
		assertEquals(2, loadLog.split("ERROR", -1).length - 1, loadLog);
	}

	@Test
	void makeLocationIsNullWithoutToolchainBinaries() throws Exception {
		assertNull(MCUBuildPlugin.getMakeLocation());
	}

	@Test
	void dialectIsTheContributedOneForCAndCpp() throws Exception {
		assertTrue(MCUBuildDefaultsFactory.createBuildDialectDefaultProvider() instanceof Dialect);
		// A C project only has its C compiler standard changed, so getDialect returns the C answer
		// of Dialect.
		IConfiguration c = config(project("DialectC", false), "Debug");
		BuildSetupUtilities.setDialect(c);
		assertEquals(new Dialect().isCDialectCProjectMustBeChanged(), BuildSetupUtilities.getDialect(c));

		IProject cpp = project("DialectCpp", true);
		// Set on the project, the dialect also reaches Release, which holds the C++ answer.
		BuildSetupUtilities.setDialect(cpp);
		assertEquals(new Dialect().isCPPDialectCPPProjectMustBeChanged(), BuildSetupUtilities.getDialect(config(cpp, "Release")));
	}

	@Test
	void parallelBuildTakesTheContributedJobCount() throws Exception {
		IProject project = project("JobCount", false);
		// With optimal mode off and the job count enabled, each configuration gets the contributed
		// count of 3 instead of the -1 seen in BuildSetupUtilitiesTest.
		BuildSetupUtilities.setInfoParallelBuild(project);
		for (IConfiguration config : BuildSetupUtilities.getConfigs(project)) {
			assertTrue(BuildSetupUtilities.isParallelBuildEnabled(config));
			assertEquals(3, config.getBuilder().getParallelizationNum());
		}
	}
}
