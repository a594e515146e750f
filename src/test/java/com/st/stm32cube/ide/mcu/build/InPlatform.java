package com.st.stm32cube.ide.mcu.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.st.stm32cube.common.projectcreation.core.ProjectUtilities;
import com.st.stm32cube.ide.launcher.Launcher;
import com.st.stm32cube.ide.mcu.build.setup.BuildSetupUtilities;
import com.st.stm32cube.ide.mcu.productdb.MCUProductDbResources;
import com.st.stm32cube.ide.mcu.productdb.core.Mcu;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** Runs a test class in the platform that the launcher starts, one per JVM. */
public abstract class InPlatform {
	/**
	 * These are looked up once per class load and shared with every subclass. Tests compare them
	 * with assertSame, so they must stay the instances the product database hands out.
	 */
	protected static final Mcu F407 = MCUProductDbResources.getInstance().getMcu("stm32f407vgtx");
	protected static final Mcu F030 = MCUProductDbResources.getInstance().getMcu("stm32f030r8tx");
	protected static final Mcu H745 = MCUProductDbResources.getInstance().getMcu("stm32h745zitx");
	/**
	 * This uses the first registered tool chain provider, and every option id in the tests comes
	 * from it. If no provider is registered, get(0) throws while the class loads.
	 */
	protected static final IToolChainInfo TC = ToolChainHelper.getToolChainInfoProviders().get(0).getToolChainInfo();

	@TempDir
	protected static File workspace;

	@BeforeAll
	static void startPlatform() throws Exception {
		// Lets a test contribute extensions at run time
		System.setProperty("eclipse.registry.nulltoken", "true");
		// The property above must already be set here, before the platform and its extension
		// registry start.
		Launcher.start(workspace);
	}

	@AfterAll
	static void stopPlatform() throws Exception {
		Launcher.stop();
	}

	/** @return a new project with its Debug and Release configurations, for the F407 */
	protected static IProject project(String name, boolean cpp) throws Exception {
		// A C++ project gets the C++ nature in addition to the C one, never instead of it.
		return cpp ? Launcher.newProject(name, F407, ProjectUtilities.C_NATURE, ProjectUtilities.CPP_NATURE)
				: Launcher.newProject(name, F407, ProjectUtilities.C_NATURE);
	}

	/** @return the project's configuration of that name */
	protected static IConfiguration config(IProject project, String name) {
		// This throws NoSuchElementException when the project has no configuration of that name.
		return BuildSetupUtilities.getConfigs(project).stream().filter(c -> c.getName().equals(name)).findFirst().get();
	}

	/**
	 * Unlike Runnable, this may throw checked exceptions, so calls that throw CoreException can be
	 * passed straight in.
	 */
	public interface Action {
		void run() throws Exception;
	}

	/** @return what the action wrote to the error stream */
	protected static String errorOutput(Action action) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes println output reach the buffer before it is read.
		System.setErr(new PrintStream(out, true));
		try {
			action.run();
		} finally {
			// The stream is restored even when the action throws; otherwise later output would
			// vanish into the buffer.
			System.setErr(err);
		}
		return out.toString();
	}

	/** Asserts that the executable fails with a CoreException of that message. */
	protected static void assertError(String message, Executable executable) {
		// The message must match exactly, and any other exception type fails the assertion.
		assertEquals(message, assertThrows(CoreException.class, executable).getMessage());
	}
}
