/*
 * Checks the build plug-in's lifecycle and static helpers inside the platform that InPlatform
 * starts. The bundle is stopped and restarted, the configuration folder and the make folder are
 * resolved, debug tracing is captured from System.err through errorOutput, and the defaults
 * factory is asked for providers while the registry holds no contributions. The tests share the
 * running bundle and its DebugOptions service. A test that turns debugging on must therefore turn
 * it off again, or startsAndStopsInTheHost would see isDebuggingStatic return true.
 */
package com.st.stm32cube.ide.mcu.build;

import static org.junit.jupiter.api.Assertions.*;

import com.st.stm32cube.ide.mcu.build.core.MCUBuildDefaultsFactory;
import com.st.stm32cube.ide.mcu.build.core.MCUDialectDefaultProvider;
import com.st.stm32cube.ide.mcu.build.core.MCUPerformanceDefaultProvider;
import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildPerformanceDefaultProvider;
import com.st.stm32cube.ide.mcu.build.registry.MCUBuildRegistry;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

class MCUBuildPluginTest extends InPlatform {

	@Test
	void startsAndStopsInTheHost() throws Exception {
		MCUBuildPlugin plugin = MCUBuildPlugin.getDefault();
		Bundle bundle = plugin.getBundle();
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertEquals(MCUBuildPlugin.PLUGIN_ID, MCUBuildPlugin.getUniqueIdentifier());
		assertFalse(MCUBuildPlugin.isDebuggingStatic());

		// Stopping the bundle clears the shared default instance, yet getUniqueIdentifier must
		// still answer with the plug-in id after the stop.
		bundle.stop();
		assertNull(MCUBuildPlugin.getDefault());
		assertEquals(MCUBuildPlugin.PLUGIN_ID, MCUBuildPlugin.getUniqueIdentifier());
		// Restarting builds a new plug-in object, so a reference kept from before the stop is no
		// longer the default one.
		bundle.start();
		assertNotSame(plugin, MCUBuildPlugin.getDefault());
	}

	@Test
	void configurationLocationIsMadeUnderThePlatformOne() {
		File location = MCUBuildPlugin.getPluginConfigurationLocation();
		// The expected folder is the plug-in id under the platform's configuration location, taken
		// as a file path from its URL, and the call must also leave it existing as a directory.
		assertEquals(new File(Platform.getConfigurationLocation().getURL().getPath(), MCUBuildPlugin.PLUGIN_ID), location);
		assertTrue(location.isDirectory());
	}

	@Test
	void makeLocationIsTheFolderOfMakeByDefault() throws Exception {
		// With no mode provider contributed, the default mode applies, and getMakeLocation names a
		// folder holding an executable make; MCUBuildRegistryTest checks the other mode in its own
		// JVM.
		assertNull(MCUBuildRegistry.getInstance().getBuildSetupUtilitiesModeProvider());
		assertTrue(new File(MCUBuildPlugin.getMakeLocation(), "make").canExecute());
	}

	@Test
	void debugLogWritesOnlyWhenDebuggingWithTheOptionOn() throws Exception {
		BundleContext context = MCUBuildPlugin.getDefault().getBundle().getBundleContext();
		DebugOptions options = context.getService(context.getServiceReference(DebugOptions.class));
		// With debugging off, debugLog writes nothing, even for a known option.
		assertEquals("", errorOutput(() -> MCUBuildPlugin.debugLog(MCUBuildPlugin.DEBUG_BUILD_CONFIGURATION, "off")));

		// The finally block undoes setDebugging because the plug-in instance outlives this test.
		MCUBuildPlugin.getDefault().setDebugging(true);
		try {
			assertTrue(MCUBuildPlugin.isDebuggingStatic());
			options.setOption(MCUBuildPlugin.DEBUG_BUILD_CONFIGURATION, "true");
			assertTrue(errorOutput(() -> MCUBuildPlugin.debugLog(MCUBuildPlugin.DEBUG_BUILD_CONFIGURATION, "traced")).contains("traced"));
			// Debugging is still on here, so the empty output shows that the option value also
			// gates the log.
			options.setOption(MCUBuildPlugin.DEBUG_BUILD_CONFIGURATION, "false");
			assertEquals("", errorOutput(() -> MCUBuildPlugin.debugLog(MCUBuildPlugin.DEBUG_BUILD_CONFIGURATION, "option off")));
		} finally {
			MCUBuildPlugin.getDefault().setDebugging(false);
		}
	}

	@Test
	void defaultsComeFromThePlugInWhenNoneIsContributed() throws Exception {
		MCUBuildRegistry registry = MCUBuildRegistry.getInstance();
		// Nothing is contributed in this JVM, so the factory must fall back to the plug-in's own
		// provider classes.
		assertNull(registry.getBuildDialectDefaultProvider());
		assertTrue(registry.getOptionsDefaultGeneratorSet().isEmpty());

		assertTrue(MCUBuildDefaultsFactory.createBuildDialectDefaultProvider() instanceof MCUDialectDefaultProvider);
		// An empty answer from the dialect provider means the C and C++ standards are left as they
		// are, as ToolOptionsTest also checks.
		assertEquals("", MCUBuildDefaultsFactory.createBuildDialectDefaultProvider().isCDialectCProjectMustBeChanged());
		assertEquals("", MCUBuildDefaultsFactory.createBuildDialectDefaultProvider().isCPPDialectCPPProjectMustBeChanged());
		IMCUBuildPerformanceDefaultProvider performance = MCUBuildDefaultsFactory.createBuildPerformanceDefaultProvider();
		assertTrue(performance instanceof MCUPerformanceDefaultProvider);
		assertTrue(performance.isParallelBuildEnabled());
		assertTrue(performance.isOptimalParallelBuildEnabled());
		assertFalse(performance.isParallelBuildJobCountEnabled());
		assertFalse(performance.isParallelBuildUnlimitedJobCountEnabled());
		// The default job count is the number of processors this JVM sees, written as a string; on
		// an eight-core machine it is "8".
		assertEquals(Integer.toString(Runtime.getRuntime().availableProcessors()), performance.getParallelBuildJobCount());
	}
}
